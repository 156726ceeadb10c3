/*
 * Shows one pet class article and lets a logged-in user collect it or share it. onCreate reads the
 * article id from the intent, checks the collection state if a user id is stored, and requests the
 * article through CacheRequestTask. Every reply lands in handler, tagged in msg.arg1: 1 for the
 * article, 2 for adding, 3 for the state check and 4 for removal. The article body is converted
 * from HTML on a worker thread and posted back to handler as flag 0. isCollect and collectionId,
 * set from replies, decide whether the save button adds or removes, and which record a removal
 * targets.
 */
package com.bramelio.petdoctor.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResAddCollection;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResPetClassInfo;
import com.bramelio.petdoctor.util.MyImageGetter;
import com.bramelio.petdoctor.util.MyTagHandler;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.SharePopupWindow;

public class PetClassDetailActivity extends BaseActivity implements View.OnClickListener {
    
    TextView title;
    TextView contentTx;
    TextView time;
    private CustomDialog customDialog;
    String progressMessage = "登录后才能收藏文章哦。";
    ProgressBar progress;
    
    /**
     * Handler tags for the parsed HTML and the article reply; the collection calls use 2, 3 and 4
     * as literals.
     */
    final int SET_HTML_TEXT = 0;
    final int GET_CLASS_DETAIL = 1;
    
