/*
 * Binds a doctor's detail reply on top of ResBase and declares Serializable. Every field is a
 * String, and Gson keeps the text of numeric JSON values: BookingFee 10.12 reads as "10.12" and ID
 * 1 as "1". Score, ServiceScore and SkillScore, quoted in the sample, need parsing before
 * comparison or math. Longitude and Latitude also arrive as text such as "102.34567" and need
 * Double.parseDouble for numeric use. Keys absent from a reply, such as DoctorName or Mobile in
 * the sample, stay null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {
 * "DoctorProfile": "",
 * "Comments": "评价内容",
 * "HospitalAddress": "宠物医院地址",
 * "Longitude": "102.34567",
 * "HospitalName": "宠物医院名称",
 * "BookingFee": 10.12,
 * "School": "毕业院校",
 * "SAASDoctorID": "16",
 * "GoodatField": "擅长领域",
 * "Score": "4.6",
 * "PhotoURL_FaceCover": "",
 * "Sex": "1",
 * "RankLevel": "主治",
 * "AddTime": "2016-12-01 10:30:36",
 * "ID": 1,
 * "Latitude": "30.12678",
 * "ServiceScore": "4.9",
 * "SkillScore": "4.8"
 * }
 */

public class ResDoctorDetails extends ResBase<ResDoctorDetails> implements Serializable {
    /**
     * Set explicitly, so Java serialization does not derive the ID from the class shape and adding
     * or removing fields keeps it the same. Changing this value makes earlier serialized forms
     * fail to read with an InvalidClassException.
     */
    private static final long serialVersionUID = 4693658387041156712L;

    /**
     * 医生简介
     */
    @SerializedName("DoctorProfile")
    public String DoctorProfile;
    /**
     * 评价内容
     */
    @SerializedName("Comments")
    public String Comments;
    /**
     * 宠物医院地址
     */
    @SerializedName("HospitalAddress")
    public String HospitalAddress;
    /**
     * 坐标经度
     */
    @SerializedName("Longitude")
    public String Longitude;
    /**
     * 宠物医院名称
     */
    @SerializedName("HospitalName")
    public String HospitalName;
    /**
     * 出诊费用
     */
    @SerializedName("BookingFee")
    public String BookingFee;
    /**
     * 毕业院校
     */
    @SerializedName("School")
    public String School;
    /**
     * 医生id
     */
    @SerializedName("SAASDoctorID")
    public String SAASDoctorID;
    /**
     * 擅长领域
     */
    @SerializedName("GoodatField")
    public String GoodatField;
    /**
     * 医生姓名
     */
    @SerializedName("DoctorName")
    public String DoctorName;
    /**
     * 分数
     */
    @SerializedName("Score")
    public String Score;
    /**
     * 医生头像（封面）
     */
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
    /**
     * 医生电话
     */
    @SerializedName("Mobile")
    public String Mobile;
    /**
     * 医生头像原图(正常大小)
     */
    @SerializedName("PhotoURL_Original")
    public String PhotoURL_Original;
    /**
     * 性别  1:男  2:女
     */
    @SerializedName("Sex")
    public String Sex;
    /**
     * 职称
     */
    @SerializedName("RankLevel")
    public String RankLevel;
    /**
     * 添加时间
     */
    @SerializedName("AddTime")
    public String AddTime;
    /**
     * 医生id
     */
    @SerializedName("ID")
    public String ID;
    /**
     * 坐标纬度
     */
    @SerializedName("Latitude")
    public String Latitude;
    /**
     * 服务分数
     */
    @SerializedName("ServiceScore")
    public String ServiceScore;
    /**
     * 技能分数
     */
    @SerializedName("SkillScore")
    public String SkillScore;

}
