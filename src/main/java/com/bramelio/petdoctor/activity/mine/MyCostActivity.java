/*
 * Loads the signed-in user's appointment orders page by page from the server, shows them in a
 * pull-to-refresh list, opens a detail screen on tap, and deletes orders either by long-press or
 * by checking several in an edit mode. Every request goes through RequstClient with a flag, and
 * the ResultHandler forwards each reply to the private handleMessage, which compares msg.arg1 with
 * those flags. list_order is handed to My_CostAdapter and is changed in place here (clear, addAll,
 * remove), followed each time by NotifyDataSetChanged. pageindex is the next page to fetch: it is
 * reset to 1 before a full reload and advanced after every successful page.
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.My_CostAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.OrderMediaclList;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResOrderMedialList;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CostPopMenu;
import com.bramelio.petdoctor.view.DelDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCostActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	
	private Button button_set;
	private RelativeLayout RelativeLayout_cost;
	private XListView listview;
	private Button show_btn_delete;
	private TextView delet_cost;
	private My_CostAdapter adapt;
	/**
	 * Request flags sent with each request; handleMessage treats every value up to LOADMORE as a
	 * list load and DELETE_ORDER as a delete reply, so the list flags must stay numerically below
	 * DELETE_ORDER.
	 */
	private final int LOADDATA = 0, REFRESH = 1, LOADMORE = 2,DELETE_ORDER =3;
	/**
	 * Total page count taken from the server's data.count, or 0 when it is absent; onLoadMore only
	 * requests while pageindex has not passed it.
	 */
	private int maxPage;

	private CostPopMenu pop;
	/**
	 * Popup labels; an index here matches the item position reported to popmenuItemClickListener.
	 */
	private String[] popuString = { "全部", "未付款", "未消费", "待评价", "待退款"};
	private List<OrderMediaclList> list_order = new ArrayList<OrderMediaclList>();
	private String userId = null;
	/**
	 * Starts at 1, so the first request asks for page 1.
	 */
	private int pageindex = 1;
	private LinearLayout linear = null;
	private RelativeLayout no_wifi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycost_layout);
		// The first page is requested with LOADDATA; its reply is applied in handleMessage, which
		// relies on the views that initView looks up.
		orderMedicalListRequest(null, LOADDATA);
		initView();
		getList();
	}

	private void initView() {
		setHeadBack(this);
		RelativeLayout_cost = (RelativeLayout) findViewById(R.id.RelativeLayout_cost);
		listview = (XListView) findViewById(R.id.cost_listview);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		// The footer stays hidden until a reply shows whether more pages exist.
		listview.setFooterViewVisiable(false);// 设置给底部显示设置为不可见

		show_btn_delete = (Button) findViewById(R.id.show_btn_delete);
		show_btn_delete.setOnClickListener(this);
		delet_cost = (TextView) findViewById(R.id.delet_cost);
		delet_cost.setOnClickListener(this);
		
		// Empty-state panel; handleMessage shows it, the list container or the no-network panel,
		// one at a time.
		linear = (LinearLayout) findViewById(R.id.include_no_data);
		ImageView imageView_nodata = (ImageView)findViewById(R.id.imageView_nodata);
		imageView_nodata.setImageDrawable(getResources().getDrawable(R.drawable.no_order));
		TextView textView_data = (TextView)findViewById(R.id.textView_data);
		textView_data.setText("您还没有预约");
		findViewById(R.id.textView_data2).setVisibility(View.GONE);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		// Retry button inside the no-network panel; onClick reloads from page 1.
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
	}

	private void getList() {
		adapt = new My_CostAdapter(this, list_order, "doctor");
		listview.setAdapter(adapt);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the list header, so it is ignored and every other position is shifted
				// down by one to index list_order.
				if (position>0) {
					position-=1;//减去添加的头布局
					// The button label doubles as the mode flag: while it reads "取消" the list is
					// in edit mode and a tap toggles check_status instead of opening the detail.
					if (show_btn_delete.getText().toString().equals("取消")) {
						if (!list_order.get(position).check_status) {
							list_order.get(position).check_status = true;
							adapt.NotifyDataSetChanged();
						} else {
							list_order.get(position).check_status = false;
							adapt.NotifyDataSetChanged();
						}
					} else {
						Intent intent = new Intent(MyCostActivity.this,
								MyCostDetailActvity.class);
						// MyCostDetailActvity reads this "code" extra to fetch the order.
						intent.putExtra("code", list_order.get(position).OrderCode);
						startActivity(intent);

					}
				
				}
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final DelDialog delDialog = DelDialog.createDialog(MyCostActivity.this);
				delDialog.show();
				delDialog.setOnDelClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Subtracts the header row, as the tap handler does.
						int pos = position - 1;
						// The delete request is sent and the row is removed locally right away,
						// without waiting for the reply; the DELETE_ORDER reply only shows its
						// message and may switch to the empty state.
						DeleteOrderMedicalRequest(list_order.get(pos).ID);
						list_order.remove(pos);
						adapt.setList_change(1);
						adapt.NotifyDataSetChanged();
						delDialog.dismiss();
					}
				});
				return true;
			}
		});

		// Popup is one third of the screen wide and 260dp tall, converted to pixels.
		pop = new CostPopMenu(this, (mScreenWidth / 3),
				Environments.dip2px(260));
		pop.addItems(popuString);
		findViewById(R.id.head_pop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Toast.makeText(getApplicationContext(), popuString[position],
					10).show();
		}
	};

	/**
	 * Builds the list URL from the stored user id and the current pageindex; the flag is handed to
	 * HttpResponseHandler and comes back in msg.arg1.
	 */
	public void orderMedicalListRequest(Context context, int flag) {
		SettingPreferences prefs = new SettingPreferences();
		userId = prefs.getUserId();
		String url = "http://203.0.113.10:90/ODR/Index.aspx?method=get_ordermedical_list&userid=" + userId + "&pageindex="
				+ pageindex;
		RequstClient.get(url, new HttpResponseHandler(context, handler, flag,
				new ResOrderMedialList()));
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1; handleMessage then advances pageindex to 2.
		pageindex = 1;
		orderMedicalListRequest(null, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Example with maxPage 3: pages 1 to 3 load, pageindex reaches 4 and further pulls send
		// nothing.
		if (pageindex <= maxPage) {
			orderMedicalListRequest(null, LOADMORE);
		}
	}

	private void handleMessage(Message msg) {

		// LOADDATA, REFRESH and LOADMORE all pass the arg1 <= LOADMORE test.
		if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 <= LOADMORE) {
			ResOrderMedialList roml = (ResOrderMedialList) msg.obj;
			switch (msg.arg1) {
			case LOADDATA:
				// Initial load and refresh replace the list; only LOADMORE appends.
				list_order.clear();
				list_order.addAll(roml.data.items);
				break;

			case REFRESH:
				list_order.clear();
				list_order.addAll(roml.data.items);
				listview.stopRefresh();
				break;

			case LOADMORE:
				list_order.addAll(roml.data.items);
				listview.stopLoadMore();
				break;
			}
			
			//处理count_page
			if(roml.data.count!=null){
				// count is compared with pageindex before it is incremented, i.e. with the page
				// just loaded. With count 3, loading page 3 gives 3 == 3 and paging is disabled;
				// count 0 disables it at once.
				int counts = Integer.parseInt(roml.data.count);
				if (counts == 0 || counts == pageindex) {
					listview.setPullLoadEnable(false);
					listview.setFooterViewVisiable(false);
				} else {
					listview.setPullLoadEnable(true);
					listview.setFooterViewVisiable(true);
				}
				maxPage = counts;
			}else{
				listview.setFooterViewVisiable(false);
				// With no count, maxPage 0 stops onLoadMore, since pageindex is at least 2 after
				// any load.
				maxPage = 0;
			}
			// Advanced after every successful list reply, including refresh and initial load.
			pageindex++;
			adapt.NotifyDataSetChanged();
			// An empty result shows the empty-state panel instead of the list.
			if (list_order.size() <= 0) {
				linear.setVisibility(View.VISIBLE);
				RelativeLayout_cost.setVisibility(View.GONE);
				no_wifi.setVisibility(View.GONE);
			} else {
				linear.setVisibility(View.GONE);
				RelativeLayout_cost.setVisibility(View.VISIBLE);
				no_wifi.setVisibility(View.GONE);
			}
		} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == DELETE_ORDER) {
			//删除订单
			ResBase res = (ResBase) msg.obj;
			// Items were already removed locally, so an empty list here means everything was
			// deleted; the edit controls are then hidden as well.
			TagUtil.showToast(res.msg);
			if (list_order.size() <= 0) {
				linear.setVisibility(View.VISIBLE);
				RelativeLayout_cost.setVisibility(View.GONE);
				no_wifi.setVisibility(View.GONE);
				delet_cost.setVisibility(View.GONE);
				show_btn_delete.setVisibility(View.INVISIBLE);
			}
			listview.stopRefresh();
			listview.stopLoadMore();
		} else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOADDATA){
			linear.setVisibility(View.GONE);
			RelativeLayout_cost.setVisibility(View.GONE);
			no_wifi.setVisibility(View.VISIBLE);
		}else if(msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 ==REFRESH){
			listview.stopRefresh();
		}
	}

	/**
	 * Calls the superclass handling first, then passes every message on to the activity's
	 * handleMessage.
	 */
	private ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyCostActivity.this.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_btn_delete:
			// Leaving edit mode sets adapter mode 1, restores the label and hides the delete bar;
			// entering sets mode 2, shows the bar and adds 50px bottom padding to the list.
			if (show_btn_delete.getText().toString().equals("取消")) {
				adapt.setList_change(1);
				show_btn_delete.setText("编辑");
				delet_cost.setVisibility(View.GONE);
				listview.setPadding(0, 0, 0, 0);
				
			} else {
				adapt.setList_change(2);
				show_btn_delete.setText("取消");
				delet_cost.setVisibility(View.VISIBLE);
				listview.setPadding(0, 0, 0, 50);
			}
			break;

		case R.id.delet_cost:
			StringBuffer sb = new StringBuffer();
			// Walks backwards so that removing index j does not shift items not yet visited. With
			// rows 1 and 3 checked out of 4, row 3 is removed first, then row 1, and sb becomes
			// "id3,id1,".
			for (int j = list_order.size() - 1; j >= 0; j--) {
				if (list_order.get(j).check_status) {
					sb.append(list_order.get(j).ID + ",");
					list_order.remove(j);
				}
			}
			 if(sb.length()>0){
				 // Drops the trailing comma ("id3,id1"); no request is sent when nothing was
				 // checked.
				 String str = sb.substring(0, sb.lastIndexOf(","));
				 DeleteOrderMedicalRequest(str);
			  }
			adapt.NotifyDataSetChanged();
			break;

		case R.id.button_set:
			// Retry from the no-network panel reloads from page 1.
			pageindex=1;
			orderMedicalListRequest(this, LOADDATA);
			break;
		}

	}
	
	/**
	 * order is either one ID or several IDs joined by commas; the reply arrives with flag
	 * DELETE_ORDER.
	 */
	private void DeleteOrderMedicalRequest(String order){
		String url = "http://203.0.113.10:90/ODR/Index.aspx?method=del_order_medical&order=" + order;
		RequstClient.get(url, new HttpResponseHandler(null, handler, DELETE_ORDER, new ResBase<>()));
	}
	
	
	@Override
	protected void onResume() {
		// Reports page visits to Baidu's statistics service; onPause closes the same visit.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 111 reloads the list from page 1.
		if(111==requestCode){
			pageindex=1;
			orderMedicalListRequest(this, LOADDATA);
		}
	}
	
}
