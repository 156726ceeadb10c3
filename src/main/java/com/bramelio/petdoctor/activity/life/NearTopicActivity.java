/*
 * Lets a user publish a nearby dog-walking activity with an address, a declaration text and a time
 * picked from three wheels in a bottom popup. GetStringSide, GetHourSide and GetMinSide build the
 * label arrays, and GetStringSide also refills timeChage with the same dates including the year.
 * The chosen positions live in dateIndex, hourIndex and minIndex. Tapping the time label sends a
 * delayed message to mHandler, which hides the keyboard and opens the picker, and the picker's
 * confirm button copies the wheel positions back. The submit button checks both text fields and
 * sends a GET request built from them, and handler closes the screen with RESULT_OK on success.
 */
package com.bramelio.petdoctor.activity.life;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.NumericWheelAdapter;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResStyleDetail;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 *
 * Title: NearTopicActivity<br>
 * Package:com.bramelio.petdoctor.activity.life Description: 附近活动发布
 */
public class NearTopicActivity extends BaseActivity implements OnClickListener {

    /**
     * Label showing the chosen time in month-day form without the year; tapping it opens the
     * picker.
     */
    private TextView near_topic_timw;

    /**
     * Null until the picker is first opened, and each open replaces it with a new window; onClick
     * checks it so a second picker is not opened while one is showing.
     */
    private PopupWindow popupWindow = null;

    private EditText topic_dog_address;
    private EditText topic_dog_content;

    private WheelView wheeldate;
    private WheelView wheelhour;
    private WheelView wheelmin;

    /**
     * Selected positions in the date, hour and minute lists. They start at tomorrow 18:00 and are
     * written only by the picker's confirm button. They are used both to restore the wheels and to
     * build the submitted time.
     */
    private int dateIndex = 1;
    private int hourIndex = 18;
    private int minIndex = 0;

    /**
     * Full date labels with the year, index-aligned with the array GetStringSide returns. Every
     * GetStringSide call rewrites it, and the submit reads timeChage[dateIndex] for the time sent
     * to the server.
     */
    private String[] timeChage = new String[15];

