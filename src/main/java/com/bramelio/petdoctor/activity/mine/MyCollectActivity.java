/*
 * Shows the user's followed items in a paged pull-to-refresh list, and a long press on an item
 * unfollows it. Each list request sends status, pageIndex and a flag, and the shared handler reads
 * the flag back from msg.arg1. It then appends rows, replaces them or stops the loading animation,
 * and updates the footer, the empty panel and pageIndex. Refresh, retry and a return from an
 * opened screen set pageIndex back to 1, and each successful response increments it. A tap opens a
 * detail screen chosen by the item's Flag, and coming back from that screen reloads the list.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.My_SaveAdapter;
import com.bramelio.petdoctor.activity.doctor.DoctorDetailsActivity;
import com.bramelio.petdoctor.activity.doctor.SpecialistActivity;
import com.bramelio.petdoctor.activity.life.BeautiOwnDetailActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.MySaveInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResMySaveItem;
import com.bramelio.petdoctor.view.DelDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;
	private static final int LOAD_DATA = 0;
	private static final int REQUESTCODE = 3;
	private static final int DELCOLLECTION = 4;//删除收藏后返回code
	
	/**
	 * Request code for every screen opened from this list or from the empty panel;
	 * onActivityResult reloads on it.
	 */
	private static final int REQUEST_CODE = 101;	
	private XListView mListView;
	/**
	 * Next page to request; after each successful response it points one past the page just shown.
	 */
	private int pageIndex = 1;
	/**
	 * Last count from the server, which onLoadMore uses as the highest page to request; 0 after a
	 * response with no count.
	 */
	private int maxPage = 1;
	/**
	 * Sent as the flag query parameter; nothing here changes it, so it stays 1.
	 */
	private int status = 1;
	private My_SaveAdapter adapt;

	private List<MySaveInfo> listData;
	
	private LinearLayout linear = null;
	private RelativeLayout no_wifi;
	private Button button_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysave_layout2);
		initView();
		
		// getList must run before the first request, so that listData and the adapter exist when
		// the handler adds rows.
		getList();
		getMysaveListRequest(status, LOAD_DATA,this);
	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("我的关注");
		mListView = (XListView) findViewById(R.id.save_listview2);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setFooterViewVisiable(false);
		
		linear = (LinearLayout) findViewById(R.id.include_no_data);
		linear.setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView_nodata);
		imageView.setImageResource(R.drawable.no_save);
		imageView.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.textView_data);
		tv.setText("您还没有关注医生哦");
		TextView tv2 = (TextView) findViewById(R.id.textView_data2);
		tv2.setText("赶快去关注吧");
		
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
	}
	
