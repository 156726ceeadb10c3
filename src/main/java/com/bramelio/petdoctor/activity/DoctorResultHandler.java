package com.bramelio.petdoctor.activity;

import android.content.Context;
import android.os.Message;

import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ResDoctorListItem;

/**
 * Routes results from CacheRequestTask to DoctorFragment. RESPONSE_SUCCESS is a result and arg1 carries
 * the request code: 0 is doctors, 1 is consultations.
 */
class DoctorResultHandler extends ResultHandler {
	final DoctorFragment doctorFragment;

	DoctorResultHandler(DoctorFragment doctorFragment, Context context) {
		super(context);
		this.doctorFragment = doctorFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The base handler runs first, then the fragment's lists are replaced.
		super.handleMessage(msg);
		if (msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 0) {
			ResDoctorListItem result = (ResDoctorListItem)msg.obj;
			// The message object wraps a second ResDoctorListItem in its data field, and the items
			// come from that inner object.
			ResDoctorListItem res = result.data;
			doctorFragment.listDate = res.items;
			doctorFragment.adapter = doctorFragment.new GridAdapter(doctorFragment.getActivity(), doctorFragment.listDate);
			doctorFragment.doctor_gridview.setAdapter(doctorFragment.adapter);
		}else if(msg.what == ResultHandler.RESPONSE_SUCCESS && msg.arg1 == 1){
			ResDoctorListItem result = (ResDoctorListItem)msg.obj;
			ResDoctorListItem res = result.data;
			// onHiddenChanged asks for the consultations again while this stays null.
			doctorFragment.listConsultation = res.items;
			doctorFragment.bindNotices(doctorFragment.listConsultation);
		}
	}
}
