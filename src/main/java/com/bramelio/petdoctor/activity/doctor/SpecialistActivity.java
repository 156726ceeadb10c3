/*
 * Shows a paged, filterable list of doctors, where three dropdown pickers set the department, area
 * and sort order. Each change resets to page 1 and requests a refresh built from the current
 * filter fields and stored coordinates, which CacheRequestTask then runs. All responses return to
 * one ResultHandler, which reads msg.arg1 (the flag sent with the request) to append to the list,
 * replace it, or store an area list. The handler advances pageIndex after each successful doctor
 * page, so pageIndex names the next page to fetch. Area choices live in the shared
 * Constants.areaList, which is fetched only when the area picker opens while it is empty.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.Constants;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.AreaListAdatper;
import com.bramelio.petdoctor.activity.adapter.DoctorDepartmentAdapter;
import com.bramelio.petdoctor.activity.adapter.RankAdapter;
import com.bramelio.petdoctor.activity.adapter.SpecialistAdapter;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpUrl;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DoctorInfo;
import com.bramelio.petdoctor.http.mode.ResAreaList;
import com.bramelio.petdoctor.http.mode.ResDoctorList;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.view.ChoosePupWindow;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按专科
 */
public class SpecialistActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Request flags travel back as msg.arg1, and the handler treats any arg1 of LOAD_MORE or below
	 * as a doctor-list response.
	 */
	private static final int LOAD_DATA = 0;
	private static final int REFRESH = 1;
	private static final int LOAD_MORE = 2;

	/**
	 * Must stay above LOAD_MORE, or area responses would be parsed as doctor lists.
	 */
	private static final int GET_AREA_LIST = 3;
	/**
	 * Value of the "title_type" extra that switches the header to the appointment title; in that
	 * mode no department is preselected.
	 */
	public static final int ORDER_DOCTOR = 1;
	private DBPreferences dbs;

	private TextView rankTx, areaTx, typeTx;

	private XListView mListView;

	private SpecialistAdapter adapter;
	private List<DoctorInfo> listData;

	private Button button_set;

	/**
	 * Next page to request: every filter change and refresh resets it to 1, and each successful
	 * doctor response increments it.
	 */
	private int pageIndex = 1;

	/**
	 * Page count taken from the server's count field, or 0 when the response has none; onLoadMore
	 * compares pageIndex against it.
	 */
	private int maxPage = 1;

	// 类型、区域、排序选择
	private ChoosePupWindow pup1 = null;
	private ChoosePupWindow pup2 = null;
	private ChoosePupWindow pup3 = null;

	/**
	 * Empty type and area mean no filter; rank "1" sorts by distance and "2" by rating.
	 */
	private String type = "";
	private String area = "";
	private String rank = "1";

	public static final String tabText[] = { "全部", "外科", "牙科", "内科", "传染科",
			"寄生虫" };
	//查询条件：2，评分最高 ，其他默认, 1,距离最近
	private final String[] rankText = { "距离最近", "评分最高" };

	private RelativeLayout no_wifi;
	private LinearLayout linear;// 如果列表中没有数据返回将显示它 ，有数据返回隐藏它

	/**
	 * True at start, so the first load and filter changes may use cached data; pull-refresh and
	 * the retry button set it to false, and nothing here sets it back to true.
	 */
	private boolean readCache=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.specialist_layout);
		dbs = new DBPreferences();

		initView();

		// Passes this activity as the context, unlike onRefresh and onLoadMore, which pass null.
		getDoctorListRequest(this,LOAD_DATA);

	}

	private void initView() {
		setHeadBack(this);

		int titleType = getIntent().getIntExtra("title_type", 0); // 1 标题为预约就诊

		rankTx = (TextView) findViewById(R.id.rank_tx);
		areaTx = (TextView) findViewById(R.id.area_tx);
		typeTx = (TextView) findViewById(R.id.type_tx);

		linear = (LinearLayout) findViewById(R.id.include_no_data);
		TextView mnodata = (TextView) findViewById(R.id.textView_data2);
		mnodata.setText("没有找到相关数据，先去看看其它医生。");

		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);

		if (titleType == ORDER_DOCTOR) {
			// 预约医生
			setHeadTitle("预约就诊");
		} else {
			setHeadTitle("按专科");
			// pos indexes tabText directly, so the caller must send 0 to 5.
			int pos = getIntent().getIntExtra("pos", 0); // 选择按专科获取的位置
			typeTx.setText(tabText[pos]);
			type = tabText[pos];
		}

		mListView = (XListView) findViewById(R.id.doctor_listview);
		mListView.setXListViewListener(this);
		mListView.setFooterViewVisiable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is not a doctor, so tapping position 1 opens listData.get(0).
				if (position > 0) {
					Intent mIntent = new Intent(SpecialistActivity.this,
							DoctorDetailsActivity.class);
					mIntent.putExtra("doctorId", listData.get(position - 1).ID); // 医生编号
					startActivity(mIntent);

				}
			}
		});
		mListView.setPullLoadEnable(true);
		listData = new ArrayList<DoctorInfo>();
		adapter = new SpecialistAdapter(this, listData);
		mListView.setAdapter(adapter);

		rankTx.setOnClickListener(this);
		areaTx.setOnClickListener(this);
		typeTx.setOnClickListener(this);

		RankAdapter adapter3 = new RankAdapter(this);
		pup3 = new ChoosePupWindow(this, adapter3);
		pup3.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {

			@Override
			public void onItemChoose(int pos) {
				rankTx.setText(rankText[pos]);
				// Position 0 maps to rank "1" (nearest); any other position maps to "2" (highest
				// rated).
				if(pos ==0){
					rank="1";
				}else{
					rank="2";
				}
				pageIndex = 1;
				getDoctorListRequest(SpecialistActivity.this, REFRESH);
			}
		});

		AreaListAdatper adapter2 = new AreaListAdatper(this);
		pup2 = new ChoosePupWindow(this, adapter2);
		pup2.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {

			@Override
			public void onItemChoose(int pos) {
				// Position 0 is "all areas"; other positions are offset by one into
				// Constants.areaList, so position 3 uses areaList.get(2).
				if (pos == 0) {
					area = "";
					areaTx.setText("全部区域");
				} else {
					area = Constants.areaList.get(pos - 1).ID;
					areaTx.setText(Constants.areaList.get(pos - 1).AreaName);
				}
				pageIndex = 1;
				getDoctorListRequest(SpecialistActivity.this, REFRESH);
			}
		});

		DoctorDepartmentAdapter adapter1 = new DoctorDepartmentAdapter(this);
		pup1 = new ChoosePupWindow(this, adapter1);
		// The three dismiss listeners restore the down arrow that onClick swapped for an up arrow
		// when the popup opened.
		pup1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				typeTx.setCompoundDrawables(null, null, drawable, null);
			}
		});
		pup2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				areaTx.setCompoundDrawables(null, null, drawable, null);
			}
		});
		pup3.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				rankTx.setCompoundDrawables(null, null, drawable, null);
			}
		});
		pup1.setOnItemChooseListener(new ChoosePupWindow.OnItemChooseListener() {

			@Override
			public void onItemChoose(int pos) {
				typeTx.setText(tabText[pos]);
				// Position 0 ("all") sends an empty Ill filter instead of the label text.
				if(pos == 0){
					type="";
				}else{
					type = tabText[pos];
				}
				pageIndex = 1;
				getDoctorListRequest(SpecialistActivity.this, REFRESH);
			}
		});

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		readCache = false;
		getDoctorListRequest(null,REFRESH);
	}

	@Override
	public void onLoadMore() {
		// With maxPage 3, pageIndex reaches 4 after the third page, so no further request is made.
		if (pageIndex <= maxPage) {
			getDoctorListRequest(null,LOAD_MORE);
		}
	}

	@Override
	public void onClick(View v) {

		// The divider line anchors all three popups at the same spot.
		View typeView = findViewById(R.id.divide_line);
		switch (v.getId()) {
		case R.id.rank_tx:
			pup3.showAsDropDown(typeView, 0, 0);
			pup3.update();
			Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rankTx.setCompoundDrawables(null, null, drawable, null);

			break;
		case R.id.area_tx:
			// The area popup opens at once with whatever Constants.areaList holds; if a fetch was
			// started, the handler swaps in a fresh adapter when it returns.
			getAreaList();
			pup2.showAsDropDown(typeView, 0, 0);
			pup2.update();

			Drawable drawables = getResources().getDrawable(R.drawable.arrow_up);
			drawables.setBounds(0, 0, drawables.getMinimumWidth(),
					drawables.getMinimumHeight());
			areaTx.setCompoundDrawables(null, null, drawables, null);

			break;
		case R.id.type_tx: 
			pup1.showAsDropDown(typeView, 0, 0);
			pup1.update();

			Drawable drawable1 = getResources().getDrawable(R.drawable.arrow_up);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			typeTx.setCompoundDrawables(null, null, drawable1, null);

			break;
		case R.id.button_set:
			// 点击刷新按钮，不读缓存
			pageIndex = 1;
			readCache = false;
			getDoctorListRequest(null, REFRESH);
			break;
		default:
			break;
		}

	}

	/**
	 * 按专科请求医生数据
	 */
	private void getDoctorListRequest(Context context,int flag) {
		// Builds the query from the current filter fields; only the department text is
		// URL-encoded, while area, sort and coordinates are appended as they are.
		StringBuilder urlSB = new StringBuilder();


		urlSB.append(HttpUrl.Doctor_List_Url);
		urlSB.append("&City=").append(Constants.CITY_ID);
		urlSB.append("&Area=").append(area);
		urlSB.append("&Ill=").append(StringUtils.getURLEncoderString(type));
		urlSB.append("&Sort=").append(rank);

		urlSB.append("&Longitude=").append(dbs.getLongitude()); // 经度
		urlSB.append("&Latitude=").append(dbs.getLatitude()); // 纬度

		// pageIndex is not advanced here; the handler does that after a successful response.
		urlSB.append("&PageIndex=").append(pageIndex);
		String url = urlSB.toString();
		new CacheRequestTask(context, handler, url).startAsyncTask(flag,readCache,
				new ResDoctorList());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 101 only relabels the retry button; no data is fetched here.
		if (requestCode == 101) {
			button_set.setText("刷新");
		}
	}

	/**
	 * 医生列表
	 */
	private ResultHandler handler = new ResultHandler(SpecialistActivity.this) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only successful doctor-list responses reach this branch; area responses and timeouts
			// fall through to the later checks.
			if (msg.arg1 <= LOAD_MORE && msg.what == ResultHandler.RESPONSE_SUCCESS) {
				ResDoctorList result = (ResDoctorList) msg.obj;

				switch (msg.arg1) {
				case LOAD_DATA:
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				case REFRESH:
					// REFRESH replaces the list, while LOAD_DATA and LOAD_MORE append to it.
					listData.clear();
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				case LOAD_MORE:
					if (result.data.items != null) {
						listData.addAll(result.data.items);
					}
					break;
				default:
					break;

				}
				if (result.data.count != null) {
					// count is treated as the total page count. With count 3 and pageIndex 3, the
					// last page has arrived and load-more is disabled; with count 3 and pageIndex
					// 1, it stays enabled.
					int counts = Integer.parseInt(result.data.count);
					if (counts == 0 || counts == pageIndex) {
						mListView.setPullLoadEnable(false);
						mListView.setFooterViewVisiable(false);
					} else {
						mListView.setPullLoadEnable(true);
						mListView.setFooterViewVisiable(true);
					}
					maxPage = counts;
				} else {
					mListView.setFooterViewVisiable(false);
					maxPage = 0;
				}
				// Runs for every successful page, so after page n arrives, pageIndex is n + 1.
				pageIndex++;
				adapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mListView.stopLoadMore();

				// An empty result shows the no-data view instead of the list.
				if (listData.size() <= 0) {
					linear.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
				} else {
					linear.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					no_wifi.setVisibility(View.GONE);
				}
			}
			// 显示没有网络界面
			else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_DATA) {
				linear.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
			}
			else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
				mListView.stopRefresh();
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOAD_MORE) {
				mListView.stopLoadMore();
			} else if (msg.arg1 == GET_AREA_LIST && msg.what == ResultHandler.RESPONSE_SUCCESS) {
				ResAreaList res = (ResAreaList) msg.obj;
				// Replaces the shared area list, which the area picker reads its positions from.
				Constants.areaList.clear();
				if (res.data.items != null) {
					Constants.areaList.addAll(res.data.items);
				}

				// A new adapter is set on pup2 so the popup shows the refilled area list.
				com.bramelio.petdoctor.activity.adapter.AreaListAdatper adapter2 = new AreaListAdatper(SpecialistActivity.this);

				pup2.setListAdapter(adapter2);
			}

		};
	};

	private void getAreaList() {
		// Fetches only while the shared list is empty, so later opens reuse the stored areas.
		if (Constants.areaList.size() == 0) {
			requestAreaList();
		}
	}

	private void requestAreaList() {
		String url = "http://203.0.113.1:90/CFG/Index.aspx?method=get_area&City="
				+ Constants.CITY_ID;
		// Uses a null context and allows cached data; the GET_AREA_LIST flag routes the reply to
		// the area branch of the handler.
		new CacheRequestTask(null, handler, url).startAsyncTask(GET_AREA_LIST,
				true, new ResAreaList());

	}

	@Override
	protected void onResume() {
		// StatService.onResume here is paired with StatService.onPause in onPause, so the page's
		// visible time is tracked.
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
		// Registers this screen with the application's activity collection.
		AppApplication.getInstance().addActivity(SpecialistActivity.this);// 加入集合

	}

}
