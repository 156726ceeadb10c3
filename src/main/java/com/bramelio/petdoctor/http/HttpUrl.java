/*
 * Holds server endpoint URLs as static Strings, each a full URL on one host and port whose method
 * query parameter names the server operation. Where a URL ends in "=" or "&", the caller appends
 * the missing value before sending; CacheRequestTask, for one, then runs its url through
 * StringUtils.urlParse and MathsUtil.getEncryptionValuePair. A URL that ends in a method name
 * takes further parameters only after "&".
 */
package com.bramelio.petdoctor.http;

/**
 * Only static fields, no methods or instance state. Six fields lack final (Hospital_List_Url,
 * Hospital_Details_Url, Doctor_List_Url, Doctor_Details_Url, Medicine_Type_Url,
 * Medicine_List_Url), so they can be reassigned at run time and are not compile-time constants;
 * code reads their current value at each use, while the final ones are fixed.
 */
public class HttpUrl {

	// 当前版本
	public static final String Check_APK = "http://203.0.113.10:90/Version/Index.aspx?method=get_newest_version";

	// 上传崩溃日志
	public static final String upload_Log_Url = "http://203.0.113.10:90/Version/Index.aspx?method=sys_crash_log";



	// ----------------------------------------------------------------------------------------
	// =========================================工具类 HTTP地址

	/* 
	 * 获取一级省份城市
	 */
	public static final String Get_City_Url = "http://203.0.113.10:90/CFG/Index.aspx?method=get_allcity";

	// 得到城市区域
	public static final String Get_Area_Url = "http://203.0.113.10:90/CFG/Index.aspx?method=get_area";

	// 获取安全码
	public static final String Get_Safecode_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_safecode";

	// 检查注册手机
	public static final String Check_Regist_Url = "http://203.0.113.10:90/USR/Index.aspx?method=check_user_exists";

	// 用户注册
	public static final String User_Regist_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_register";

	// 用户登陆
	public static final String User_Login_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_login";

	// 用户登陆日志
	public static final String Unload_UserLog_Url = "http://203.0.113.10:90/USR/Index.aspx?method=user_loginlog";

	//重置密码 
	public static final String Reset_Pwd_Url = "http://203.0.113.10:90/USR/Index.aspx?method=reset_user_pwd";

	/**
	 * Column info request; nothing is left open at the end, so extra parameters are joined with
	 * "&".
	 */
	public static final String Pet_Column_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_column_info";

	/*
	 * ===========医生接口====================================================================
	 */

	// 医院列表
	public static String Hospital_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_list";

	// 医院详情
	public static String Hospital_Details_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_info";

	// 医生列表
	public static String Doctor_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_list";

	// 医生详情
	public static String Doctor_Details_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_info";


	// 获取我的个人信息
	public static final String MyData_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_info";

	// 设置我的昵称
	public static final String MyName_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_nickname";

	// 设置我的性别
	public static final String MySex_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_sex";

	// 修改我的联系方式
	public static final String MyPhone_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_mobile";

	// 修改我的头像
	public static final String MyHead_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_faceicon";

	// 修改我的签名
	public static final String MySign_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_sign";


	/* 
	 * 收藏夹管理
	 */
	public static final String MySave_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mycollection";

	// 收藏夹 删除收藏
	public static final String Calse_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection";

	// 创建一个新的收藏
	public static final String Style_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_Collection";

	// 是否收藏
	public static final String Chag_Save_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection";

	// 更新用户密码
	public static final String Update_UserPwd_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_user_pwd&userid=";

	// 我的话题列表
	public static final String MyTask_List_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_myconsultations";

	// 获取用户消息
	public static final String MyMessage_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mymessage";

	// 删除用户消息
	public static final String Del_MyMessage_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_mymessage&message=";

	// 用户消息是否读过
	public static final String Query_MyMessageWread_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mymessagewread&userid=";

	// 用户消息 清空
	public static final String Clear_Read_Message_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_all_mymessage";

	// 用户消息置为已读
	public static final String Update_MessageRead_Url = "http://203.0.113.10:90/USR/Index.aspx?method=update_messageread&messageid=";

	// 添加医院评论
	public static final String Add_HospitalComments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=add_hospital_comment&userid=";

	// 医院用户评论查询
	public static final String Hospital_Comments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospital_comments";

