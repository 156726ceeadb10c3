/*
 * Shows the signed-in user's circle topics in a paged pull-to-refresh list, with one tab for
 * topics they published and one for topics they replied to. Each request carries a flag for
 * initial load, refresh, load more or delete. That flag comes back as msg.arg1 to the shared
 * handler, which replaces or appends rows, updates the footer and the empty and offline panels,
 * and advances pageindex. A tab switch, refresh, retry or return from the publish screen sets
 * pageindex back to 1 before requesting, and each successful list response increments it. A long
 * press deletes a topic on the server and removes its row at once.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.CricleTopicListAdapter;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.activity.circle.ReleTopicChoiceActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.CriclePetInfo;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResCriclePetItem;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.DelDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCircleClistActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Request flags given to HttpResponseHandler and read back as msg.arg1; the handler treats any
	 * value up to LOADMORE as a list response.
	 */
	private final int LOADDATA = 0;//加载数据
	private final int REFRESH = 1;//刷新
	private final int LOADMORE = 2;//加载跟多
	/**
	 * Request code for the publish screen opened from the empty-state image; onActivityResult
	 * reloads only for this code.
	 */
	private final int REQUESTCODE = 8;//发布和修改request code
	/**
	 * Next page to request, starting at 1; after each successful list response it points one past
	 * the page just shown.
	 */
	private int pageindex = 1;
	private String userId = null;
	/**
	 * Last count reported by the server, which onLoadMore uses as the highest page it may request;
	 * 0 when a response had no count.
	 */
	private int totlaCount = 0;

	/**
	 * Chooses the endpoint for refresh, load more, retry and item clicks; it is compared by exact
	 * string against the two tab labels.
	 */
	private String typeTitle = "发布";//当前列表类型：发布或回复
	
	/**
	 * Word put into the empty-state message; a tab switch sets it to the tab label followed by the
	 * topic word.
	 */
	private String dataString = "话题";
	
	private TextView tv_data_reply;
	private TextView tv_data_publish;
	private TextView tv_data;
	private TextView tv_data2;

	private CricleTopicListAdapter adapter;

	private SettingPreferences spf = null;
	
	private XListView data_listview;
	
	private LinearLayout linear;
	private RelativeLayout no_wifi;
	private Button button_set;
	
	private TextView head_title;
	
	private CustomDialog customDialog = null;
	
	/**
	 * ID of the row last long-pressed, passed to deleteCricleRequest.
	 */
	private String cricleId = "";
	
	private List<CriclePetInfo> circleLists = new ArrayList<CriclePetInfo>();
	
	/**
	 * Delete flag, kept above LOADMORE so its response skips the list-handling branch.
	 */
	private final static int DELETECRICEL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydata_layout);
		initi();
	}

	private void initi() {
		spf = new SettingPreferences();
		userId = spf.getUserId();
		findViewById(R.id.head_back).setOnClickListener(this);
		data_listview = (XListView) findViewById(R.id.data_listview);
		findViewById(R.id.linear_data_title).setVisibility(View.VISIBLE);
		findViewById(R.id.linear_publish).setOnClickListener(this);
		findViewById(R.id.linear_reply).setOnClickListener(this);
		tv_data_publish = (TextView) findViewById(R.id.tv_data_publish);
		tv_data_reply = (TextView) findViewById(R.id.tv_data_reply);
		data_listview.setXListViewListener(this);
		data_listview.setPullLoadEnable(true);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("我的话题");
		queryUesrCircleListRequest(LOADDATA, this);
		adapter = new CricleTopicListAdapter(MyCircleClistActivity.this, circleLists);
		data_listview.setAdapter(adapter);
		data_listview.setOnItemClickListener(this);
		linear = (LinearLayout) findViewById(R.id.include_no_data);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		
		tv_data = (TextView) findViewById(R.id.textView_data);
		tv_data2 = (TextView) findViewById(R.id.textView_data2);
		findViewById(R.id.imageView_nodata).setOnClickListener(this);
		data_listview.setOnItemLongClickListener(listen);
	}

	private AdapterView.OnItemLongClickListener listen = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The list view reports rows one position higher than their index in circleLists, so
			// position 0 and positions past the end are refused; with three items only positions 1
			// to 3 pass.
			if (position < 1 || position > circleLists.size()) {
				return false;
			}
			cricleId = circleLists.get(position-1).ID;
			
			final DelDialog delDialog = DelDialog.createDialog(MyCircleClistActivity.this);
			delDialog.show();
			
			delDialog.setOnDelClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The row is removed locally without waiting for the delete response, which
					// the handler ignores.
					deleteCricleRequest(cricleId);
					
					circleLists.remove(position-1);
					
					adapter.notifyDataSetChanged();
					
					delDialog.dismiss();
				}
			});
			
			return true;
		}
	};
	
	
	private ResultHandler handler = new ResultHandler(this){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only list responses, with arg1 up to LOADMORE, reach the cast to ResCriclePetItem;
			// the delete reply is a ResBase and goes to the next branch.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 <= LOADMORE) {
				ResCriclePetItem resCircleList = (ResCriclePetItem) msg.obj;
				
				switch (msg.arg1) {
				// An initial load replaces the rows and also hides the loading cover and the
				// offline panel.
				case LOADDATA:
					circleLists.clear();
					findViewById(R.id.hide_view).setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
					circleLists.addAll(resCircleList.data.items);
					break;
				case REFRESH:
					circleLists.clear();
					circleLists.addAll(resCircleList.data.items);
					data_listview.stopRefresh();
					break;
				case LOADMORE:
					circleLists.addAll(resCircleList.data.items);
					data_listview.stopLoadMore();
					break;

				default:
					break;
				}
				// The count is compared with the page just requested: a count of 0, or one equal
				// to pageindex, means the last page has arrived, so pull-up loading is turned off.
				// With a count of 3, pages 1 and 2 leave it on and page 3 turns it off. A count
				// that is not a number makes parseInt throw.
				if (resCircleList.data.count != null) {
					int counts = Integer.parseInt(resCircleList.data.count);
					if (counts == 0 || counts == pageindex) {
						data_listview.setPullLoadEnable(false);
						data_listview.setFooterViewVisiable(false);
					} else {
						data_listview.setPullLoadEnable(true);
						data_listview.setFooterViewVisiable(true);
					}
					totlaCount = counts;
				}else{
					data_listview.setFooterViewVisiable(false);
					totlaCount = 0;
				}
				// This runs after a refresh as well, so the next load more asks for page 2.
				pageindex++;
				adapter.notifyDataSetChanged();
				// An empty result shows the no-data panel in place of the list, with a message
				// built from dataString.
				if (circleLists.size() <= 0) {
					linear.setVisibility(View.VISIBLE);
					data_listview.setVisibility(View.GONE);
					setTextViewContent(dataString);
				} else {
					linear.setVisibility(View.GONE);
					data_listview.setVisibility(View.VISIBLE);
				}
			} else if(msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == DELETECRICEL) {
				//删除结果不做处理
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOADDATA) {
				data_listview.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
				findViewById(R.id.hide_view).setVisibility(View.GONE);
			}
			else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
				data_listview.stopRefresh();
			}
			else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOADMORE) {
				data_listview.stopLoadMore();
			}
		}
	};

	/**
	 * Builds the published-topics URL from userId and the current pageindex; the reply goes to the
	 * handler tagged with flag.
	 */
	public void queryUesrCircleListRequest(int flag, Context context) {
		String url = "http://203.0.113.10:90/"
				+ "USR/Index.aspx?method=get_user_circle_list" + "&userid="
				+ userId + "&pageindex=" + pageindex;
		RequstClient.get(url,
				new HttpResponseHandler(context, handler, flag, new ResCriclePetItem()));
	}
	
	/**
	 * Same as the published-topics request, but for topics the user replied to.
	 */
	public void queryUserReplycircleListRequest(int flag, Context context) {
		String url = "http://203.0.113.10:90/"
				+ "USR/Index.aspx?method=get_user_replycircle_list" + "&userid="
				+ userId + "&pageindex=" + pageindex;
		RequstClient.get(url,
				new HttpResponseHandler(context, handler, flag, new ResCriclePetItem()));
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		if(typeTitle.equals("发布")){
			queryUesrCircleListRequest(REFRESH, null);
		} else if(typeTitle.equals("回复")){
			queryUserReplycircleListRequest(REFRESH, null);
		}
	}

	@Override
	public void onLoadMore() {
		// Sends a request only while pageindex is no larger than the last count; once a response
		// without a count sets totlaCount to 0, load more sends nothing.
		if (pageindex <= totlaCount) {
			if(typeTitle.equals("发布")){
				queryUesrCircleListRequest(LOADMORE, null);
			} else if(typeTitle.equals("回复")){
				queryUserReplycircleListRequest(LOADMORE, null);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_back:
			finish();
			break;
		// Switching tabs restyles both labels, resets paging and sends an initial load, so the new
		// tab's rows replace the old ones.
		case R.id.linear_publish:
			this.tv_data_reply.setBackground(getResources().getDrawable(
					R.drawable.radio_white));
			this.tv_data_publish.setBackground(getResources().getDrawable(
					R.drawable.radio_orange));
			typeTitle = "发布";
			dataString = typeTitle + "话题";
			pageindex = 1;
			queryUesrCircleListRequest(LOADDATA, this);
			break;
		case R.id.linear_reply:
			this.tv_data_reply.setBackground(getResources().getDrawable(
					R.drawable.radio_orange));
			this.tv_data_publish.setBackground(getResources().getDrawable(
					R.drawable.radio_white));
			typeTitle = "回复";
			dataString = typeTitle + "话题";
			pageindex = 1;
			queryUserReplycircleListRequest(LOADDATA, this);
			break;
		// The empty-state image opens the publish screen, and onActivityResult reloads when it
		// returns.
		case R.id.imageView_nodata:
			Intent intent = new Intent(this,ReleTopicChoiceActivity.class);
			startActivityForResult(intent, REQUESTCODE);
			break;
		// Retry from the offline panel restarts at page 1 for the current tab.
		case R.id.button_set:
			pageindex =1;
			if(typeTitle.equals("发布")){
				queryUesrCircleListRequest(LOADDATA, null);
			} else if(typeTitle.equals("回复")){
				queryUserReplycircleListRequest(LOADDATA, null);
			}
			break;
		default:
			break;
		}
	}
	
	private void setTextViewContent(String type){
		tv_data.setText("您还没有"+type+"！");
		tv_data2.setText("赶快去发一个吧！");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a data row, so rows are read at position-1.
		if(position>0){
			Intent intent = new Intent(MyCircleClistActivity.this, PetActionDetailActivity.class);
			if(typeTitle.equals("回复")){
				intent.putExtra("id", circleLists.get(position-1).ID);
			}else if(typeTitle.equals("发布")){
				intent.putExtra("id", circleLists.get(position-1).ID);
			}
			startIntent(intent, MyCircleClistActivity.this);
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the publish screen reloads the published list from page 1, whatever the
		// result code.
		if(REQUESTCODE == requestCode){
			pageindex = 1;
			queryUesrCircleListRequest(LOADDATA,null);
		}
	}
	
	/**
	 * The delete reply is tagged DELETECRICEL and so skips the list handling.
	 */
	private void deleteCricleRequest(String cricleId){
		String url = "http://203.0.113.10:90/"
				+ "USR/Index.aspx?method=del_user_circle" + "&circle="
				+ cricleId;
		RequstClient.get(url,
				new HttpResponseHandler(null, handler, DELETECRICEL, new ResBase()));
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
