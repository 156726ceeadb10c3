/*
 * Confirmation screen shown after a booking is filled in. It reads the AddOrderMedical passed as
 * the "doctorInfo" intent extra and fills in the time, phone, hospital, provider name, order code
 * and a closing wish from it. Its only action, the OK button, closes the screen.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.http.mode.AddOrderMedical;
import com.bramelio.petdoctor.util.MathsUtil;

/***
 * 填完信息确认预约页面
 *
 */
public class PaymentOrderActivity extends BaseActivity implements View.OnClickListener {
    private String str_beauti = "希望您爱宠开开心心享受我们优质的服务。";
    private String str_doctor = "希望您爱宠早日恢复健康。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_order);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setHeadTitle("确认预约");
        setHeadBack(this);
        TextView textView_payment = (TextView) findViewById(R.id.textView_payment);
        TextView textView_html = (TextView) findViewById(R.id.textView_html);
        // Rich text with the missed-appointment count highlighted; Html.fromHtml applies the font
        // color.
        String html = "<html><bold>您可以在 “我的 ” - “我的预约”中查看详细信息。若共计您" + "<font color=\"#f5856e\">5</font>" + "次爽约，您账号将可能被锁定和永久冻结。</bold></html>";

        textView_html.setText(Html.fromHtml(html));
        AddOrderMedical orderInfo = (AddOrderMedical) getIntent().getSerializableExtra("doctorInfo");
        TextView tv_paymentTime = (TextView) findViewById(R.id.tv_paymentTime);
        String dateString = MathsUtil.GetFamateTime(orderInfo.BookingDate);
        // Keeps only the text before the first space, the date part, and then appends BookingTime.
        dateString = dateString.substring(0, dateString.indexOf(" "));
        tv_paymentTime.setText(dateString + " " + orderInfo.BookingTime);

        TextView tv_paymentPhone = (TextView) findViewById(R.id.tv_paymentPhone);
        tv_paymentPhone.setText(orderInfo.UserTel);

        TextView tv_doctorHospit = (TextView) findViewById(R.id.tv_doctorHospit);
        tv_doctorHospit.setText(orderInfo.HospitalName);

        TextView tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        String dString;
        String str_type;
        // A doctor booking is assumed when either the name or the id is non-empty. For example,
        // DoctorName "" and DoctorID "" select the beautician's name and the beauty wish.
        if (!orderInfo.DoctorName.equals("") || !orderInfo.DoctorID.equals("")) {
            dString = orderInfo.DoctorName;
            str_type = str_doctor;
        } else {
            dString = orderInfo.BeauticianName;
            str_type = str_beauti;
        }
        textView_payment.setText(str_type);
        tv_doctorName.setText(dString);

        TextView textView_order = (TextView) findViewById(R.id.textView_order);
        textView_order.setText(orderInfo.OrderCode);


        findViewById(R.id.button_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only button_ok is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.button_ok:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // 统计时长 统计Activity时,必须对应
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 统计时长 统计Activity时,必须对应
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void addActivity() {
        // Registers this screen in the application's activity list.
        AppApplication.getInstance().addActivity(this);
    }
}