    /**
     * Receives the publish response. Only a success result acts: it shows a toast, returns
     * RESULT_OK to the caller and closes this screen.
     */
    private ResultHandler handler = new ResultHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
                Toast.makeText(NearTopicActivity.this, "发布成功",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.near_topic_layout);
        // init has already called GetStringSide, so timeChage is filled before any click; this
        // second call rebuilds it with the same values.
        init();
        GetStringSide();
    }

    /**
     *
     * Title: init
     * Description: 初始化控件
     */
    private void init() {
        setHeadBack(this);

        near_topic_timw = (TextView) findViewById(R.id.near_topic_timw);
        topic_dog_address = (EditText) findViewById(R.id.topic_dog_address);
        topic_dog_content = (EditText) findViewById(R.id.topic_dog_content);

        // The default text matches dateIndex 1, hourIndex 18 and minIndex 0, giving tomorrow's
        // label followed by 18:00.
        near_topic_timw.setText(GetStringSide()[1] + " "
                + GetHourSide()[hourIndex] + ":" + GetMinSide()[0]);
        near_topic_timw.setOnClickListener(this);
        findViewById(R.id.topic_dog_btn).setOnClickListener(this);
    }

    /**
     *
     * Title: openPopupwin
     * Description:  打开底部时间选择器
     */
    public ViewGroup openPopupwin() {
        // Builds a new picker on every call. It inflates the wheel layout, fills the three wheels,
        // sets them to the saved indices and shows the window at the bottom of the screen, then
        // returns the inflated root.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup menuView = (ViewGroup) inflater.inflate(
                R.layout.pop_near_topic, null, true);
        wheeldate = (WheelView) menuView.findViewById(R.id.wheeldate);
        wheelhour = (WheelView) menuView.findViewById(R.id.wheelhour);
        wheelmin = (WheelView) menuView.findViewById(R.id.wheelmin);

        // The popup's confirm button is routed through onClick, which copies the wheel positions
        // back into the indices.
        menuView.findViewById(R.id.netopic_sub).setOnClickListener(this);

        wheeldate.setAdapter(new NumericWheelAdapter(GetStringSide()));
        wheelhour.setAdapter(new NumericWheelAdapter(GetHourSide()));
        wheelmin.setAdapter(new NumericWheelAdapter(GetMinSide()));

        wheeldate.setCurrentItem(dateIndex);
        wheelhour.setCurrentItem(hourIndex);
        wheelmin.setCurrentItem(minIndex);

        popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
        popupWindow.update();
        return menuView;

    }

    /**
     *
     * Title: GetMinSide
     * Description: 分
     * @return 分数组
     */
    private String[] GetMinSide() {
        // Two-digit minute labels "00" to "59"; the position equals the minute value, so index 5
        // gives "05".
        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            if (i < 10) {
                minutes[i] = "0" + i;
            } else {
                minutes[i] = i + "";
            }
        }
        return minutes;
    }

    /**
     *
     * Title: GetHourSide
     * Description: 时
     * @return 时数组
     */
    private String[] GetHourSide() {
        // Same scheme for hours: 24 labels "00" to "23", with the index equal to the hour.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            if (i < 10) {
                hours[i] = "0" + i;
            } else {
                hours[i] = i + "";
            }
        }
        return hours;
    }

    /**
     *
     * Title: GetStringSide
     * Description:  日
     * @return 日数组
     */
    public String[] GetStringSide() {
        // Builds 15 day labels starting today, each "M月D日 周X", and writes matching labels with the
        // year into timeChage. Days past the end of this month continue from day 1 of the next
        // month, or of January of the next year when the current month is 12.
        String[] time = new String[15];
        Calendar calCalendar = Calendar.getInstance(Locale.CHINA);
        // 获得当前年份，默认获取系统当前时间
        int Year = calCalendar.get(Calendar.YEAR);
        // 获得当前月份，默认获取系统当前时间
        int Month = calCalendar.get(Calendar.MONTH) + 1;
        // 获得当前日，默认获取系统当前时间
        int Day = calCalendar.get(Calendar.DAY_OF_MONTH);
        // 返回值一般为 28,29,30,31之间(某月最后一天) 获得当前月最大天数 ，默认获取系统当前时间
        int OverDay = calCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //当前月 剩余天数
        int index = OverDay - Day;
        // Example: on day 25 of a 30-day month, index is 5, so i 0..5 give days 25..30 and i 6..14
        // give days 1..9 of the next month. Every month has at least 28 days, so 15 entries never
        // reach past the following month.
        int nextMonthDay = 1;
        for (int i = 0; i < time.length; i++) {
            if (i <= index) {
                timeChage[i] = Year + "年" + Month + "月" + (Day + i) + "日 "
                        + getWeek(Year, Month, Day + i, calCalendar);
                time[i] = Month + "月" + (Day + i) + "日 "
                        + getWeek(Year, Month, Day + i, calCalendar);
            } else {
                if (Month == 12) {
                    timeChage[i] = (Year + 1) + "年" + 1 + "月" + nextMonthDay + "日 "
                            + getWeek(Year + 1, 1, nextMonthDay, calCalendar);
                    time[i] = 1 + "月" + nextMonthDay + "日 "
                            + getWeek(Year + 1, 1, nextMonthDay, calCalendar);
                } else {
                    timeChage[i] = Year + "年" + (Month + 1) + "月" + nextMonthDay + "日 "
                            + getWeek(Year, Month + 1, nextMonthDay, calCalendar);
                    time[i] = (Month + 1) + "月" + nextMonthDay + "日 "
                            + getWeek(Year, Month + 1, nextMonthDay, calCalendar);
                }
                nextMonthDay++;
            }
        }
        return time;
    }

    /**
     *
     * Title: getWeek
     * Description: 格式化星期
     */
    private String getWeek(int year, int month, int day, Calendar calCalendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so slot 0 is never used.
        String[] weekDays = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Calendar months are zero-based, hence month - 1. This moves the shared calendar, but
        // that does not disturb GetStringSide, which read the year, month, day and month length
        // before its loop.
        calCalendar.set(year, month - 1, day);
        int number = calCalendar.get(Calendar.DAY_OF_WEEK);
        return weekDays[number];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_dog_btn:
                // Each check ends the switch with break, so nothing is sent until both address and
                // content are non-empty; whitespace-only text still passes.
                if (topic_dog_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入发起活动的地点", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                if (topic_dog_content.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入此次活动的宣言", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                // The sent time uses the label with the year plus a space and "HH:mm"; for
                // example, date index 1, hour 18 and minute 0 give tomorrow's full label and
                // "18:00". The user id comes from the "id" intent extra.
                TopicDogRequest(getIntent().getStringExtra("id"), topic_dog_content.getText().toString(), topic_dog_address.getText().toString(), timeChage[dateIndex] + " " + GetHourSide()[hourIndex] + ":" + GetMinSide()[minIndex]);

                break;

            case R.id.near_topic_timw:
                // Opens the picker only when none exists or the existing one is hidden. The 10 ms
                // delayed message lets mHandler hide the keyboard first.
                if (popupWindow == null) {
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(1), 10);
                } else {
                    if (!popupWindow.isShowing()) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 10);
                    }
                }
                break;

            case R.id.netopic_sub:
                // The label is rebuilt from a fresh GetStringSide call without the year. The
                // indices saved here are what the next open and the submit use.
                near_topic_timw.setText(GetStringSide()[wheeldate.getCurrentItem()] + " " + GetHourSide()[wheelhour.getCurrentItem()] + ":" + GetMinSide()[wheelmin.getCurrentItem()]);
                minIndex = wheelmin.getCurrentItem();
                dateIndex = wheeldate.getCurrentItem();
                hourIndex = wheelhour.getCurrentItem();
                popupWindow.dismiss();
                break;

            default:
                break;
        }

    }

    // 收起软键盘后打开时间选择器
    private Handler mHandler = new Handler() {
        // Overrides dispatchMessage itself, so every message sent here arrives in this code. Only
        // what == 1 hides the keyboard from both input fields and then opens the picker.
        @SuppressLint("ServiceCast")
        @Override
        public void dispatchMessage(Message msg) {

            InputMethodManager inputManager = (InputMethodManager) topic_dog_address.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager input = (InputMethodManager) topic_dog_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (msg.what == 1) {
                inputManager.hideSoftInputFromWindow(topic_dog_address.getWindowToken(), 0);
                input.hideSoftInputFromWindow(topic_dog_content.getWindowToken(), 0);
                openPopupwin();
            }
        }
    };

    /**
     *
     * Title: TopicDogRequest
     * Description: 活动发布请求
     * @param id           用户id
     * @param content      活动宣言
     * @param address      活动地址
     * @param walktime    活动遛狗时间
     */
    private void TopicDogRequest(String id, String content, String address,
                                 String walktime) {
        // The user id is inserted as given, while content, address and time are URL-encoded
        // because they can hold Chinese text and spaces.
        String url = "http://203.0.113.1:90/LMU/"
                + "Index.aspx?method=add_walkdog&userid=" + id + "&content="
                + StringUtils.getURLEncoderString(content) + "&address="
                + StringUtils.getURLEncoderString(address) + "&walkdogtime="
                + StringUtils.getURLEncoderString(walktime);

        // The response is parsed into ResStyleDetail and delivered to handler with flag 0; handler
        // acts only on the success result.
        RequstClient.get(url, new HttpResponseHandler(this, handler, 0,
                new ResStyleDetail()));
    }

    @Override
    protected void onResume() {
        // 页面对用户可见时调用，用于统计页面打开时长
        StatService.onResume(this);
        super.onResume();
    }


    @Override
    protected void onPause() {
        // 页面对用户不可见时调用，用于统计页面打开时长
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void addActivity() {
        AppApplication.getInstance().addActivity(this);

    }
}
