package com.bramelio.petdoctor.http.mode;

/**
 * check_status is not a server field; it is local selection state, starting false.
 */
public class OrderMediaclList {

	public String ID;
	public String UserName;
	public String UserTel;
	public String ContactTel;
	public String OrderCode;
	public String Mobile;
	public String BookingDate; //预约日期
	/**
	 * Slots are coded as strings 1, 2 and 3 per the note above.
	 */
	public String BookingTime;//预约时间=====1: 上午（10点-12点===2: 下午（14点-16点===3: 晚上（18点-20点
	public String DoctorID;//医生ID
	public String DoctorName;//医生名字
	public String BeauticianID;//美容ID
	public String BeauticianName;//美容院名字
	public String HospitalID;
	public String HospitalName;
	/**
	 * StatusID is a string code, 0, 1 or 2 per the note above.
	 */
	public String StatusID;//订单状态=======0: 未处理===1: 已处理==2: 处理中
	public String PhotoURL_FaceCover;
	public boolean check_status = false;

}
