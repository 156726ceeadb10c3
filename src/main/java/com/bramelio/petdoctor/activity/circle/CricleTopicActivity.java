/*
 * Shows one pet circle (dog, cat or any other "type" extra) as a pull-to-refresh topic list with a
 * header of pinned topics, a circle title and member count, and three tabs that switch which list
 * is fetched. getEssemceRequest and getColumnRequest build request URLs and start a
 * CacheRequestTask, and the single ResultHandler below dispatches each answer on msg.arg1: flags 0
 * to 2 fill listData for the main XListView, 3 fills the pinned header list, and 4 fills the title
 * and count. pageIndex and maxPage are shared by every list request. pageIndex must be set before
 * getEssemceRequest runs, because the URL captures it at call time, and the handler advances it
 * after each successful page.
 */
package com.bramelio.petdoctor.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.adapter.CricleTopicListAdapter;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.CriclePetInfo;
import com.bramelio.petdoctor.http.mode.ResCriclePetItem;
import com.bramelio.petdoctor.http.mode.ResPetColumn;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CricleTopicActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Request flags that the handler matches against msg.arg1; the raw values 3 (pinned topics)
	 * and 4 (column info) are used the same way below.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;

	CustomDialog customDialog = null;
	XListView mListView;
	private View pageHeader;
	private ListView topic_item_listview;
	CricleTopicListAdapter adapter;

	private RadioGroup radiogroup;
	private RadioButton allcheck;
	private RadioButton newcheck;
	private RadioButton onecheck;
	List<CriclePetInfo> listData;
	private ImageLoader imageLoader;
	/**
	 * Next page to ask for; it starts at 1 and the handler increments it after every successful
	 * list answer.
	 */
	int pageIndex = 1;
	/**
	 * Page count taken from the server's count field; onLoadMore stops once pageIndex passes it.
	 */
	int maxPage = 1;
	int type = 1;
	final int DOG_TYPE = 1;
	final int CAT_TYPE = 2;
	final int OTHER_TYPE = 3;
	/**
	 * Selected tab: 1 is "all", 2 is the self tab (essence list) and 3 is "newest"; onRefresh and
	 * onLoadMore turn it into the status argument of getEssemceRequest.
	 */
	int REQUEST_TYPE = 1;
	TextView top_cricle_title;
	TextView top_cricle_num;
	private ImageView top_cricle_img;
	View view_noData;
	View hide_view;
	RelativeLayout no_wifi;
	private Button button_set;

	/**
	 * Only getColumnRequest uses this flag; every list request passes false to startAsyncTask.
	 */
	boolean readCache = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricle_topic_layout);
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.default_img);
		type = getIntent().getIntExtra("type", DOG_TYPE);
		readCache = getIntent().getBooleanExtra("read_cache", true);

		initView();
		InitData();

	}

	/**
	 * Sends three requests: column info, pinned topics (essence list with istop=1), and the first
	 * page of the circle list with isnewest=0 as LOAD_DATA, which appends to listData rather than
	 * replacing it.
	 */
	private void InitData() {
		getColumnRequest(type);
		// flag 3 delivers the pinned topics for the header list
		getEssemceRequest(null, "1", 3, 0);
		getEssemceRequest(null, "0", LOAD_DATA, 1);

	}

	/**
	 * 获取标题列表
	 */
	final void GetHeadList(final List<CriclePetInfo> listdate) {
		// On null or empty input the header list keeps whatever adapter it already had.
		if (listdate != null && listdate.size() > 0) {
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < listdate.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", listdate.get(i).Title);
				list.add(map);
			}
			topic_item_listview.setAdapter(new SimpleAdapter(this, list, R.layout.cricle_topic_item,
					new String[] { "title" }, new int[] { R.id.topic_item_title }));
			ViewGroup.LayoutParams para = topic_item_listview.getLayoutParams();
			// The nested list sits inside the main list's header, so it gets a fixed height of
			// 42dp per row and shows every pinned title at once; for example, 3 topics give 126dp
			// converted to pixels.
			int rowHeight = Environments.dipTopx(42);
			para.height = listdate.size() * rowHeight;
			topic_item_listview.setLayoutParams(para);
			topic_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent(CricleTopicActivity.this, PetActionDetailActivity.class);
					// arg2 indexes listdate directly because this inner list has no header rows of
					// its own.
					intent.putExtra("id", listdate.get(arg2).ID);
					startIntent(intent, CricleTopicActivity.this);
				}

			});
		} else {
			return;
		}

	}

	private void initView() {
		super.setHeadBack(this);
		
		// A "no data" view is kept ready so the handler can attach it as a footer when a page
		// comes back empty.
		view_noData = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.no_data, null);
		view_noData.findViewById(R.id.textView_data2).setVisibility(View.GONE);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		hide_view = findViewById(R.id.hide_view);
		mListView = (XListView) findViewById(R.id.cricle_topic_listview);
		findViewById(R.id.send_topic).setOnClickListener(this);
		pageHeader = LayoutInflater.from(this).inflate(R.layout.cricle_topic_header, null);
		mListView.addHeaderView(pageHeader, null, false);
		topic_item_listview = (ListView) pageHeader.findViewById(R.id.topic_item_listview);

		top_cricle_title = (TextView) findViewById(R.id.top_cricle_title);
		top_cricle_num = (TextView) findViewById(R.id.top_cricle_num);
		top_cricle_img = (ImageView) findViewById(R.id.top_cricle_img);
		if (type == DOG_TYPE) {
			top_cricle_img.setImageResource(R.drawable.dog_img);
		} else if (type == CAT_TYPE) {
			top_cricle_img.setImageResource(R.drawable.cat_img);
		} else {

			top_cricle_img.setImageResource(R.drawable.animal_img);
		}

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		allcheck = (RadioButton) findViewById(R.id.all_check);
		newcheck = (RadioButton) findViewById(R.id.new_check);
		onecheck = (RadioButton) findViewById(R.id.self_check);
		// A software layer is set on the tab group's view before the tabs are restyled below.
		radiogroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		allcheck.setChecked(true);

		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(this);
		mListView.setFooterViewVisiable(false);
		listData = new ArrayList<CriclePetInfo>();
		adapter = new CricleTopicListAdapter(CricleTopicActivity.this, listData);
		mListView.setAdapter(adapter);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch restyles the three tabs and then reloads. The all tab refreshes the
				// pinned header and then the circle list with isnewest=0 (status 1). The newest
				// tab hides the header and asks for isnewest=1 (status 2). The self tab hides the
				// header and asks for the essence list with istop=0 (status 0).
				if (checkedId == R.id.all_check) {
					allcheck.setBackgroundResource(R.drawable.select_petall);
					allcheck.setTextColor(Color.parseColor("#ffffff"));
					newcheck.setBackgroundResource(R.drawable.select_no_newl);
					newcheck.setTextColor(Color.parseColor("#318894"));
					onecheck.setBackgroundResource(R.drawable.select_no_petone);
					onecheck.setTextColor(Color.parseColor("#318894"));
					topic_item_listview.setVisibility(View.VISIBLE);
					REQUEST_TYPE = 1;

					getEssemceRequest(CricleTopicActivity.this, "1", 3, 0);
					pageIndex = 1;
					listData.clear();
					getEssemceRequest(CricleTopicActivity.this, "0", REFRESH, 1);

				} else if (checkedId == R.id.new_check) {
					allcheck.setBackgroundResource(R.drawable.select_no_petall);
					allcheck.setTextColor(Color.parseColor("#318894"));
					newcheck.setBackgroundResource(R.drawable.select_newl);
					newcheck.setTextColor(Color.parseColor("#ffffff"));
					onecheck.setBackgroundResource(R.drawable.select_no_petone);
					onecheck.setTextColor(Color.parseColor("#318894"));
					topic_item_listview.setVisibility(View.GONE);
					REQUEST_TYPE = 3;
					// This tab does not clear listData here; the REFRESH answer clears it when it
					// arrives.
					pageIndex = 1;
					getEssemceRequest(CricleTopicActivity.this, "0", REFRESH, 2);

				} else if (checkedId == R.id.self_check) {
					allcheck.setBackgroundResource(R.drawable.select_no_petall);
					allcheck.setTextColor(Color.parseColor("#318894"));
					newcheck.setBackgroundResource(R.drawable.select_no_newl);
					newcheck.setTextColor(Color.parseColor("#318894"));
					onecheck.setBackgroundResource(R.drawable.select_petone);
					onecheck.setTextColor(Color.parseColor("#ffffff"));
					topic_item_listview.setVisibility(View.GONE);
					REQUEST_TYPE = 2;
					listData.clear();
					pageIndex = 1;
					getEssemceRequest(CricleTopicActivity.this, "0", REFRESH, 0);

				}
			}

		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// radiogroup.check fires the change listener when the checked tab changes, and that
		// listener sets REQUEST_TYPE back to 1; the style calls below repeat what the listener
		// applies.
		if (!allcheck.isChecked()) {
			radiogroup.check(R.id.all_check);
			allcheck.setBackgroundResource(R.drawable.select_petall);
			allcheck.setTextColor(Color.parseColor("#ffffff"));
			newcheck.setBackgroundResource(R.drawable.select_no_newl);
			newcheck.setTextColor(Color.parseColor("#318894"));
			onecheck.setBackgroundResource(R.drawable.select_no_petone);
			onecheck.setTextColor(Color.parseColor("#318894"));
			topic_item_listview.setVisibility(View.VISIBLE);
		}
		pageIndex = 1;
		readCache = false;
		listData.clear();
		getEssemceRequest(null, "0", REFRESH, 1);

	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.send_topic:

			// 是否登录
			SettingPreferences p = new SettingPreferences();
			// An empty user id means no one is logged in, so a login prompt is shown instead of
			// the post screen.
			if (p.getUserId().equals("")) {
				// A dialog that is still showing is left alone, so repeated taps do not stack
				// prompts; a dismissed one is replaced with a fresh instance.
				if (customDialog == null) {
					customDialog = new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能发布自己的话题哦！");
					// The dialog's button and close image both report back to this same onClick,
					// under the ids dialog_btn and dialog_delete.
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);

				} else {
					if (!customDialog.isShowing()) {
						customDialog = null;
						customDialog = new CustomDialog(this);
						customDialog.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能发布自己的话题哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}
			} else {
				Intent intent = new Intent(this, ReleTopicActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("context", "");
				intent.putExtra("activityid", "0");
				startActivity(intent);
			}
			break;
		// The retry button on the no-network view repeats the whole first load, with the cache
		// turned off for the column request.
		case R.id.button_set:
			pageIndex = 1;
			readCache = false;
			InitData();
			break;
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog = null;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.dialog_delete:
			// 关闭提示框
			customDialog.dismiss();
			customDialog = null;
			break;
		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, PetActionDetailActivity.class);
		// Position minus 2 skips the XListView's own refresh header and the pageHeader added with
		// addHeaderView, so row 0 of listData is list position 2; a tap on either header or on a
		// footer (load more, no data) is not a topic and opens nothing.
		if (position < 2 || position - 2 >= listData.size()) {
			return;
		}
		intent.putExtra("id", listData.get(position - 2).ID);
		startIntent(intent, this);

	}

	

	@Override
	public void onRefresh() {
		// The status mapping here matches the tab listener: REQUEST_TYPE 1 gives status 1, 3 gives
		// status 2, and anything else gives status 0.
		pageIndex = 1;
		readCache = false;
		if (REQUEST_TYPE == 1) {
			getEssemceRequest(null, "0", REFRESH, 1);
		} else if (REQUEST_TYPE == 3) {
			getEssemceRequest(null, "0", REFRESH, 2);
		} else {
			getEssemceRequest(null, "0", REFRESH, 0);
		}

	}

	@Override
	public void onLoadMore() {
		// For example, with maxPage 3, pages 1 to 3 are fetched and pageIndex then reaches 4, so
		// further pulls send nothing. When the count field was null, maxPage is 0, so load-more is
		// ignored.
		if (pageIndex <= maxPage) {
			if (REQUEST_TYPE == 1) {
				getEssemceRequest(null, "0", LOAD_MORE, 1);
			} else if (REQUEST_TYPE == 3) {
				getEssemceRequest(null, "0", LOAD_MORE, 2);
			} else {
				getEssemceRequest(null, "0", LOAD_MORE, 0);
			}

		}
	}

	/**
	 * The URL is chosen by circle type (dog, cat or otherwise small) and by status. Status 0 asks
	 * for the essence list with istop, 2 asks for the circle list with isnewest=1, and any other
	 * status asks for it with isnewest=0, where istop is ignored. For example, type 2, status 2
	 * and pageIndex 3 give "get_cat_circle_list&pageindex=3&isnewest=1".
	 */
	private void getEssemceRequest(Context context, String istop, int flag, int status) {
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=";
		if (type == DOG_TYPE) {
			if (status == 0) {
				url += "get_dog_essence_list" + "&istop=" + istop + "&pageindex=" + pageIndex;
			} else if (status == 2) {
				url += "get_dog_circle_list" + "&pageindex=" + pageIndex + "&isnewest=1";
			} else {
				url += "get_dog_circle_list" + "&pageindex=" + pageIndex + "&isnewest=0";
			}

		} else if (type == CAT_TYPE) {
			if (status == 0) {
				url += "get_cat_essence_list" + "&istop=" + istop + "&pageindex=" + pageIndex;
			} else if (status == 2) {
				url += "get_cat_circle_list" + "&pageindex=" + pageIndex + "&isnewest=1";
			} else {
				url += "get_cat_circle_list" + "&pageindex=" + pageIndex + "&isnewest=0";
			}

		} else {
			if (status == 0) {
				url += "get_small_essence_list" + "&istop=" + istop + "&pageindex=" + pageIndex;
			} else if (status == 2) {
				url += "get_small_circle_list" + "&pageindex=" + pageIndex + "&isnewest=1";
			} else {
				url += "get_small_circle_list" + "&pageindex=" + pageIndex + "&isnewest=0";
			}

		}

		// flag is the value the handler later finds in msg.arg1; list answers are parsed into
		// ResCriclePetItem.
		new CacheRequestTask(context, handler, url).startAsyncTask(flag, false,
				new ResCriclePetItem());
	}

	ResultHandler handler = new ResultHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Flags 0 to 2 are page results for the main list; timeouts are handled only for those
			// flags further down.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {

				final ResCriclePetItem result = (ResCriclePetItem) msg.obj;
				switch (msg.arg1) {
				case LOAD_DATA:
					hide_view.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					listData.addAll(result.data.items);
					break;
				case REFRESH:
					// every refresh asks for page 1, so however many answer, the next page is 2
					pageIndex = 1;
					listData.clear();
					listData.addAll(result.data.items);
					break;
				case LOAD_MORE:
					listData.addAll(result.data.items);
					break;

				}
				if (result.data.count != null) {
					int counts = Integer.parseInt(result.data.count);
					// counts is compared with the page just received, because pageIndex has not
					// been incremented yet. With counts 3, pages 1 and 2 leave load-more enabled
					// and page 3 turns it off.
					if (counts != 0 && counts != pageIndex) {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					} else {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					}
					maxPage = counts;
				} else {
					// With no count, the footer is hidden and maxPage becomes 0, which makes
					// onLoadMore do nothing.
					mListView.setFooterViewVisiable(false);
					maxPage = 0;
				}
				pageIndex++;
				adapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				int listSize = listData.size();
				int footerCount = mListView.getFooterViewsCount();
				// An empty list gets the no-data footer only when at most one footer is already
				// registered, so it is not added twice. It is removed only once more than one row
				// exists; a single row leaves the footer state as it was.
				if (listSize < 1 && footerCount <= 1) {
					mListView.addFooterView(view_noData);
				} else if (listSize > 1) {
					mListView.removeFooterView(view_noData);
				}

			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 3) {

				final ResCriclePetItem result = (ResCriclePetItem) msg.obj;
				// A pinned-topics answer also hides the loading and no-network views, because it
				// usually comes in together with the first page.
				GetHeadList(result.data.items);
				hide_view.setVisibility(View.GONE);
				no_wifi.setVisibility(View.GONE);

			} else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 4) {

				final ResPetColumn result = (ResPetColumn) msg.obj;
				// The column answer fills the circle name and member count in the top header.
				top_cricle_title.setText(result.data.ColumnName);
				top_cricle_num.setText(result.data.CircleNum);

			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 0) {
				no_wifi.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				hide_view.setVisibility(View.GONE);

			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 1) {
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 2) {
				mListView.stopLoadMore();
			}

		};
	};

	@Override
	protected void onResume() {
		// Page visits are reported to the statistics SDK, with resume and pause paired around the
		// activity's visible time.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	/**
	 * column is the circle type, so the title and count match the list's category. This is the
	 * only request that honors readCache, and its answer arrives as flag 4.
	 */
	private void getColumnRequest(int column) {
		String url = "http://203.0.113.10:90/CRC/Index.aspx?method=" + "get_column_info" + "&column=" + column;
		new CacheRequestTask(this, handler, url).startAsyncTask(4, readCache, new ResPetColumn());
	}
	

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);

	}

}
