/*
 * Shows one appointment's details: it reads the order code passed in the "code" extra, fetches
 * that order, and fills the views when the reply succeeds. The reply also stores the hospital id,
 * which a tap on the hospital row passes to HospitalDetailsActivity. A tap on the address row
 * opens the dialer with the contact number currently shown.
 */
package com.bramelio.petdoctor.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.doctor.HospitalDetailsActivity;
import com.bramelio.petdoctor.http.HttpResponseHandler;
import com.bramelio.petdoctor.http.RequstClient;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.OrderMedical;
import com.bramelio.petdoctor.util.ImageLoader;
import com.bramelio.petdoctor.util.MathsUtil;

public class MyCostDetailActvity extends BaseActivity implements View.OnClickListener{
    
    private TextView cost_tel,hospital_name;
    private TextView tv_costName;
    private TextView tv_costpaymentTime;
    private TextView tv_costpaymentPhone;
    private TextView tv_costOrder;
    private ImageView hospital_icon;
    
    private ImageLoader imageLoader=null;
    /**
     * Set only from a successful reply, so it stays null until the detail has loaded.
     */
    private String hospitId=null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycost_layout_detail);
		// Created before the request is sent, since the reply handler uses it for the cover image.
		imageLoader= new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.default_img);
		getIniti();
		getOrderMedicalRequest();
		
	}

	private void getIniti(){
		setHeadBack(this);
		setHeadTitle("预约详情");
		
		hospital_name=(TextView)findViewById(R.id.hospital_name);
		findViewById(R.id.Relative).setOnClickListener(this);
		cost_tel=(TextView)findViewById(R.id.cost_tel);
		findViewById(R.id.linaerLayout_hospital_addr).setOnClickListener(this);
		tv_costName=(TextView)findViewById(R.id.tv_costName);
		tv_costpaymentTime=(TextView)findViewById(R.id.tv_costpaymentTime);
		tv_costpaymentPhone=(TextView)findViewById(R.id.tv_costpaymentPhone);
		tv_costOrder=(TextView)findViewById(R.id.tv_costOrder);
		hospital_icon=(ImageView)findViewById(R.id.hospital_icon);
	}

	
	private void getOrderMedicalRequest(){
		String ordercode =getIntent().getStringExtra("code");
		String url = "http://203.0.113.10:90/ODR/Index.aspx?method=get_order_medical&ordercode="+ordercode;
		// The flag 0 is not checked; the handler branches only on msg.what.
		RequstClient.get(url, new HttpResponseHandler(this, handler, 0, new OrderMedical()));
	}
	
	private ResultHandler handler = new ResultHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==ResultHandler.RESPONSE_SUCCESS){
				OrderMedical rom= (OrderMedical)msg.obj;
				// Hides the no-data view once a detail has arrived.
				findViewById(R.id.no_data_view).setVisibility(View.GONE);
				hospitId=rom.data.HospitalID;
			    String times = MathsUtil.GetFamateTime(rom.data.BookingDate);
			    // Keeps only the part of the formatted BookingDate before its first space, then
			    // appends BookingTime.
			    String time=times.substring(0,times.indexOf(" "));
				tv_costpaymentTime.setText(time+" "+rom.data.BookingTime);
				
				String name = "";
				// A DoctorID that is empty or "0" means no doctor is set, so the beautician's name
				// is shown.
				if (!rom.data.DoctorID.isEmpty()&&!rom.data.DoctorID.equals("0")) {
					name=rom.data.DoctorName;
				}else{
					name=rom.data.BeauticianName;
				}
				
				tv_costName.setText(name);
				tv_costpaymentPhone.setText(rom.data.UserTel);
				tv_costOrder.setText(rom.data.OrderCode);
				
				hospital_name.setText(rom.data.HospitalName);
				cost_tel.setText(rom.data.ContactTel);
				imageLoader.DisplayImage(rom.data.PhotoURL_Cover, hospital_icon);
			}
		}
	};


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.linaerLayout_hospital_addr:
			//拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" +cost_tel.getText().toString().trim()));
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call;
			// the number is the trimmed text of cost_tel.
			startActivity(intent);
			break;
			
		case R.id.Relative:
			Intent intents = new Intent(MyCostDetailActvity.this, HospitalDetailsActivity.class);
			// hospitId is null if the row is tapped before the detail has loaded.
			intents.putExtra("id", hospitId);
			startActivity(intents);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Reports the page visit to Baidu's statistics service; onPause ends it.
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

}