    /**
     * Read again from SettingPreferences on each save tap, so a login made after this screen
     * opened is picked up.
     */
    String userid = null;
    String dataID = null;
    /**
     * Record id taken from the add reply or the state-check reply; removal sends it, so it must
     * have been set by one of them first.
     */
    String collectionId = null;
    /**
     * Whether the article is collected; it decides whether the save button adds or removes.
     */
    boolean isCollect = false;
    ImageView collectImg;
    SettingPreferences preference = null;
    SharePopupWindow sharePopup = null;
    /**
     * Article reply. It stays null until the article loads, and the share button does nothing
     * before then.
     */
    ResPetClassInfo resInfo = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_class_detail);
        title = (TextView) findViewById(R.id.recommend_info_title);
        contentTx = (TextView) findViewById(R.id.recommend_info_content);
        
        time = (TextView) findViewById(R.id.class_send_time);
        // The id extra from the list screen names the article in every request here.
        dataID = getIntent().getStringExtra("id");
        findViewById(R.id.pet_detail_back).setOnClickListener(this);
        findViewById(R.id.pet_detail_share).setOnClickListener(this);
        collectImg = (ImageView) findViewById(R.id.pet_detail_save);
        progress = (ProgressBar) findViewById(R.id.class_progressbar);
        collectImg.setOnClickListener(this);
        
        // The state check is sent before the article request. Their replies may arrive in either
        // order because they use different flags.
        initCollectionState();
        getPetInfoRequest();
    }
    
    private void initCollectionState() {
        preference = new SettingPreferences();
        userid = preference.getUserId();
        // Only a non-empty stored id triggers the state check, so users who are not logged in keep
        // the uncollected default.
        if (!userid.equals("")) {
            addCollectionRequest("http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=", 3);
        }
    }
    
    private void getPetInfoRequest() {
        String url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_info&petclass=" + dataID;
        // Reading from the cache is always allowed for the article, and no context is passed.
        new CacheRequestTask(null, handler, url).startAsyncTask(GET_CLASS_DETAIL, true,
                new ResPetClassInfo());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pet_detail_back:
                finish();
                break;
            case R.id.pet_detail_share:
                if (resInfo != null) {
                    // The popup is built once from the loaded article and reused on later taps.
                    if (sharePopup == null) {
                        String title = resInfo.data.Title;
                        String imgUrl = resInfo.data.PhotoURL_FaceCover;
                        String shareUrl = resInfo.data.SharePath;
                        sharePopup = new SharePopupWindow(this, title, imgUrl, shareUrl);
                    }
                    sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    sharePopup.update();
                }
                break;
            case R.id.pet_detail_save:
                userid = preference.getUserId();
                if (userid.isEmpty() && userid.length() == 0) {
                    // Opens the login prompt only if none is already showing, so repeated taps
                    // don't stack dialogs. The prompt's buttons report back to this same onClick.
                    if ((userid.isEmpty() || (userid.isEmpty() && userid.length() == 0))
                            && (customDialog == null || !customDialog.isShowing())) {
                        customDialog = new CustomDialog(this);
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                        customDialog.setButtonOnClickListener(this);
                        customDialog.setImgOnClickListener(this);
                        customDialog.setProgressMsg(progressMessage);
                    }
                } else {
                    // Toggles by state: add with flag 2 when not collected, otherwise remove the
                    // record in collectionId with flag 4.
                    if(!isCollect){
                        addCollectionRequest("http://203.0.113.10:90/USR/Index.aspx?method=Add_Collection&userid=", 2);
                    }else {
                        delCollectionRequest();
                    }
                }
                break;
            case R.id.dialog_btn:
                // The confirm button closes the prompt and opens the login screen, while the close
                // icon only dismisses it. Both clear customDialog so the next tap can build a new
                // one.
                customDialog.dismiss();
                customDialog = null;
                startActivity(new Intent(PetClassDetailActivity.this, LoginActivity.class));
                break;
            case R.id.dialog_delete:
                customDialog.dismiss();
                customDialog = null;
                break;
        }
    }
    
    private void addCollectionRequest(String urls, int flag) {
        if (userid != null && !userid.equals("")) {
            // urls must end with the userid parameter, since the id is appended directly. The
            // fixed flag=4 in the query is separate from the handler flag passed below.
            String url = urls + userid + "&dataID=" + dataID + "&flag=4";
            // The handler flag (2 for add, 3 for state check) picks which reply branch runs.
            RequstClient.get(url, new HttpResponseHandler(null, handler, flag,
                    new ResAddCollection()));
        }
    }
    
    private void delCollectionRequest() {
        String urlString = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID="
                + collectionId;
        // A successful flag 4 reply switches the button back to uncollected.
        RequstClient.get(urlString, new HttpResponseHandler(null, handler, 4,
                new ResBase<>()));
    }
    
    ResultHandler handler = new ResultHandler(this) {
        
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first switch handles the article by arg1 alone; the second handles collection
            // replies and runs only on success.
            switch (msg.arg1) {
                // The parser thread builds its message with Message.obtain, so its what stays 0,
                // not the success code, and it skips the success-only block below.
                case SET_HTML_TEXT:
                    Spanned spanned = (Spanned) msg.obj;
                    contentTx.setText(spanned);
                    // LinkMovementMethod makes links in the parsed content respond to taps.
                    contentTx.setMovementMethod(LinkMovementMethod.getInstance());
                    progress.setVisibility(View.INVISIBLE);
                    break;
                case GET_CLASS_DETAIL:
                    // A failed article request leaves the title empty and the progress bar
                    // showing, since only flag 0 hides it.
                    if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
                        resInfo = (ResPetClassInfo) msg.obj;
                        title.setText(resInfo.data.Title);
                        time.setText("发布时间: " + resInfo.data.AddTime);
                        // parse the HTML content off the UI thread, then post it back as SET_HTML_TEXT
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                // Html.fromHtml uses MyImageGetter for img tags and MyTagHandler
                                // for tags Html itself does not handle.
                                Spanned spanned = Html.fromHtml(resInfo.data.Content, new MyImageGetter(
                                        PetClassDetailActivity.this, contentTx), new MyTagHandler(PetClassDetailActivity.this, null));
                                Message msg = Message.obtain();
                                msg.obj = spanned;
                                msg.arg1 = SET_HTML_TEXT;
                                // Hands the result to handler, which sets contentTx and hides the
                                // progress bar.
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                    break;
            }
            if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
                switch (msg.arg1) {
                    case 2:
                        if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
                            ResAddCollection rac = (ResAddCollection) msg.obj;
                            // Keeps the new record id so a later removal can target it.
                            collectionId = rac.data.id;
                            isCollect = true;
                            collectImg.setImageResource(R.drawable.action_save);
                            TagUtil.showCenterToast("收藏成功");
                        }
                        break;
                    case 3:
                        if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
                            ResAddCollection racs = (ResAddCollection) msg.obj;
                            // collectionId is taken from the reply in both outcomes. The msg text
                            // decides the state, and any text other than the literal checked here
                            // counts as collected.
                            collectionId = racs.data.id;
                            if (racs.msg.equals("未收藏")) {
                                isCollect = false;
                                collectImg.setImageResource(R.drawable.no_zan_icon);
                            } else {
                                collectImg.setImageResource(R.drawable.action_save);
                                isCollect = true;
                            }
                        }
                        break;
                    case 4:
                        // collectionId is left as it is; the next add replaces it.
                        isCollect = false;
                        collectImg.setImageResource(R.drawable.no_zan_icon);
                        TagUtil.showCenterToast("取消收藏");
                        break;
                }
                
            }
        }
    };
    
    @Override
    protected void onResume() {
        // Reports screen start and end to Baidu's mobile statistics service.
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
		// Adds this activity to the application-wide list kept by AppApplication.
		AppApplication.getInstance().addActivity(this);
	}
}
