/*
 * Shows two paged lists in one pull-to-refresh list view, switched by two header tabs: nearby
 * users (listData) and dog-walk events (listDog), with status recording which tab is shown. Each
 * list keeps its own page index and page count. Requests go out through getNearListRequest or
 * getDogListRequest with a flag, and the shared handler uses that flag to decide which list to
 * refill or extend and whether to update the view. Pull-down calls InitData to reload page one of
 * the current tab, and pull-up calls onLoadMore for the next page.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.adapter.NearDogAdapter;
import com.bramelio.petdoctor.activity.adapter.NearFoundAdapter;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.db.DBPreferences;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.NearDogInfo;
import com.bramelio.petdoctor.http.mode.ResNearDogItem;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NearMeActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * The flags sit in two separate ranges (1–2 and 5–6), so the handler can route a response to
	 * the nearby list with arg1 < 3 and to the dog list with arg1 > 4.
	 */
	private static final int REFRESH_NEAR = 1;
    private static final int LOAD_MORE_NEAR = 2;
    
    private static final int REFRESH_DOG = 5;
    private static final int LOAD_MORE_DOG = 6;
    
    private XListView mListView;
	private View footerView;
    
    /**
     * Page indexes hold the next page to request: they start at 1 and grow by one after each
     * answered request; the maxPage fields hold the page count from the last answer and gate
     * onLoadMore.
     */
    private int pageIndexnear = 1;
    private int maxPagenear = 1;
    
    private int pageIndexdog = 1;
    private int maxPagedog = 1;

    
    /**
     * 0 while the nearby tab is shown, 1 while the dog-walk tab is shown; it picks the list used
     * for clicks, loading and view updates.
     */
    private int status = 0;
    
    /**
     * Read from settings in onCreate and on button_set, and sent with every nearby request; the
     * login check compares the stored id with an empty string.
     */
    private String userid = "";
    
	private CustomDialog customDialog;
    
    private SettingPreferences spf;
	
	private View pageHeader;
	private TextView near_typechoice;
	private TextView near_typenochoice;
	private ImageView near_topic_dog;
	private Button button_set;

	private RelativeLayout no_wifi;

	private FrameLayout frameLayout_all;
	
	private List<NearDogInfo> listDog = null;
	private NearDogAdapter dogAdapter;
	private NearFoundAdapter foundAdapter;
	private List<NearDogInfo> listData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_me_layout);
		spf = new SettingPreferences();
		listDog = new ArrayList<NearDogInfo>();
		listData = new ArrayList<NearDogInfo>();
		dogAdapter = new NearDogAdapter(this, listDog);
		// initView must run before getList, because getList sets the adapter on mListView, which
		// initView looks up; userid is read before the first nearby request because that URL
		// includes it.
		initView();
		getList();
		userid = spf.getUserId();
		// Both lists load at start, so switching tabs can show data at once; only the nearby
		// request is given a context.
		getNearListRequest(this, REFRESH_NEAR);
		getDogListRequest(null, REFRESH_DOG);
	}
	
	private void initView(){
		setHeadBack(this);
		setHeadTitle("身边");
		pageHeader = LayoutInflater.from(this).inflate(R.layout.near_header, null);
		mListView = (XListView) findViewById(R.id.near_listview);

		footerView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
		((TextView)(footerView.findViewById(R.id.textView_data))).setText("还没有人约遛狗哦，赶快约起来");
        footerView.findViewById(R.id.textView_data2).setVisibility(View.GONE);

        // Pull-up loading starts enabled but the list footer hidden; the handler turns both on or
        // off once the page count is known.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setFooterViewVisiable(false);
        
        // Added as not selectable, so the header takes no item clicks but still counts toward item
        // positions.
        mListView.addHeaderView(pageHeader, null, false);

        near_topic_dog = (ImageView) findViewById(R.id.near_topic_dog);
        near_typechoice = (TextView) pageHeader.findViewById(R.id.near_typechoice);
		near_typenochoice = (TextView) pageHeader.findViewById(R.id.near_typenochoice);
		near_topic_dog.setOnClickListener(this);
		
		pageHeader.findViewById(R.id.near_found).setOnClickListener(this);
		pageHeader.findViewById(R.id.near_dog).setOnClickListener(this);
		no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
		
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);

		frameLayout_all=(FrameLayout) findViewById(R.id.frameLayout_all);
		
	}
	
	private void getList() {
		// The nearby adapter is set first, matching the initial status of 0.
		foundAdapter = new NearFoundAdapter(this, listData);		
		mListView.setAdapter(foundAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// position includes the list's own header and the page header
            	if (status==1) {
            		Intent intent = new Intent(NearMeActivity.this, NearMeDetailsActivity.class);
        			intent.putExtra("id", listDog.get(position-2).ID);
        			startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(NearMeActivity.this, MyDataActivity.class);
        			intent.putExtra("id", listData.get(position-2).UserID);
        			startActivity(intent);
				}
            }
        });
	}
	
	@Override
	public void onRefresh() {
		InitData();
	}

	@Override
	public void onLoadMore() {
		// Example: with a count of 3, after pages 1 and 2 have arrived pageIndexnear is 3, so page
		// 3 is fetched; after it arrives the index is 4 and no further request goes out.
		if (pageIndexnear <= maxPagenear && status == 0) {
			getNearListRequest(null, LOAD_MORE_NEAR);
		}else if(pageIndexdog <= maxPagedog && status == 1){
			getDogListRequest(null, LOAD_MORE_DOG);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.near_found:
			status=0;
			near_typechoice.setBackgroundResource(R.color.backyellow);
			near_typenochoice.setBackgroundResource(R.color.white);
			if (near_topic_dog.isShown()) {
				near_topic_dog.setVisibility(View.GONE);
			}
			// A fresh adapter is built over the same listData each time this tab is chosen.
			foundAdapter = new NearFoundAdapter(this, listData);
			mListView.setAdapter(foundAdapter);
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// An empty list means nothing has loaded yet, so paging restarts from page one.
			if (listData.size() == 0) {
				maxPagenear=1;
				pageIndexnear=1;
				getNearListRequest(this, REFRESH_NEAR);
			} else {
				// Pull-up stays on only if every fetched page held 10 items: pageIndexnear 3 means
				// two pages were fetched, so 20 items enables it and 17 disables it.
				if (listData.size()==((pageIndexnear-1)*10)) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			break;
		case R.id.near_dog:
			status=1;
			near_typechoice.setBackgroundResource(R.color.white);
			near_typenochoice.setBackgroundResource(R.color.backyellow);
			if (!near_topic_dog.isShown()) {
				near_topic_dog.setVisibility(View.VISIBLE);
			}
			mListView.setAdapter(dogAdapter);
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// Same rule as the nearby tab, but maxPagedog is left as it was.
			if (listDog.size() == 0) {
				pageIndexdog=1;
				getDogListRequest(null, REFRESH_DOG);
			} else {
				if (listDog.size()==((pageIndexdog-1)*10)) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			break;
		case R.id.near_topic_dog:
			// Posting a dog walk needs a stored user id; without one a login prompt is shown, at
			// most one at a time: a dialog still showing is left alone, and one that was closed is
			// replaced.
			if (spf.getUserId().equals("")) {
				if (customDialog==null) {
					customDialog=new CustomDialog(this);
					customDialog.setCanceledOnTouchOutside(false);
					customDialog.show();
					customDialog.setProgressMsg("登录后才能发布遛狗活动哦！");
					// The dialog's button and image route back into this onClick as dialog_btn and
					// dialog_delete.
					customDialog.setButtonOnClickListener(this);
					customDialog.setImgOnClickListener(this);
				} else {
					if (!customDialog.isShowing()) {
						customDialog=null;
						customDialog=new CustomDialog(this);
						customDialog.setCanceledOnTouchOutside(false);
						customDialog.show();
						customDialog.setProgressMsg("登录后才能发布遛狗活动哦！");
						customDialog.setButtonOnClickListener(this);
						customDialog.setImgOnClickListener(this);
					}
				}
			} else {
				Intent intent = new Intent(this, NearTopicActivity.class);
				intent.putExtra("id", spf.getUserId());
				// Request code 0 makes onActivityResult reload the current tab when this screen
				// returns.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.button_set:
			// Rereads the user id, resets page indexes for both tabs and reloads page one of each;
			// maxPagedog is not reset here.
			userid = spf.getUserId();
			maxPagenear=1;
			pageIndexnear=1;
			pageIndexdog=1;
			getNearListRequest(this, REFRESH_NEAR);
			getDogListRequest(null, REFRESH_DOG);
			break;
		case R.id.dialog_btn:
			customDialog.dismiss();
			customDialog=null;
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.dialog_delete:
			customDialog.dismiss();
			customDialog=null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads page one of whichever tab is shown; the handler clears that list only when the
	 * refresh answer arrives, so old items stay until then.
	 */
	private void InitData() {
		if (status == 0) {
			pageIndexnear = 1;
			getNearListRequest(null, REFRESH_NEAR);
		} else {
			pageIndexdog = 1;
			getDogListRequest(null, REFRESH_DOG);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NearMeDetailsActivity and NearTopicActivity are both started with request code 0, so
		// returning from either reloads the current tab, whatever the result code.
		switch (requestCode) {
		case 0:
			InitData();
			break;

		default:
			break;
		}
	}
	
	private ResultHandler handler = new ResultHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 96: request answered with data, 99: request failed
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				// arg1 carries the flag given to the request: values below 3 are nearby requests,
				// values above 4 are dog requests.
				if (msg.arg1 < 3) {
					ResNearDogItem result = (ResNearDogItem) msg.obj;
					switch (msg.arg1) {
					case REFRESH_NEAR:
						// A refresh replaces the list, while load-more appends to it.
						listData.clear();
						listData.addAll(result.data.items);
						mListView.stopRefresh();
						break;
					case LOAD_MORE_NEAR:
						listData.addAll(result.data.items);
						mListView.stopLoadMore();
						break;
					}
					if (status==0) {
						if (result.data.count != null) {
							int counts = Integer.parseInt(result.data.count);
							// counts is the total page count and pageIndexnear is still the page
							// just received, so equality means the last page is in and pull-up is
							// turned off; with count 2, page 2 disables it and page 1 keeps it on.
							if (counts == 0 || counts == pageIndexnear) {
								mListView.setPullLoadEnable(false);
								mListView.setFooterViewVisiable(false);
							} else {
								mListView.setPullLoadEnable(true);
								mListView.setFooterViewVisiable(true);
							}
							maxPagenear = counts;
						} else {
							mListView.setFooterViewVisiable(false);
							// With no count, maxPagenear 0 stops onLoadMore from requesting, since
							// the page index is always above 0.
							maxPagenear = 0;
						}
						pageIndexnear++;
						no_wifi.setVisibility(View.GONE);
						frameLayout_all.setVisibility(View.VISIBLE);
						foundAdapter.notifyDataSetChanged();
					} else {
						// Page answered while the other tab shows: its paging still moves on.
						maxPagenear = result.data.count != null ? Integer.parseInt(result.data.count) : 0;
						pageIndexnear++;
					}
				}else if (msg.arg1 > 4) {
					ResNearDogItem result = (ResNearDogItem) msg.obj;
					switch (msg.arg1) {
					case REFRESH_DOG:
						listDog.clear();
						listDog.addAll(result.data.items);
						mListView.stopRefresh();
						break;
					case LOAD_MORE_DOG:
						listDog.addAll(result.data.items);
						mListView.stopLoadMore();
						break;
					}
					if (status==1) {
						if (result.data.count != null) {
							int counts = Integer.parseInt(result.data.count);
							// Same last-page test as the nearby list: a count of 0, or a count
							// equal to the dog page just received, turns pull-up and the footer
							// off.
							if (counts == 0 || counts == pageIndexdog) {
								mListView.setPullLoadEnable(false);
								mListView.setFooterViewVisiable(false);
							} else {
								mListView.setPullLoadEnable(true);
								mListView.setFooterViewVisiable(true);
							}
							maxPagedog = counts;
						} else {
							mListView.setFooterViewVisiable(false);
							maxPagedog = 0;
						}
						pageIndexdog++;
						no_wifi.setVisibility(View.GONE);
						frameLayout_all.setVisibility(View.VISIBLE);
						dogAdapter.notifyDataSetChanged();
					} else {
						maxPagedog = result.data.count != null ? Integer.parseInt(result.data.count) : 0;
						pageIndexdog++;
					}
				}
				
				// After either kind of response, the no-data footer is added when the dog list is
				// empty and the list has fewer than two footers; otherwise it is removed.
				int footerCount = mListView.getFooterViewsCount();
				if (listDog.size() < 1 && footerCount < 2) {
					mListView.addFooterView(footerView, null, false);
				}else {
					mListView.removeFooterView(footerView);
				}
			} else if(msg.what == ResultHandler.RESPONSE_TIME_OUT){
				// On a timeout, a refresh only stops its refresh indicator; a load-more hides the
				// content and shows the no_wifi layout.
				if (msg.arg1 == REFRESH_NEAR || msg.arg1 == REFRESH_DOG) {
					mListView.stopRefresh();
				} else {
					no_wifi.setVisibility(View.VISIBLE);
					frameLayout_all.setVisibility(View.GONE);
				}
			}
		};
	};
	
	private void getDogListRequest(Context context, int flag) {
		// The page requested is pageIndexdog at call time, so callers set the index before
		// calling.
		String url = "http://203.0.113.1:90/LMU/Index.aspx?method=get_walkdog_list&PageIndex="+pageIndexdog;
		RequstClient.get(url, new HttpResponseHandler(context, handler, flag, new ResNearDogItem()));
	}
	
	private void getNearListRequest(Context context, int flag) {
		// Longitude and latitude are read from stored preferences at each call, together with the
		// current userid and pageIndexnear.
		DBPreferences dbs = new DBPreferences();
		String url = "http://203.0.113.1:90/LMU/Index.aspx?method=get_side_found&userid="+userid+"&Longitude="+dbs.getLongitude()+"&Latitude="+dbs.getLatitude()+"&PageIndex="+pageIndexnear;
		RequstClient.get(url, new HttpResponseHandler(context, handler, flag, new ResNearDogItem()));
	}

	@Override
	protected void onResume() {
		// Reports the page becoming visible and hidden to Baidu's statistics service.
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
		// Registers this screen with the application's activity list.
		AppApplication.getInstance().addActivity(this);
	}
}
