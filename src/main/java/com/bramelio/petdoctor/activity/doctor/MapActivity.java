/*
 * Shows a driving route between two points carried in a GpointInfo extra and can hand the trip
 * over to Baidu Maps navigation. onCreate makes sure the application's shared BMapManager exists,
 * then initView centers the map, creates the MKSearch with its listener and starts a driving
 * search when both latitudes are non-zero. The listener draws the first route of the first plan as
 * an overlay and stores it in route. The lifecycle methods pass pause, resume, destroy and state
 * saving on to the MapView and the search module.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.GpointInfo;
import com.bramelio.petdoctor.util.TagUtil;

import java.util.ArrayList;

/**
 * 地图
 */
public class MapActivity extends BaseActivity {
	
	MKSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	RouteOverlay routeOverlay = null;
	MapView mMapView = null;
	private MapController mMapController = null;

	/**
	 * Set to 0 when a driving route result is drawn.
	 */
	int searchType = -1; // 搜索的类型，在显示时区分
	/**
	 * Null until a successful driving result arrives; SearchButtonProcess clears it again before
	 * each new search.
	 */
	MKRoute route = null; // 保存驾车/步行路线数据的变量，供浏览节点时使用
	
	/**
	 * Start and end coordinates read from the "point" extra in initView; the rest of initView
	 * dereferences it.
	 */
	GpointInfo point = null;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		AppApplication app = AppApplication.getInstance();
		// The manager lives on the application singleton, so only the first map screen creates and
		// initializes it and later ones reuse it; this happens before setContentView inflates the
		// map view.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(AppApplication.getInstance());
			app.mBMapManager.init(new AppApplication.MyGeneralListener());
		}
		setContentView(R.layout.map_layout);
		initView();
	}

	private void initView(){
		setHeadTitle("地图指路");
		setHeadBack(MapActivity.this);
		
		findViewById(R.id.show_road_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到百度导航的界面
				if(point!=null){
					startNavi();
				}else{

					TagUtil.showToast("我好像迷路了..");
				}

			}
		});
		
		point=(GpointInfo)getIntent().getSerializableExtra("point");
		mMapView = (MapView) findViewById(R.id.mapview);
		mMapController = mMapView.getController();
		
		// Centers on the start only when both its latitude and longitude are non-zero; otherwise
		// the map keeps its default center.
		if(point.mStartLat!=0&&point.mStartLon!=0){
			mMapController.setCenter(new GeoPoint(point.mStartLat,point.mStartLon));
		}
		
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		mMapView.refresh();
		/**
		 * 创建搜索模块，注册事件监听
		 */
		mSearch = new MKSearch();
		mSearch.init(AppApplication.getInstance().mBMapManager,
				new MKSearchListener() {

					@Override
					public void onGetDrivingRouteResult(MKDrivingRouteResult res,
							int error) {
						// 错误号为 4 时不作处理
						if (error != 4) {
							if (error == 0 && res != null) {
								searchType = 0;
								routeOverlay = new RouteOverlay(MapActivity.this, mMapView);
								// 此处仅展示一个方案作为示例
								routeOverlay.setData(res.getPlan(0).getRoute(0));
								mMapView.getOverlays().add(routeOverlay);
								mMapView.refresh();
								// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
								mMapView.getController().zoomToSpan(
										routeOverlay.getLatSpanE6(),
										routeOverlay.getLonSpanE6());
								// 移动到导航起点
								mMapView.getController().animateTo(res.getStart().pt);
								// Kept so getRouteContent can read the steps of the route
								// currently drawn.
								route = res.getPlan(0).getRoute(0);
							} else {
								Toast.makeText(MapActivity.this, "抱歉，未找到结果",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onGetTransitRouteResult(MKTransitRouteResult res,
							int error) {

					}

					@Override
					public void onGetWalkingRouteResult(MKWalkingRouteResult res,
							int error) {
					}

					@Override
					public void onGetAddrResult(MKAddrInfo res, int error) {
					}

					@Override
					public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
					}

					@Override
					public void onGetBusDetailResult(MKBusLineResult result,
							int iError) {
					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult res,
							int arg1) {
					}

					@Override
					public void onGetPoiDetailSearchResult(int type, int error) {
					}

					@Override
					public void onGetShareUrlResult(MKShareUrlResult result,
							int type, int error) {
					}

				});
		
		
		// Only the latitudes are tested: a start latitude of 0 shows the lost toast and skips the
		// search, while a zero longitude with non-zero latitudes still searches.
		if(point.mStartLat==0||point.mEndLat==0){
			TagUtil.showToast("宠大夫迷路了...您稍后再试");
		}else{
			SearchButtonProcess();	
		}

		
	}

	public void onPause() {
		// Each lifecycle call is forwarded to the MapView before the statistics hook and the
		// superclass.
		mMapView.onPause();
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		StatService.onResume(this);
		super.onResume();
	}


	@Override
	public void onDestroy() {
		// The search module is released before the map view, and both are nulled so a repeated
		// call finds nothing left to release.
		if (mSearch != null) {
			mSearch.destory();
			mSearch = null;
			TagUtil.showLogDebug("onDestroy mSearch");
		}
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 位置搜索
	 */
	private void SearchButtonProcess() {
		// Clears the previous route and overlay references before searching, so a failed search
		// leaves route null.
		route = null;
		routeOverlay = null;
		// 对起点终点的name进行赋值，也可以直接对坐标赋值，赋值坐标则将根据坐标进行搜索
		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = new GeoPoint(point.mStartLat, point.mStartLon);
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = new GeoPoint(point.mEndLat, point.mEndLon);
		// 实际使用中请对起点终点城市进行正确的设定
		mSearch.drivingSearch("深圳", stNode, "深圳", enNode);

	}

	/**
	 * Collects the text of every step of the stored route in order; route must be non-null, which
	 * holds only after a successful driving result.
	 */
	private ArrayList<CharSequence> getRouteContent() {
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		for (int i = 0; i < route.getNumSteps(); i++) {
			CharSequence cr = route.getStep(i).getContent();
			list.add(cr);
		}
		return list;
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
	
    /**
     * Uses the same start and end coordinates as the route search.
     */
    public void startNavi() {
       
    	 GeoPoint pt1 = new GeoPoint(point.mStartLat, point.mStartLon);
         GeoPoint pt2 = new GeoPoint(point.mEndLat, point.mEndLon);
         // 构建 导航参数
         NaviPara para = new NaviPara();
         para.startPoint = pt1;
         para.startName = "从这里开始";
         para.endPoint = pt2;
         para.endName = "到这里结束";

         try {

             // Tries the installed Baidu Maps app first; when it reports that navigation is not
             // supported, the same parameters open web navigation instead.
             BaiduMapNavigation.openBaiduMapNavi(para, this);

         } catch (BaiduMapAppNotSupportNaviException e) {

             BaiduMapNavigation.openWebBaiduMapNavi(para, this);

         }
     }
}
