/*
 * Shows one user's profile and their paged list of posts. The user id comes from the launching
 * intent. Two cached requests, one for profile details and one for a page of posts, report back
 * through one shared handler that tells them apart by msg.arg1. Profile results fill a header view
 * added to the pull-to-refresh list, and post results replace or extend circleLists and adjust
 * paging. pageindex is shared by all list requests and advances after each successful page, so a
 * refresh resets it to 1 before requesting. A timeout on the profile request swaps the list for a
 * retry panel whose button repeats both requests.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.My_DataAdapter;
import com.bramelio.petdoctor.activity.circle.PetActionDetailActivity;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.GetUserCircleList;
import com.bramelio.petdoctor.http.mode.ResGetUserCircleList;
import com.bramelio.petdoctor.http.mode.ResUserPetInfo;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyDataActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView listview;
	private ImageView iv_PetPhotoURL_FaceIcon;
	private View no_data;

	private ImageLoader imageLoader;// 头像
	private CircleImageView circleImg;// 主人头像
	private TextView text_userSignature;// 签名
	private TextView text_userName;// 用户名
	private TextView text_petAge;// 宠物名|宠物年龄
	private TextView text_petHobby;// 宠物个人癖好
	/**
	 * Backing list handed to the adapter; it is changed only inside the handler, which notifies
	 * the adapter after each change.
	 */
	private List<GetUserCircleList> circleLists = new ArrayList<GetUserCircleList>();
	private My_DataAdapter adapt;
	/**
	 * Next page to request, starting at 1; it is incremented after every successful page result,
	 * first page or later.
	 */
	private int pageindex = 1;
	private String userId = null;
	/**
	 * True until the first pull-to-refresh; after that every request is made with readCache false,
	 * and nothing sets it back.
	 */
	private boolean readCache = true;
	private static final int Get_User_Details = 0;// 获取宠物信息
	private static final int Get_Share_Load = 1;// 获取用户的宠迹加载第一页
	private static final int Get_Share_More = 2;
	private RelativeLayout no_wifi = null;
	private Button button_set;
	/**
	 * Count from the last list response, or 0 when the response had none; onLoadMore requests only
	 * while pageindex is at most this value.
	 */
	private int totlaCount;
	private View hide_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydata_layout);
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.default_img);
		initView();
	}

	/**
	 * 获取数据
	 */
	private void initView() {
		listview = (XListView) findViewById(R.id.data_listview);
		View mDataHeaderView = LayoutInflater.from(this).inflate(
				R.layout.mydata_header, null);
		text_userSignature = (TextView) mDataHeaderView
				.findViewById(R.id.text_userSignature);
		text_userName = (TextView) mDataHeaderView
				.findViewById(R.id.text_userName);
		text_petAge = (TextView) mDataHeaderView.findViewById(R.id.text_petAge);
		text_petHobby = (TextView) mDataHeaderView
				.findViewById(R.id.text_petHobby);

		no_data = LayoutInflater.from(this).inflate(R.layout.no_data, null);
		TextView tv = (TextView) no_data.findViewById(R.id.textView_data);
		tv.setText("主人太懒了，还没有发布话题");
		no_data.findViewById(R.id.textView_data2).setVisibility(View.GONE);
		hide_view = findViewById(R.id.hide_view);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		iv_PetPhotoURL_FaceIcon = (ImageView) mDataHeaderView
				.findViewById(R.id.iv_PetPhotoURL_FaceIcon);
		findViewById(R.id.head_back).setOnClickListener(this);
		circleImg = (CircleImageView) mDataHeaderView
				.findViewById(R.id.data_img);
		circleImg.setBorderColor(getResources().getColor(R.color.white));
		int w = AppApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.imageview_border_width);
		circleImg.setBorderWidth(w * 2);
		// Passing false for isSelectable keeps the profile header from being selected like a post
		// row.
		listview.addHeaderView(mDataHeaderView, null, false);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setFooterViewVisiable(false);// 设置ListView底部不显示
		adapt = new My_DataAdapter(this, circleLists, mScreenDensity);
		listview.setAdapter(adapt);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list items start after the two header rows
				if (position > 1 && circleLists.size() > 0) {
					Intent intent = new Intent(MyDataActivity.this,
							PetActionDetailActivity.class);
					// The offset of 2 maps a list position back to circleLists, so position 2 is
					// circleLists.get(0).
					String share_id = circleLists.get(position - 2).ID;
					intent.putExtra("id", share_id);
					startActivity(intent);
				}
			}
		});
		// Both queries build their URLs from userId, so it must be assigned before they run.
		userId = getIntent().getStringExtra("id");
		queryUesrPetInfoRequest();
		queryUesrCircleListRequest(Get_Share_Load);

	}

	/**
	 * msg.what tells success from timeout, and msg.arg1 carries the request code that was passed
	 * to startAsyncTask.
	 */
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				if (msg.arg1 == Get_User_Details) {
					// A profile response counts as proof of connectivity, so the placeholder and
					// the retry panel are hidden and the list is shown.
					hide_view.setVisibility(View.GONE);
					no_wifi.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					ResUserPetInfo rupInfo = (ResUserPetInfo) msg.obj;
					imageLoader.DisplayImage(
							rupInfo.data.PhotoURL_FaceIcon
							, circleImg);
					text_userSignature.setText(rupInfo.data.Signature);
					text_userName.setText(rupInfo.data.NickName);
					text_petAge.setText(rupInfo.data.PetNickName + " | "
							+ rupInfo.data.PetAge + "个月");
					text_petHobby.setText(rupInfo.data.Hobby);
					imageLoader.DisplayImage(
							rupInfo.data.PetPhotoURL_FaceIcon,
							iv_PetPhotoURL_FaceIcon);
				} else if (msg.arg1 == Get_Share_Load
						|| msg.arg1 == Get_Share_More) {
					ResGetUserCircleList rgucl = (ResGetUserCircleList) msg.obj;
					// First-page results from start-up, refresh or retry replace the list; later
					// pages are appended.
					if (msg.arg1==Get_Share_Load) {
						circleLists.clear();
						circleLists.addAll(rgucl.data.items);
					} else {
						circleLists.addAll(rgucl.data.items);
					}

					boolean isLoadMore = false;
					if (rgucl.data.count != null) {
						// count arrives as a string, so a non-numeric value throws
						// NumberFormatException here.
						int counts = Integer.parseInt(rgucl.data.count);
						// Paging stops when count is 0 or equals pageindex before its increment.
						// For example, count 3 after loading page 3 disables pull-load, while
						// after page 1 it stays enabled.
						if ((counts == 0) || (counts == pageindex)) {
							isLoadMore = false;
							listview.setPullLoadEnable(false);
							listview.setFooterViewVisiable(false);
						} else {
							isLoadMore = true;
							listview.setPullLoadEnable(true);// 上拉加载中
							listview.setFooterViewVisiable(true);
						}
						totlaCount = counts;
					} else {
						listview.setFooterViewVisiable(false);
						isLoadMore = false;
						totlaCount = 0;
					}
					// Advanced after every page, including the first, so the next load-more asks
					// for page 2.
					pageindex++;
					adapt.notifyDataSetChanged();
					// Both loading indicators are stopped no matter which gesture started the
					// request.
					listview.stopLoadMore();
					listview.stopRefresh();
					int count = listview.getFooterViewsCount();

					// Footers change only when there are no posts. no_data is added when the
					// footer count is at most 1 with paging off, or exactly 2 with paging on;
					// other counts of 1 or 2 leave the footers as they are.
					if (circleLists.size() <= 0) {
						if (count <= 1 && !isLoadMore|| count==2&&isLoadMore) {
							listview.addFooterView(no_data);
						} else if (count == 1||count ==2) {

						}else if(isLoadMore&&listview.getFooterViewsCount()>1||!isLoadMore&&listview.getFooterViewsCount()>0){
							listview.removeFooterView(no_data);
						}
					}
				}
			} else if (msg.what == ResultHandler.RESPONSE_TIME_OUT) {
				// 没网
				if (msg.arg1 == Get_User_Details) {
					// Only the profile request switches to the offline panel; a list timeout
					// changes no layout and, for later pages, only stops the load-more spinner.
					no_wifi.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					hide_view.setVisibility(View.GONE);
				} else if (msg.arg1 == Get_Share_More) {
					listview.stopLoadMore();
				}
			}

		};

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.button_set:
			// Retry re-reads the id and repeats both initial requests; pageindex is not reset, so
			// the list request uses its current value.
			userId = getIntent().getStringExtra("id");
			queryUesrPetInfoRequest();
			queryUesrCircleListRequest(Get_Share_Load);
			break;
		}
	}

	/**
	 *  获 取 用 户 明 细 信 息
	 */

	public void queryUesrPetInfoRequest() {
		String PATH = "http://203.0.113.10:90/USR/Index.aspx"
				+ "?method=get_user_pet_info&userid=" + userId;
		// This request gets the activity as context, while the list request passes null.
		CacheRequestTask task = new CacheRequestTask(this, handler, PATH);
		task.startAsyncTask(Get_User_Details, readCache,
				new ResUserPetInfo());
	}

	/**
	 * 用户的宠迹列表(============ handler,上拉，下拉====================)
	 */

	public void queryUesrCircleListRequest(int what) {
		String PATH = "http://203.0.113.10:90/USR/Index.aspx"
				+ "?method=get_user_circle_list&userid=" + userId
				+ "&pageindex=" + pageindex;
		CacheRequestTask task = new CacheRequestTask(null, handler, PATH);
		task.startAsyncTask(what, readCache,
				new ResGetUserCircleList());
	}

	/*
	 * 下拉刷新
	 */

	@Override
	public void onRefresh() {
		// 刷新
		pageindex = 1;
		// From now on this and every later request skips the cache.
		readCache = false;
		queryUesrCircleListRequest(Get_Share_Load);
		queryUesrPetInfoRequest();
	}

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		if (pageindex <= totlaCount) {
			queryUesrCircleListRequest(Get_Share_More);
		}
	}

	@Override
	protected void onResume() {
		// Baidu Mobile Stats page tracking, paired with the call in onPause.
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
		// Registers this activity with the application object.
		AppApplication.getInstance().addActivity(this);
	}
}
