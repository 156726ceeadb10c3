/*
 * Collects the server endpoints the app calls as static String fields, each a full URL with the
 * same host and port, differing only by path segment and the value of the method query parameter.
 * Most are public static final literals, which Java treats as compile-time constants and inlines
 * into every class that reads them, so editing one requires recompiling its callers. Six non-final
 * fields are left unset in their declarations and filled in by the static initializer at the end
 * of the class. Many URLs end in an open parameter such as "&userid=", and callers must append
 * that value themselves.
 */
package com.bramelio.petdoctor.http;

/**
 * Has no instance state: every member is static, so code reads the fields through the class name
 * rather than creating an instance.
 */
public class PetDoctorApiUrls {
    //检查更新
    public final static String Check_APK = "http://203.0.113.10:90/Version/Index.aspx?method=get_newest_version";
    /**
     * Ends after the method value with no open parameter, so any further query parameters must be
     * appended starting with "&".
     */
    public final static String upload_Log_Url = "http://203.0.113.10:90/Version/Index.aspx?method=sys_crash_log";
    /**
     * Like the other URLs that end after the method value, this string does not itself pass any
     * user data.
     */
    public final static String Unload_UserLog_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_loginlog";
    public final static String Get_Area_Url = "http://203.0.113.10:90/CFG/Index.aspx?method=get_area";
    public final static String Get_City_Url = "http://203.0.113.10:90/CFG/Index.aspx?method=get_allcity";
    //初始化--绑定--注册
    public final static String Check_Regist_Url = "http://203.0.113.10:90/USR/Index.aspx?method=check_user_exists";
    /**
     * Ends at the method value, so any phone number or other input has to be supplied by the
     * caller, either appended with "&" or sent in a request body.
     */
    public final static String Get_Safecode_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_safecode";
    public final static String User_Regist_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_register";
    public final static String Reset_Pwd_Url = "http://203.0.113.10:90/USR/Index.aspx?method=reset_user_pwd";
    public final static String User_Login_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_login";
    //个人信息
    public final static String MyData_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_info";
    public final static String MyName_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_nickname";
    public final static String MySex_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_sex";
    public final static String MySign_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_sign";
    public final static String MyPhone_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_mobile";
    public final static String MyHead_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_faceicon";
    //我的宠物
    public final static String Query_UserPetInfo_URL = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_pet_info&userid=";
    public final static String Query_UserReplycircleList_URL = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_replycircle_list&userid=";
    public final static String Query_UserCircleList_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_circle_list&userid=";
    /**
     * Unlike its neighbours it has no trailing parameter, so the circle to delete has to be added
     * by the caller with "&".
     */
    public final static String DeleteCricle_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_user_circle";
    public final static String Query_PetInfo_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_pet_info&userid=";
    public final static String Update_UserPwd_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_pwd&userid=";
    public final static String IsCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=";
    public final static String AddCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=Add_Collection&userid=";
    /**
     * Its open parameter is "collectionID=", not "userid=", so the value appended here is a
     * collection id.
     */
    public final static String DelCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID=";
    //爱点评--找门诊--患病主题
    public final static String Query_DiseaseList_Url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_disease_list";
    //爱宠团--最新动态
    public final static String Picture_List_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicshow_list";
    public final static String Picture_Details_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicshow_info";
    public final static String Picture_Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicpraise_list";
    public final static String Picture_Talk_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpiccomment_list";
    public final static String Picture_OneTalk_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpiccomment";
    public final static String Picture_Upload_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpicture";
    //爱点评--留言医生
    public final static String Query_SymptonList_Url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_symptom_list";
    /**
     * Points at the CRC path although it sits in this group, so it shares that path with the
     * circle URLs further down.
     */
    public final static String Topic_Upload_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle";
    //爱点评
    public final static String Add_Myconsultation_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_myconsultation&userid=";
    /**
     * Opens with "pageindex=", so the first value appended is the page number; for page 2 and a
     * hypothetical user parameter a caller would build "...pageindex=2&userid=...".
     */
    public final static String Query_ConsultationInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_consultation_info&pageindex=";
    public final static String Query_MyMessageWread_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mymessagewread&userid=";
    /**
     * Ends with "messageid=", so the message id is appended directly.
     */
    public final static String Update_MessageRead_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread&messageid=";
    public final static String MyTask_List_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_myconsultations";
    public final static String HotTask_List_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_recommend_consultations";
    public final static String Doctor_list_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_random_doctor_list";
    public final static String Doctor_Hot_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_random_consultation_list";
    public final static String Query_Catalog_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_catalog_list";
    public final static String Add_WolkDogMessage_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_message&userid=";
    /**
     * Both walk-dog registration URLs open with "walkdog=", so the walk-dog id comes first and
     * other values follow with "&".
     */
    public final static String Is_Registration_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=is_registration&walkdog=";
    public final static String Add_WalkDogRegistration_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_registration&walkdog=";
    //养生馆
    public final static String Spa_List_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_list";
    public final static String Spa_Details_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_info";
    /**
     * Holds exactly the same string as Spa_Details_Url, so code using either field reaches the
     * same endpoint.
     */
    public final static String Spa_Comments_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_info";
    public final static String AddDoctorComment_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=add_doctor_comment&doctor=";
    public final static String AddUserSpit_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_user_spit&userid=";
    //诊所
    public static String Hospital_List_Url;
    public static String Hospital_Details_Url;
    public static String Doctor_List_Url;
    public static String Doctor_Details_Url;
    /**
     * The two comment-list URLs end at the method value, so the doctor or hospital id is appended
     * with "&".
     */
    public final static String Doctor_Comments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_comments";
    public final static String Hospital_Comments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_comments";
    public final static String Add_HospitalComments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=add_hospital_comment&userid=";
    /**
     * Ends with "hospital=", so the hospital id is appended directly.
     */
    public final static String Query_Hospitalpic_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospitalpic_list&hospital=";
    //问题详情-医生回复详情
    public final static String Add_ConsultationInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_consultation_info&consultation=";
    public final static String Clear_Read_Message_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_all_mymessage";
    //我的订单
    public final static String AddOrderMedical_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=add_order_medical&userid=";
    /**
     * Ends with a bare "&" rather than a parameter name, so the caller appends complete name=value
     * pairs; for example "userid=7&pageindex=1".
     */
    public final static String Query_OrderMedicalList_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=get_ordermedical_list&";
    /**
     * Ends with "ordercode=", so it expects an order code, while Del_OrderMedical_Url below opens
     * with "order=".
     */
    public final static String Query_OrderMedical_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=get_order_medical&ordercode=";
    public final static String Del_OrderMedical_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=del_order_medical&order=";
    /**
     * The schedule date and time URLs both end at the method value, with the doctor and date
     * supplied by the caller.
     */
    public final static String Query_OrderScheduledate = "http://203.0.113.10:90/ODR/Index.aspx?method=get_doctor_scheduledate";
    public final static String Has_Schedule_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=has_schedule";
    public final static String Query_OrderScheduletime = "http://203.0.113.10:90/ODR/Index.aspx?method=get_doctor_scheduletime";
    /**
     * Uses the same get_collection method as IsCollection_Url but without the "&userid=" suffix,
     * so callers of this field add every parameter themselves.
     */
    public final static String Chag_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection";
    //我的咨询
    public final static String get_ChatInfoById_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mychatinfo_by_id";
    public final static String get_ChatInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mychat_info";
    public final static String add_Chat_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_mychat";
    public final static String MyMessage_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mymessage";
    /**
     * Ends with "message=", unlike Update_MessageRead_Url, which uses "messageid=".
     */
    public final static String Del_MyMessage_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_mymessage&message=";
    //我的收藏
    public final static String MySave_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mycollection";
    /**
     * Uses del_collection like DelCollection_Url but without an open "collectionID=", so the
     * caller appends the full parameter.
     */
    public final static String Calse_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection";
    //讨论组
    public final static String Cricle_Type_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=";
    public final static String Scrool_Banner = "http://203.0.113.10:90/CRC/Index.aspx?method=get_scroll_banner_list";
    public final static String Circle_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_list";
    public final static String Circle_Detail_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_info";
    public final static String Circle_Comments_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_reply_list";
    public final static String Add_Activity_Comments = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_reply";
    public final static String Add_Activity_Likes = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_like";
    //亲子圈
    public final static String Pet_Column_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_column_info";
    /**
     * Both walk-dog query URLs open with "walkdog=", taking the walk-dog id first.
     */
    public final static String Query_WalkDogMessageList_URL = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_message_list&walkdog=";
    public final static String Query_WalkDog = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_info&walkdog=";
    public final static String Pet_Activity_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_activity_list";
    public final static String Pet_Activity_Info_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_activity_info";
    //宠物课堂
    public final static String Pet_Class_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_list";
    /**
     * Pet_Class_Info_Url and Pet_Class_Detail hold identical strings, so either name reaches the
     * same endpoint.
     */
    public final static String Pet_Class_Info_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_info";
    public final static String Pet_Class_Detail = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_info";
    public final static String Pet_Class_Num_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=update_petclass_readnum";
    /**
     * Medicine_Type_Url and Medicine_List_Url are non-final like the hospital and doctor fields
     * and receive their values in the static initializer.
     */
    public static String Medicine_Type_Url;
    public static String Medicine_List_Url;
    public final static String Query_PetrecommendInfo_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petrecommend_info&recommendid=";
    public final static String Query_PetrecommendList_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petrecommend_list&catalogid=";
    /**
     * The pet update URLs all open with "petid=", so the pet id is appended first and the new
     * value follows with "&".
     */
    public final static String Update_PetHobby_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_hobby&petid=";
    public final static String Update_PetName_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_nickname&petid=";
    public final static String Update_PetSex_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_sex&petid=";
    public final static String Update_PetAge_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_age&petid=";
    public final static String Update_PetFaceicon_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_faceicon&petid=";
    public final static String Update_PetBrandname_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_brand&petid=";
    public final static String ADD_DAILYRECORD_URL = "http://203.0.113.10:90/PET/Index.aspx?method=add_dailyrecord&petid=";
    /**
     * Spells its parameter "petID=" while the neighbouring pet URLs use "petid="; the string is
     * sent exactly as written.
     */
    public final static String Query_DailyrecordList_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_dailyrecord_list&petID=";
    /**
     * Ends with "dailyrecordid=", so the record id is appended directly.
     */
    public final static String Del_Dailyrecord_URL = "http://203.0.113.10:90/PET/Index.aspx?method=del_dailyrecord&dailyrecordid=";
    public final static String Topic_Dog_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog";
    //附近的人
    public final static String Near_DogList_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_list";
    public final static String Near_List_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_side_found";
    public final static String Beauti_OwnDetail_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_introduction";
    public final static String Style_List_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_list";
    public final static String Style_Detail_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_info";
    public final static String Style_NUmAdd_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_modeling_readnum";
    /**
     * Uses "add_Collection", while AddCollection_Url uses "Add_Collection" and opens "userid=";
     * each string is sent exactly as written.
     */
    public final static String Style_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_Collection";
    public final static String Beauti_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_modeling_beautician_list";
    public final static String Beauti_OwnList_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_works";
    /**
     * The praise and cancel-praise URLs end at the method value, so the picture and user ids are
     * appended with "&".
     */
    public final static String Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpicpraise";
    public final static String Calse_Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=cancel_petpicpraise";

    // The hospital, doctor and medicine list and detail URLs are assigned here
    static {
        // Each assignment is independent of the others, so their order inside the block does not
        // matter.
        Hospital_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_list";
        Hospital_Details_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_info";
        Doctor_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_list";
        Doctor_Details_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_info";
        // The medicine URLs use the MDC path, the same one used by the disease and symptom list
        // URLs above.
        Medicine_Type_Url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_drugtype_list";
        Medicine_List_Url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_druginfo_list";
    }
}