	// 添加医生评论
	public static final String AddDoctorComment_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=add_doctor_comment&doctor=";

	// 医生用户评论查询
	public static final String Doctor_Comments_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_doctor_comments";

	// 获取用户宠物信息
	public static final String Query_UserPetInfo_URL = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_pet_info&userid=";

	// 添加意见
	public static final String AddUserSpit_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_user_spit&userid=";

	// 添加咨询
	public static final String Add_ConsultationInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_consultation_info&consultation=";

	// 查看所有的咨询
	public static final String Query_ConsultationInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_consultation_info&pageindex=";

	// 医院图片查询
	public static final String Query_Hospitalpic_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_hospitalpic_list&hospital=";

	// 添加收藏
	public static final String AddCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=Add_Collection&userid=";

	// 取消收藏
	public static final String DelCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_collection&collectionID=";

	// 是否收藏
	public static final String IsCollection_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_collection&userid=";

	// 添加聊天内容
	public static final String add_Chat_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_mychat";

	// 获取最新的消息
	public static final String get_ChatInfo_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mychat_info";

	// 咨询详情消息记录
	public static final String get_ChatInfoById_Url = "http://203.0.113.10:90/USR/Index.aspx?method=get_mychatinfo_by_id";

	// 主题-随机医生
	public static final String Doctor_list_Url  = "http://203.0.113.10:90/HSP/Index.aspx?method=get_random_doctor_list";

	// 当前需求的咨询
	public static final String HotTask_List_Url  = "http://203.0.113.10:90/USR/Index.aspx?method=get_recommend_consultations";

	// 我的热门咨询
	public static final String Doctor_Hot_Url  = "http://203.0.113.10:90/USR/Index.aspx?method=get_random_consultation_list";

	// 沙龙列表页面
	public static final String Pet_Activity_List_Url  = "http://203.0.113.10:90/CRC/Index.aspx?method=get_activity_list";

	// 百宝会详情页面
	public static final String Pet_Activity_Info_Url  = "http://203.0.113.10:90/CRC/Index.aspx?method=get_activity_info";

	/**
	 * Lists pet classes; Pet_Class_Num_Url sends update_petclass_readnum and Pet_Class_Detail
	 * fetches one class.
	 */
	public static final String Pet_Class_List_Url  = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_list";

	// 课堂点赞加一
	public static final String Pet_Class_Num_Url    = "http://203.0.113.10:90/CRC/Index.aspx?method=update_petclass_readnum";

	// 获取课堂详情
	public static final String Pet_Class_Detail = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_info";

	/**
	 * Same string as Pet_Class_Detail above; either field sends get_petclass_info.
	 */
	public static final String Pet_Class_Info_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_petclass_info";

	/**
	 * Deletes a medical order; the order id is appended after order=, so adding "12" ends the URL
	 * with order=12.
	 */
	public static final String Del_OrderMedical_Url = "http://203.0.113.10:90/ODR/Index.aspx?method=del_order_medical&order=";

	/**
	 * Creates a consultation; the user id is appended right after userid=.
	 */
	public static final String Add_Myconsultation_Url = "http://203.0.113.10:90/USR/Index.aspx?method=add_myconsultation&userid=";

	/**
	 * Ends at method=, so the caller appends the method name itself; Cricle_Type_Url +
	 * "get_circle_list" yields exactly the string in Circle_List_Url.
	 */
	public static final String Cricle_Type_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=";
	// 获取周边的人列表
	public static final String Near_List_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_side_found";
	/**
	 *萨摩百科请求地址
	 */
	// 病种列表
	public static final String Query_DiseaseList_Url            = "http://203.0.113.10:90/MDC/Index.aspx?method=get_disease_list";
	// 症状列表
	public static final String Query_SymptonList_Url            = "http://203.0.113.10:90/MDC/Index.aspx?method=get_symptom_list";
	// 药类型
	public static String Medicine_Type_Url                = "http://203.0.113.10:90/MDC/Index.aspx?method=get_drugtype_list";

	// 药方列表
	public static String Medicine_List_Url                = "http://203.0.113.10:90/MDC/Index.aspx?method=get_druginfo_list";

	// 养宠列表
	public static final String Query_Catalog_Url                = "http://203.0.113.10:90/PET/Index.aspx?method=get_catalog_list";
	// 推荐内容
	public static final String Query_PetrecommendList_Url       = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petrecommend_list&catalogid=";

