/*
 * Binds a hospital detail reply on top of ResBase, with doctors and beauticians nested as
 * ResDoctorItem and ResBeauticianItem, each holding its own count and items. Scalar values are
 * strings, so PhotoNum 2 reads as "2" and Score keeps "5.00".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "PhotoNum": 2,
 * "ID": 10,
 * "HospitalAddress": "测试地址",
 * "Comments": "4.0",
 * "Doctor": {
 * "count": 1,
 * "items": [
 * {
 * "ShopAddr": "",
 * "ServiceScore": 0,
 * "HeadIcon": "",
 * "DoctorTag": "",
 * "AdmitScore": 2.4,
 * "ID": 1,
 * "AdmitPrice": 0,
 * "UpdateTime": "2017-01-19 17:30:47"
 * }
 * ]
 * },
 * "Beautician": {
 * "count": 0,
 * "items": []
 * },
 * "Introduction": "测试项目",
 * "Score": "5.00"
 * }
 */

public class ResHospitalDetail extends ResBase<ResHospitalDetail> {

    @SerializedName("SAASCode")
    public String SAASCode;

    @SerializedName("HospitalName")
    public String HospitalName;

    @SerializedName("PhotoNum")
    public String PhotoNum;

    /**
     * Coordinates arrive as strings and need parsing before numeric use.
     */
    @SerializedName("Longitude")
    public String Longitude;

    @SerializedName("Latitude")
    public String Latitude;

    @SerializedName("ID")
    public String ID;

    @SerializedName("PhotoURL_Cover")
    public String PhotoURL_Cover;

    @SerializedName("HospitalAddress")
    public String HospitalAddress;

    @SerializedName("ContactTel")
    public String ContactTel;

    @SerializedName("Comments")
    public String Comments;

    /**
     * The Java field names differ from the Doctor and Beautician keys, so the annotations carry
     * the mapping. A missing object stays null.
     */
    @SerializedName("Doctor")
    public ResDoctorItem doctorItem;

    @SerializedName("Beautician")
    public ResBeauticianItem beauticianItem;

    @SerializedName("Introduction")
    public String Introduction;

    @SerializedName("Score")
    public String Score;

}
