/*
 * Shows the details of one dog-walk event whose id comes from the intent extra "id", along with
 * its participants' avatars and a paged list of messages, and lets a logged-in user post a message
 * or sign up. Every request goes out through RequstClient with a numeric flag, and each response
 * comes back to the single ResultHandler. There, flags 0–2 are message-list pages and 3–6 are
 * message post, sign-up, sign-up status and event info. The list, pageindex, maxPage, isStatus,
 * AddTime and userid fields are shared between the click handlers and that response handler.
 * Actions that need a login open a CustomDialog that leads to LoginActivity, and onActivityResult
 * then re-queries the sign-up status.
 */
package com.bramelio.petdoctor.activity.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.LoginActivity;
import com.bramelio.petdoctor.activity.adapter.NearMeDetailAdapter;
import com.bramelio.petdoctor.activity.mine.MyDataActivity;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.emoji.SelectFaceHelper;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.PartInPics;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.http.mode.ResWolkDog;
import com.bramelio.petdoctor.http.mode.ResWolkDogMessageList;
import com.bramelio.petdoctor.http.mode.WolkDogMessageList;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.Environments;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.view.CircleDoubleImageView;
import com.bramelio.petdoctor.view.CircleImageView;
import com.bramelio.petdoctor.view.CustomDialog;
import com.bramelio.petdoctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NearMeDetailsActivity extends BaseActivity implements OnClickListener, XListView.IXListViewListener {
    /**
     * 请求码,用来接受登陆后返回的信息
     */
    private static final int REQUESTCODE = 101;
    // 没有登录，不能发送留言内容
    private static final String MESSAGEISLOGIN = "登录后才能留言哦！";
    // 没有登录不能报名
    private static final String ENROLLISLOGIN = "登录后才能报名哦！";

    /**
     * These three values are passed as the request flag and come back as msg.arg1, and the handler
     * treats any arg1 below 3 as a message-list response.
     */
    private final int LOADDATA = 0;//加载数据
    private final int REFRESH = 1;//刷新数据
    private final int LOADMORE = 2;//加载更多
    /**
     * Next page to request: getInitDate and onRefresh reset it to 1, and each successful list
     * response increments it.
     */
    private int pageindex = -1;
    /**
     * Total page count taken from the server's count field; onLoadMore only requests while
     * pageindex is at most this.
     */
    private int maxPage;//总页数

    @SuppressLint("InflateParams")
    private LayoutInflater mInflater;

    private PopupWindow popupWindow = null;
    private CustomDialog customDialog = null;

    /**
     * True only when the status query returned success with the "sign up" label, meaning the user
     * may still enroll; a successful sign-up sets it back to false.
     */
    private boolean isStatus = false;// 判断报名状态

    private RelativeLayout all, no_wifi;
    private View hide_view;
    private String id;// 说走狗的Id
    private String UserID; // 发布者ID
    /**
     * Event time string from the info response; the sign-up click passes it to TimeUtil.ifOutTime.
     */
    private String AddTime;
    /**
     * Number of 44dp avatar cells that fit across the screen, and the horizontal padding that
     * spreads them evenly; both are computed in initi.
     */
    private int avatarsPerRow;
    private int panding;
    private XListView xlist;
    private NearMeDetailAdapter adapter;
    private ImageLoader imageLoader;
    private TextView tv_enroll, tv_pic;
    private RelativeLayout relative_pic;
    private Button button_set;
    private CircleDoubleImageView nearMeDetailImage;
    private RadioGroup picGroup;
    private ImageView tv_near_sex;
    private TextView tv_near_name, tv_near_distance, tv_near_date, tv_near_time, tv_near_content, tv_near_address;
    private SettingPreferences preferences = null;
    private String userid;
    /**
     * Backing list shared with NearMeDetailAdapter; the response handler mutates it and then calls
     * notifyDataSetChanged.
     */
    private List<WolkDogMessageList> list = new ArrayList<WolkDogMessageList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_me_detailayout);
        imageLoader = new ImageLoader(this);
        imageLoader.setDefaultImage(R.drawable.login_logo);
        initi();
    }

    private void initi() {
        setHeadBack(this);
        setHeadTitle("详情");
        xlist = (XListView) findViewById(R.id.xlist_nearMeDetail);
        // Makes the bottom bar mostly opaque (220 of 255) while the two buttons inside it stay
        // more transparent (100).
        findViewById(R.id.ll_nearDetail_bottom).getBackground().setAlpha(220);

        LinearLayout ll_nearDetail_message = (LinearLayout) findViewById(R.id.ll_nearDetail_message);
        ll_nearDetail_message.getBackground().setAlpha(100);
        ll_nearDetail_message.setOnClickListener(this);
        tv_enroll = (TextView) findViewById(R.id.tv_nearDetail_enroll);
        LinearLayout ll_nearDetail_enroll = (LinearLayout) findViewById(R.id.ll_nearDetail_enroll);
        ll_nearDetail_enroll.setOnClickListener(this);
        ll_nearDetail_enroll.getBackground().setAlpha(100);
        View view = LayoutInflater.from(this).inflate(R.layout.near_me_detailayout_header, null);
        // Passing false makes the header (event info and avatars) non-selectable, so list
        // positions after it are the message rows.
        xlist.addHeaderView(view, null, false);
        xlist.setXListViewListener(this);
        xlist.setPullLoadEnable(true);
        xlist.setFooterViewVisiable(false);

        // 用来存放头像 一行显示多少个在宽度里
        avatarsPerRow = (mScreenWidth - Environments.dip2px(20)) / Environments.dip2px(44);
        panding = (mScreenWidth - Environments.dip2px(44) * avatarsPerRow) / (avatarsPerRow * 2);

        mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        nearMeDetailImage = (CircleDoubleImageView) view.findViewById(R.id.nearMeDetailImage);
        nearMeDetailImage.setOnClickListener(this);
        picGroup = (RadioGroup) view.findViewById(R.id.pic_content);
        tv_pic = (TextView) view.findViewById(R.id.tv_pic);
        relative_pic = (RelativeLayout) view.findViewById(R.id.relative_pic);
        tv_near_name = (TextView) view.findViewById(R.id.tv_near_name);
        tv_near_sex = (ImageView) view.findViewById(R.id.tv_near_sex);
        tv_near_distance = (TextView) view.findViewById(R.id.tv_near_distance);
        tv_near_date = (TextView) view.findViewById(R.id.tv_near_date);
        tv_near_time = (TextView) view.findViewById(R.id.tv_near_time);
        tv_near_content = (TextView) view.findViewById(R.id.tv_near_content);
        tv_near_address = (TextView) view.findViewById(R.id.tv_near_address);
        all = (RelativeLayout) findViewById(R.id.RelativeLayout_all);
        hide_view = findViewById(R.id.hide_view);
        no_wifi = (RelativeLayout) findViewById(R.id.include_no_wifi);
        button_set = (Button) findViewById(R.id.button_set);
        button_set.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        preferences = new SettingPreferences();
        // Data loading starts before the adapter is attached; responses arrive asynchronously and
        // update the same list instance the adapter receives.
        getInitDate(); // 调用初始化加载数据
        adapter = new NearMeDetailAdapter(this, list, mScreenDensity);
        xlist.setAdapter(adapter);
    }

    /**
     * 初始化加载数据
     */
    private void getInitDate() {
        // The user id is read fresh on each load so that the sign-up status query runs only when
        // someone is logged in.
        userid = preferences.getUserId();
        RequestQueryWolkDog(id);
        pageindex = 1;
        RequestQueryWolkDogMessageList(this, id, pageindex, LOADDATA);
        if (!userid.isEmpty())
            RequestIsWolkDogRegistration(id);
    }

    /**
     * 画图片
     *
     * @param list
     */
    public void ownPicture(List<PartInPics.PartInPic> list) {
        // Fills the participants row: an empty list hides the row, otherwise the label shows the
        // total count but only the first avatarsPerRow avatars are drawn. Each avatar opens
        // MyDataActivity for that user.
        int list_size = list.size();
        if (list_size < 1) {
            relative_pic.setVisibility(View.GONE);
        } else {
            tv_pic.setText(list_size + "人参加");

            // Clears earlier avatars so that a repeated info response does not duplicate them.
            picGroup.removeAllViews();
            int size;
            if (list.size() <= avatarsPerRow) {
                size = list.size();
            } else {
                size = avatarsPerRow;
            }

            for (int i = 0; i < size; i++) {
                // Captured as a final local so each click listener opens the profile of its own
                // participant.
                final String getid = list.get(i).UserID;
                LinearLayout liner = (LinearLayout) mInflater.inflate(R.layout.praise_group_item, null);
                liner.setPadding(panding, 0, panding, 0);
                CircleImageView img = (CircleImageView) liner.findViewById(R.id.user_img);
                img.setBorderColor(getResources().getColor(R.color.white));
                int w = AppApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.imageview_border_width);
                img.setBorderWidth(w);
                imageLoader.DisplayImage(list.get(i).PhotoURL_FaceIcon, img);
                liner.setGravity(Gravity.CENTER_VERTICAL);

                img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NearMeDetailsActivity.this, MyDataActivity.class);
                        intent.putExtra("id", getid);
                        startActivity(intent);
                    }
                });
                picGroup.addView(liner);
            }
        }
    }

    private View addFaceToolView;
    private EditText pop_text;
    private Button btn_to_face;
    private SelectFaceHelper mFaceHelper;
    /**
     * Tracks whether the emoji panel is open; the face button toggles it, and touching the text
     * field resets it to false.
     */
    private boolean isVisbilityFace;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talk_send:
                // 发送留言
                String comment_content = pop_text.getText().toString().trim();
                RequestAddWolkDogMessage(comment_content, id);
                break;
            case R.id.btn_to_face:
                // The helper is created lazily because addFaceToolView exists only after the
                // message popup has been inflated.
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    // Message 1 shows the keyboard and hides the panel, and message 2 does the
                    // reverse. Posting them delayed lets them run after the current click has been
                    // handled.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 10);
                } else {
                    isVisbilityFace = true;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 10);
                }
                break;
            case R.id.ll_nearDetail_message://弹出留言框
                userid = preferences.getUserId();
                if (userid.equals("")) {
                    // The dialog is created only when none exists, so repeated taps do not stack
                    // dialogs; both dialog buttons dismiss it and set it back to null.
                    if (customDialog == null) {
                        customDialog = new CustomDialog(this);
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                        customDialog.setButtonOnClickListener(this);
                        customDialog.setImgOnClickListener(this);
                        customDialog.setProgressMsg(MESSAGEISLOGIN);
                    }
                } else {
                    // Dropped so that the next face tap builds a helper bound to the freshly
                    // inflated popup's panel.
                    mFaceHelper = null;
                    if (popupWindow == null) {
                        ViewGroup menuView = openPopupwin(R.layout.detail_talk, getWindow().getDecorView());
                        pop_text = (EditText) menuView.findViewById(R.id.talk_text);
                        menuView.findViewById(R.id.talk_send).setOnClickListener(this);
                        btn_to_face = (Button) menuView.findViewById(R.id.btn_to_face);
                        btn_to_face.setOnClickListener(this);
                        addFaceToolView = menuView.findViewById(R.id.add_tool);
                    } else if (!popupWindow.isShowing()) {
                        ViewGroup menuView = openPopupwin(R.layout.detail_talk, getWindow().getDecorView());
                        pop_text = (EditText) menuView.findViewById(R.id.talk_text);
                        menuView.findViewById(R.id.talk_send).setOnClickListener(this);
                        btn_to_face = (Button) menuView.findViewById(R.id.btn_to_face);
                        btn_to_face.setOnClickListener(this);
                        addFaceToolView = menuView.findViewById(R.id.add_tool);
                    }
                    pop_text.setHint("跪求留言...");
                    // Opens the keyboard once the popup has had time to show.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 100);
                    pop_text.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            isVisbilityFace = false;
                            addFaceToolView.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    pop_text.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // If the input contains system-keyboard emoji, the text is filtered,
                            // converted to in-app emoji spans and written back with the cursor at
                            // the end, and a toast explains that only the app's own emoji are
                            // supported.
                            if (EmojiUtil.containsEmoji(pop_text.getText().toString())) {
                                String unicode = EmojiParser.getInstance(NearMeDetailsActivity.this).parseEmoji(EmojiUtil.filterEmoji(pop_text.getText().toString()));
                                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(NearMeDetailsActivity.this, unicode, mScreenDensity);
                                pop_text.setText(spannableString);
                                pop_text.setSelection(pop_text.getText().length());
                                Toast.makeText(NearMeDetailsActivity.this, "暂时不支持输入法自带的表情哦！请使用宠大夫专属表情", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                break;
            case R.id.ll_nearDetail_enroll://报名
                userid = preferences.getUserId();
                // 判断用户是否登录
                if (userid.equals("")) {
                    if (customDialog == null) {
                        customDialog = new CustomDialog(this);
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                        customDialog.setButtonOnClickListener(this);
                        customDialog.setImgOnClickListener(this);
                        customDialog.setProgressMsg(ENROLLISLOGIN);
                    }
                    break;
                }
                // An ifOutTime result of false means the event has expired, and the sign-up is
                // refused with a message.
                boolean isTrue = TimeUtil.ifOutTime(AddTime);
                if (!userid.isEmpty()) {
                    // When isStatus is false, either the user has already signed up or the status
                    // query did not allow sign-up, so the "already signed up" notice is shown
                    // instead.
                    if (isStatus) {
                        if (!isTrue) {
                            TimeUtil.clickRate("报名已过期。");
                            break;
                        }
                        RequestAddWolkDogRegistration(id);
                    } else {
                        TimeUtil.clickRate("您已报名，不用重复报名。");
                    }
                }
                break;
            case R.id.nearMeDetailImage:
                Intent ma = new Intent(this, MyDataActivity.class);
                ma.putExtra("id", UserID);
                startActivity(ma);
                break;
            case R.id.button_set:
                // Retry button on the no-network view reloads event info, messages and status.
                getInitDate();
                break;
            case R.id.dialog_btn:
                customDialog.dismiss();
                customDialog = null;
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.dialog_delete:
                customDialog.dismiss();
                customDialog = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE:
                // After returning from login, relabels the retry button and queries sign-up status
                // for the now logged-in user.
                button_set.setText("刷新");
                // 登录后查询报名状态
                userid = preferences.getUserId();
                if (!userid.isEmpty())
                    RequestIsWolkDogRegistration(id);
                break;
        }
    }

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (null != spanEmojiStr) {
                pop_text.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Backspace for the emoji panel: if the character before the cursor is "]", the whole
            // bracketed token is removed. For example, with "hi[abc]" and the cursor at 7,
            // lastIndexOf("[", 7) is 2, so delete(2, 7) leaves "hi"; otherwise one character is
            // deleted.
            int selection = pop_text.getSelectionStart();
            String text = pop_text.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection);
                    int end = selection;
                    pop_text.getText().delete(start, end);
                    return;
                }
                pop_text.getText().delete(selection - 1, selection);
            }
        }
    };

    /* 切换键盘与表情面板 */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            InputMethodManager inputManager = (InputMethodManager) pop_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (msg.what == 1) {
                inputManager.showSoftInput(pop_text, 0);
                addFaceToolView.setVisibility(View.GONE);
                btn_to_face.setBackgroundResource(R.drawable.keybord_smile);
            } else if (msg.what == 2) {
                inputManager.hideSoftInputFromWindow(pop_text.getWindowToken(), 0); // 隐藏
                addFaceToolView.setVisibility(View.VISIBLE);
                btn_to_face.setBackgroundResource(R.drawable.keybord_key);
            }
        }

    };

    @Override
    public void onRefresh() {
        pageindex = 1;
        RequestQueryWolkDogMessageList(null, id, pageindex, REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Only requests again while pageindex has not passed the server's page count; the handler
        // advances pageindex after each page arrives.
        if (pageindex <= maxPage) {
            RequestQueryWolkDogMessageList(null, id, pageindex, LOADMORE);
        }
    }

    /**
     * 弹出popwindow
     *
     * @param layout
     * @param view
     * @return
     */
    public ViewGroup openPopupwin(int layout, View view) {
        // Inflates a new layout and replaces popupWindow on every call, so callers must re-fetch
        // pop_text and the other views from the returned group.
        ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null, true);
        popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        // Focusable so the EditText inside can take keyboard input; the background drawable
        // together with outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 指定动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Adjust-resize keeps the bottom-anchored popup above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置位置，在底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
        return menuView;
    }

    /**
     * 查询走狗信息
     * wolk_dog 走狗Id
     */
    private void RequestQueryWolkDog(String wolkDogId) {
        String url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_info&walkdog=" + wolkDogId;
        // Flag 6 routes the response to the event-info branch, which also switches from the
        // loading view to the content or no-network view.
        RequstClient.get(url, new HttpResponseHandler(this, handler, 6, new ResWolkDog()));
    }

    /**
     * 查询走狗留言列表
     * wolk_dog 走狗Id
     * page_index 页码
     */
    private void RequestQueryWolkDogMessageList(Context context, String wolkDogId, int pageindex, int flag) {
        String url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_message_list&walkdog=" + wolkDogId + "&pageindex=" + pageindex;
        // The initial load passes the activity as context, while refresh, load-more and
        // post-message reloads pass null.
        RequstClient.get(url, new HttpResponseHandler(context, handler, flag, new ResWolkDogMessageList()));
    }

    /**
     * 添加走狗留言
     * content 留言内容
     * wolk_dog 走狗Id
     */
    private void RequestAddWolkDogMessage(String content, String walkdog) {
        // Message content is URL-encoded before being put in the query; userid must already hold
        // the current login, which the message click sets before opening the popup.
        String urlEncoderString = StringUtils.getURLEncoderString(content);
        String url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_message&userid=" + userid + "&content=" + urlEncoderString + "&walkdog=" + walkdog;
        RequstClient.get(url, new HttpResponseHandler(this, handler, 3, new ResBase<String>()));
    }


    /**
     * 添加走狗的报名
     */
    private void RequestAddWolkDogRegistration(String wolkdog) {
        String url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_registration&walkdog=" + wolkdog + "&userid=" + userid;
        // Flag 4: on success the handler relabels the button as signed up and clears isStatus.
        RequstClient.get(url, new HttpResponseHandler(this, handler, 4, new ResBase<String>()));
    }

    /**
     * 判断走狗是否重复报名
     */
    private void RequestIsWolkDogRegistration(String wolkdog) {
        String url = "http://203.0.113.10:90/LMU/Index.aspx?method=is_registration&walkdog=" + wolkdog + "&userid=" + userid;
        // Flag 5: the server's msg text becomes the sign-up button label, and it also decides
        // isStatus.
        RequstClient.get(url, new HttpResponseHandler(this, handler, 5, new ResBase<String>()));
    }

    @Override
    protected void onResume() {
        // Reports session resume and pause to the analytics service alongside the normal lifecycle
        // calls.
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
        // Registers this activity with the application singleton's activity collection.
        AppApplication.getInstance().addActivity(this);
    }

    private ResultHandler handler = new ResultHandler(this) {

        @SuppressWarnings("unchecked")
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResBase resBase;
            // arg1 carries the request flag, so any value below 3 is a message-list response cast
            // to ResWolkDogMessageList.
            if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 < 3) {
                ResWolkDogMessageList messageList = (ResWolkDogMessageList) msg.obj;
                switch (msg.arg1) {
                    case LOADDATA:
                        // Initial load and load-more append the page, while refresh clears the
                        // list first; a null items array adds nothing.
                        if (messageList.data.items != null) {
                            list.addAll(messageList.data.items);
                        }
                        break;
                    case REFRESH:
                        list.clear();
                        if (messageList.data.items != null) {
                            list.addAll(messageList.data.items);
                        }
                        break;
                    case LOADMORE:
                        if (messageList.data.items != null) {
                            list.addAll(messageList.data.items);
                        }
                        break;
                }

                if (messageList.data.count != null) {
                    // count is the total number of pages. Example with count 3: page 1 arrives
                    // while pageindex is 1, so load-more stays on and pageindex becomes 2; page 3
                    // arrives while pageindex is 3, so load-more is turned off.
                    int counts = Integer.parseInt(messageList.data.count);
                    if (counts == 0 || counts == pageindex) {
                        xlist.setPullLoadEnable(false);
                        xlist.setFooterViewVisiable(false);
                    } else {
                        xlist.setPullLoadEnable(true);
                        xlist.setFooterViewVisiable(true);
                    }
                    maxPage = counts;
                } else {
                    xlist.setFooterViewVisiable(false);
                    maxPage = 0;
                }
                // Increments only after the last-page check above, so that check compares against
                // the page just received.
                pageindex++;
                adapter.notifyDataSetChanged();
                // Both stop calls run on every success, so whichever pull gesture is active ends.
                xlist.stopRefresh();
                xlist.stopLoadMore();
            } else if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 >= 3) {
                switch (msg.arg1) {
                    case 3:
                        resBase = (ResBase) msg.obj;
                        if(resBase.code.equals("success")){
                            pageindex = 1;
                            // After a successful post, page 1 is reloaded with the REFRESH flag so
                            // the new message shows at the top, and the popup is closed.
                            RequestQueryWolkDogMessageList(null, id, pageindex, REFRESH);
                            popupWindow.dismiss();
                        }
                        break;
                    case 4:
                        resBase = (ResBase)msg.obj;
                        if (resBase.code.equals("success")) {
                            tv_enroll.setText("我已报名");
                            TagUtil.showToast(resBase.msg);
                            isStatus = false;
                        }
                        break;
                    case 5:
                        resBase = (ResBase)msg.obj;
                        if (resBase.code.equals("success") && resBase.msg.equals("我要报名")) {
                            tv_enroll.setText(resBase.msg);
                            isStatus = true;
                        } else {
                            tv_enroll.setText(resBase.msg);
                            isStatus = false;
                        }
                        break;
                    case 6:
                        hide_view.setVisibility(View.GONE);
                        no_wifi.setVisibility(View.GONE);
                        all.setVisibility(View.VISIBLE);
                        ResWolkDog dog = (ResWolkDog) msg.obj;
                        ownPicture(dog.data.PartInPic.items);
                        imageLoader.DisplayImage(dog.data.PhotoURL_FaceIcon, nearMeDetailImage);
                        tv_near_name.setText(dog.data.NickName);
                        // The server sends the sex as a string; exactly "False" selects the woman
                        // icon, and any other value selects the man icon.
                        if (dog.data.Sex.equals("False")) {
                            tv_near_sex.setImageResource(R.drawable.woman);
                        } else {
                            tv_near_sex.setImageResource(R.drawable.man);
                        }
                        tv_near_distance.setText(dog.data.PartInNum);
                        AddTime = dog.data.WalkDogTime;
                        // Shows only the text after the last "年" in the time; with no such
                        // character, lastIndexOf returns -1 and the whole string is shown.
                        String time = AddTime.substring(AddTime.lastIndexOf("年") + 1);
                        tv_near_date.setText(time);
                        tv_near_content.setText(dog.data.Content);
                        tv_near_address.setText(dog.data.Address);
                        // Stored for the poster-avatar click, which opens that user's profile.
                        UserID = dog.data.UserID;
                        break;
                }
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == 6) {
                hide_view.setVisibility(View.GONE);
                no_wifi.setVisibility(View.VISIBLE);
                all.setVisibility(View.GONE);
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == REFRESH) {
                xlist.stopRefresh();
            } else if (msg.what == ResultHandler.RESPONSE_TIME_OUT && msg.arg1 == LOADMORE) {
                xlist.stopLoadMore();
            }
        }
    };
}