private void getList() {
		
		listData = new ArrayList<MySaveInfo>();
		adapt = new My_SaveAdapter(MyCollectActivity.this, listData);
		mListView.setAdapter(adapt);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> partent, View view,
					int position, long id) {
				// Data rows start at position 1, hence position-1. Flag "3" opens
				// BeautiOwnDetailActivity with DataID as id, and flag "1" opens
				// DoctorDetailsActivity with DataID as doctorId; a row with any other flag does
				// nothing.
				if(position>0){
					if(listData.get(position-1).Flag.equals("3")){
						Intent intent = new Intent(MyCollectActivity.this, BeautiOwnDetailActivity.class);
						intent.putExtra("id", listData.get(position-1).DataID);
						startActivityForResult(intent, REQUEST_CODE);
					}else if(listData.get(position-1).Flag.equals("1")){
						Intent intent = new Intent(MyCollectActivity.this, DoctorDetailsActivity.class);
						intent.putExtra("doctorId", listData.get(position-1).DataID);
						startActivityForResult(intent, REQUEST_CODE);
					}
					
				}
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> partent, View view,
					final int position, long id) {
				// Refuses position 0 and positions past the end; with two items only positions 1
				// and 2 pass.
				if (position < 1 || position > listData.size()) {
					return false;
				}
				final DelDialog delDialog = DelDialog.createDialog(MyCollectActivity.this);
				delDialog.show();
				delDialog.setDelText("取消关注");
				delDialog.setOnDelClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unfollows by the item's ID rather than its DataID, and removes the row
						// without waiting for the server reply.
						int pos = position-1;
						delCollectionRequest(listData.get(pos).ID);
						listData.remove(pos);
						adapt.notifyDataSetChanged();
						delDialog.dismiss();
					}
				});
				
				return true;
			}
		});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getMysaveListRequest(status, REFRESH,null);
	}

	@Override
	public void onLoadMore() {
		// Requests only while pageIndex is at most maxPage; after a response without a count
		// maxPage is 0, so load more sends nothing.
		if (pageIndex <= maxPage) {
			getMysaveListRequest(status, LOAD_MORE,null);
		}
	}

	/**
	 * The status parameter hides the field of the same name; the user ID is read from preferences
	 * on every call.
	 */
	private void getMysaveListRequest(int status,int flag,Context context) {
		SettingPreferences spf = new SettingPreferences();
		String urlString = "http://203.0.113.10:90/"
				+ "USR/Index.aspx?method=get_mycollection&userid="
				+ spf.getUserId() + "&flag=" + status + "&PageIndex="
				+ pageIndex + "&attention=1";
		RequstClient.get(urlString, new HttpResponseHandler(context,handler,flag,new ResMySaveItem()));
	}

	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every success here is cast to ResMySaveItem; unfollow replies go to their own
			// ResultHandler and never arrive here.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				
				ResMySaveItem result = (ResMySaveItem) msg.obj;
				switch (msg.arg1) {
				// The initial load adds to the rows already present instead of clearing them.
				case LOAD_DATA:
					listData.addAll(result.data.items);
					break;
				case REFRESH:
					listData.clear();
					listData.addAll(result.data.items);
					mListView.stopRefresh();
					break;
				case LOAD_MORE:
					listData.addAll(result.data.items);
					mListView.stopLoadMore();
					break;
				}
				// A count of 0, or one equal to the page just requested, turns off pull-up
				// loading. With a count of 2, page 1 leaves it on and page 2 turns it off. A count
				// that is not a number makes parseInt throw.
				if (result.data.count != null) {
					int couts = Integer.parseInt(result.data.count);
					if (couts == 0 || couts == pageIndex) {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					} else {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					}
					maxPage = couts;
				}else{
					mListView.setFooterViewVisiable(false);
					//没有数据的时候不能翻页
					maxPage = 0;
				}
				++pageIndex;
				adapt.notifyDataSetChanged();

				if (listData.size() <= 0) {
					linear.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					linear.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				// Any successful response hides the offline panel, so a retry that succeeds clears
				// it.
				no_wifi.setVisibility(View.GONE);
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {
				linear.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
			}else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH){
				mListView.stopRefresh();
			}else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE){
				mListView.stopLoadMore();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any return from a screen opened with REQUEST_CODE reloads page 1 as a refresh and
		// relabels the retry button.
		if(REQUEST_CODE == requestCode){
			pageIndex = 1;
			getMysaveListRequest(status, REFRESH,null);
		}
		if(REQUEST_CODE == requestCode){
			button_set.setText("刷新");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_nodata:
			Intent intent0 = new Intent(this, SpecialistActivity.class);
			intent0.putExtra("title_type", SpecialistActivity.ORDER_DOCTOR);
	        startActivityForResult(intent0, REQUEST_CODE);
			break;
		// Retry sends a refresh, so the rows that come back replace any rows already listed.
		case R.id.button_set:
			pageIndex = 1;
			getMysaveListRequest(status, REFRESH,null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The reply goes to a new ResultHandler rather than the shared one, so the list handler never
	 * sees it.
	 */
	private void delCollectionRequest(String collectionID){
		
		String urlString = "http://203.0.113.10:90/"
				+ "USR/Index.aspx?method=del_collection"
				+ "&collectionID="
				+ collectionID;
		
				RequstClient.get(urlString, new HttpResponseHandler(null,new ResultHandler(),DELCOLLECTION,new ResBase<String>()));
	}
	
	@Override
    protected void onResume() {
            StatService.onResume(this);
            super.onResume();
    }
	
	@Override
    protected void onPause() {
            StatService.onPause(this);
            super.onPause();
    }
	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