	// 推荐内容详情
	public static final String Query_PetrecommendInfo_Url       = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petrecommend_info&recommendid=";

	// 医生预约时间
	public static final String Query_OrderScheduledate          = "http://203.0.113.10:90/ODR/Index.aspx?method=get_doctor_scheduledate";

	/**
	 * Same ODR service as Query_OrderScheduledate, but sends get_doctor_scheduletime instead of
	 * the date request.
	 */
	public static final String Query_OrderScheduletime          = "http://203.0.113.10:90/ODR/Index.aspx?method=get_doctor_scheduletime";

	/**
	 * Looks up one medical order by the code appended after ordercode=.
	 */
	public static final String Query_OrderMedical_Url           = "http://203.0.113.10:90/ODR/Index.aspx?method=get_order_medical&ordercode=";

	/**
	 * has_schedule check; nothing is left open, so any arguments follow with "&".
	 */
	public static final String Has_Schedule_Url            = "http://203.0.113.10:90/ODR/Index.aspx?method=has_schedule";

	/**
	 * Adds a medical order; the user id goes after userid=, and other values follow with "&".
	 */
	public static final String AddOrderMedical_Url             = "http://203.0.113.10:90/ODR/Index.aspx?method=add_order_medical&userid=";

	/**
	 * Ends with "&" rather than "=", so the caller appends whole name=value pairs; appending "a=1"
	 * gives ...get_ordermedical_list&a=1.
	 */
	public static final String Query_OrderMedicalList_Url       = "http://203.0.113.10:90/ODR/Index.aspx?method=get_ordermedical_list&";

	/**
	 * Reads pet info for the user id appended after userid=.
	 */
	public static final String Query_PetInfo_Url                = "http://203.0.113.10:90/PET/Index.aspx?method=get_pet_info&userid="; 
	/**
	 * Lists daily records; the parameter is spelled petID here but petid in ADD_DAILYRECORD_URL,
	 * and the server receives whichever spelling each field holds.
	 */
	public static final String Query_DailyrecordList_Url        = "http://203.0.113.10:90/PET/Index.aspx?method=get_dailyrecord_list&petID=";

	/**
	 * Adds a daily record for the pet id appended after petid=.
	 */
	public static final String ADD_DAILYRECORD_URL              = "http://203.0.113.10:90/PET/Index.aspx?method=add_dailyrecord&petid=";

	/**
	 * Deletes one daily record, its id appended after dailyrecordid=.
	 */
	public static final String Del_Dailyrecord_URL              = "http://203.0.113.10:90/PET/Index.aspx?method=del_dailyrecord&dailyrecordid=";

	// 热点
	public static final String Scrool_Banner= "http://203.0.113.10:90/CRC/Index.aspx?method=get_scroll_banner_list";

	/**
	 * Modeling list; Style_NUmAdd_Url and Style_Detail_Url act on single modeling entries.
	 */
	public static final String Style_List_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_list";

	/**
	 * Sends update_modeling_readnum; any entry id must be added with "&".
	 */
	public static final String Style_NUmAdd_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_modeling_readnum";

	/**
	 * Fetches one modeling entry through get_modeling_info.
	 */
	public static final String Style_Detail_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_modeling_info";

	/**
	 * Spa list; Spa_Details_Url fetches a single spa.
	 */
	public static final String Spa_List_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_list";

	/**
	 * get_spa_info request for one spa.
	 */
	public static final String Spa_Details_Url = "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_info";

	/**
	 * Same string as Spa_Details_Url; both send get_spa_info.
	 */
	public static final String Spa_Comments_Url =  "http://203.0.113.10:90/PET/Index.aspx?method=get_spa_info";

	/**
	 * A beautician's works through get_beautician_works.
	 */
	public static final String Beauti_OwnList_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_works";

	/**
	 * A beautician's introduction through get_beautician_introduction.
	 */
	public static final String Beauti_OwnDetail_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_beautician_introduction";

	/**
	 * Beautician list through get_modeling_beautician_list.
	 */
	public static final String Beauti_List_Url = "http://203.0.113.10:90/HSP/Index.aspx?method=get_modeling_beautician_list";

