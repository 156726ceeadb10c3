/*
 * Binds a posted-comment reply. Under Gson's default naming the field names are the keys, numbers
 * such as StarLevel_Envi 3 become "3", and NickName, absent from the sample, stays null.
 */
package com.bramelio.petdoctor.http.mode;

/**
 * {"AddTime":"2017-03-01 17:25:45",
 "CommentsInfo":"",
 "HospitalID":4,
 "StarLevel_Envi":3,
 "StarLevel_Equi":5,
 "UserID":"2",
 "ReturnStatus":"3",
 "Message":"添加成功！"
 }
 */

public class ResAddPostalComment extends ResBase<ResAddPostalComment> {


    public String AddTime;
    public String CommentsInfo;
    public String HospitalID;
    public String NickName;
    public String StarLevel_Envi;
    public String StarLevel_Equi;
    public String UserID;

}