	/**
	 * Circle list; Cricle_Type_Url plus "get_circle_list" builds the same string.
	 */
	public static final String Circle_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_list";


	/**
	 * One circle's details through get_circle_info.
	 */
	public static final String Circle_Detail_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_info";

	/**
	 * Posts a circle reply through add_circle_reply.
	 */
	public static final String Add_Activity_Comments = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_reply";
	/**
	 * Adds a like to a circle through add_circle_like.
	 */
	public static final String Add_Activity_Likes = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle_like";

	/**
	 * Lists circle replies, the read side of Add_Activity_Comments.
	 */
	public static final String Circle_Comments_List_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=get_circle_reply_list";

	/**
	 * Creates a circle post through add_circle.
	 */
	public static final String Topic_Upload_Url = "http://203.0.113.10:90/CRC/Index.aspx?method=add_circle";

	/**
	 * Deletes a user's circle; unlike the other circle URLs it sits under USR, not CRC.
	 */
	public static final String DeleteCricle_Url = "http://203.0.113.10:90/USR/Index.aspx?method=del_user_circle";

	// 周围发现图片
	public static final String Query_WalkDog = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_info&walkdog=";
	// 添加周围回复
	public static final String Add_WolkDogMessage_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_message&userid=";
	// 周围发现查询记录
	public static final String Query_WalkDogMessageList_URL = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_message_list&walkdog=";
	// 周围发现用户回复
	public static final String Query_UserReplycircleList_URL = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_replycircle_list&userid=";
	// 用户发表记录
	public static final String Query_UserCircleList_Url     = "http://203.0.113.10:90/USR/Index.aspx?method=get_user_circle_list&userid=";

	// 周围发现添加
	public static final String Add_WalkDogRegistration_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog_registration&walkdog=";

	/**
	 * Lists walkdog entries; the walkdog URLs above take the entry id after walkdog=.
	 */
	public static final String Near_DogList_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_walkdog_list";

	/**
	 * Pet picture list through get_petpicshow_list.
	 */
	public static final String Picture_List_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicshow_list";

	/**
	 * Adds a praise to a pet picture; Calse_Praise_Url removes one.
	 */
	public static final String Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpicpraise";

	/**
	 * Sends cancel_petpicpraise, the reverse of Praise_Url.
	 */
	public static final String Calse_Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=cancel_petpicpraise";

	/**
	 * Lists praises on pet pictures.
	 */
	public static final String Picture_Praise_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicpraise_list";

	/**
	 * Lists pet picture comments; Picture_OneTalk_Url adds one.
	 */
	public static final String Picture_Talk_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpiccomment_list";

	/**
	 * Uploads a pet picture through insert_petpicture.
	 */
	public static final String Picture_Upload_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpicture";

	/**
	 * Inserts a single pet picture comment.
	 */
	public static final String Picture_OneTalk_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=insert_petpiccomment";

	/**
	 * One pet picture's details through get_petpicshow_info.
	 */
	public static final String Picture_Details_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=get_petpicshow_info";

	/**
	 * Asks whether a registration exists for the walkdog id appended after walkdog=.
	 */
	public static final String Is_Registration_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=is_registration&walkdog=";

	/**
	 * Creates a walkdog entry through add_walkdog.
	 */
	public static final String Topic_Dog_Url = "http://203.0.113.10:90/LMU/Index.aspx?method=add_walkdog";

	/**
	 * The six Update_Pet URLs each end with petid=, take the pet id appended there and change one
	 * property; this one sets the face icon.
	 */
	public static final String Update_PetFaceicon_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_faceicon&petid=";

	/**
	 * Pet nickname update; pet id appended after petid=.
	 */
	public static final String Update_PetName_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_nickname&petid=";

	/**
	 * Pet age update; pet id appended after petid=.
	 */
	public static final String Update_PetAge_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_age&petid=";

	/**
	 * Pet hobby update; pet id appended after petid=.
	 */
	public static final String Update_PetHobby_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_hobby&petid=";

	/**
	 * Pet sex update; pet id appended after petid=.
	 */
	public static final String Update_PetSex_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_sex&petid=";

	/**
	 * Sends update_pet_brand; pet id appended after petid=.
	 */
	public static final String Update_PetBrandname_Url = "http://203.0.113.10:90/PET/Index.aspx?method=update_pet_brand&petid=";

}
