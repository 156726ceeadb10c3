/*
 * Wraps one private SharedPreferences file as typed getters and setters for the user's profile,
 * pet details, topic prompt text, user type and the home banner list. Every value is stored as a
 * String. Each getter returns "" when its key is absent, except getScroolBanner, which falls back
 * to a built-in list of URLs joined by '@'. Each setter opens an editor, writes one key and
 * commits, so a SettingPreferences created anywhere afterwards reads the new value. Values are
 * saved under the exact key strings declared here, some capitalised like "Mobile", so renaming a
 * key leaves earlier saved values unreachable.
 */
package com.bramelio.petdoctor.db;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bramelio.petdoctor.AppApplication;

public class SettingPreferences
{
	/** 配置文件名 **/
	private final String PREFS_NAME = "com.preferences.db";

	/** 用户id **/
	private final String UserId = "user_id";

	/** 用户头像id */
	private final String Pictureid = "picture_id";

	/** 用户头像图片url **/
	private final String PictureHeadUrl = "picture_url";

	/** 用户昵称 **/
	private final String nicKName = "nickname";

	/** 用户电话号码 **/
	private final String mobile = "Mobile";

	/** 用户个性签名 **/
	private final String Signature = "Signature";

	/** 宠物编号 */
	private final String PetID = "PetID";

	/** 性别 **/
	private final String Sex = "Sex";

	/** 首页滚动广告 **/
	private final String ScroolBanner = "scroolbanner";

	/** 宠物昵称 **/
	private final String petNickName = "petNickName";

	/** 宠物爱好 **/
	private final String petHobby = "petHobby";

	/** 宠物性别 **/
	private final String petSex = "petSex";

	/** 宠物类名 **/
	private final String petCatalogName = "petCatalogName";

	/** 宠物品种 **/
	private final String petBrandName = "PetBrandName";

	/** 宠物头像 **/
	private final String petPhotoURL_FaceIcon = "PetPhotoURL_FaceIcon";

	/** 宠物年龄 **/
	private final String petAge = "petAge";
	
	/** 关注列表是否弹出提示框标题 **/
	private final String TopicTitle = "topictitle";
	
	/** 关注列表是否弹出提示框内容  **/
	private final String TopicContent = "topiccontent";

	/**用户类型（普通用户）**/
	private final String type = "type";
	
	/**
	 * Store handle, set once in the constructor and used by every getter and setter.
	 */
	private SharedPreferences shareData;

	public SettingPreferences()
	{
		// The file is opened through the application object, so it is the same store whichever
		// screen creates the instance, and MODE_PRIVATE keeps it to this app.
		shareData = AppApplication.getInstance().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
	}

	public String getTopicTitle()
	{
		// Returns "" until setTopicTitle has stored a value.
		return 	shareData.getString(TopicTitle, "");
	}

	public void setTopicTitle(String p_topicTitle)
	{
		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(TopicTitle, p_topicTitle);
		// commit writes to disk on the calling thread before returning, unlike apply.
		editor.commit();
	}

	public String getTopicContent()
	{
		return 	shareData.getString(TopicContent, "");
	}

	public void setTopicContent(String p_topicContent)
	{
		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(TopicContent, p_topicContent);
		editor.commit();
	}
	
	/**
	 * Passing null to putString removes the key, so after setUserId(null), getUserId returns "".
	 */
	public void setUserId(String p_userid)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(UserId, p_userid);
		editor.commit();
	}

	public String getUserId()
	{
		// SpitslotActivity reads this id and sends "" to the server when the user has none.
		return shareData.getString(UserId, "");
	}

	public void setPictureId(String p_pictureid)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(Pictureid, p_pictureid);
		editor.commit();
	}

	public String getPictureId()
	{
		return shareData.getString(Pictureid, "");
	}

	public void setPictureUrl(String p_pictureurl)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(PictureHeadUrl, p_pictureurl);
		editor.commit();
	}

	public String getPictureUrl()
	{
		return shareData.getString(PictureHeadUrl, "");
	}

	/**
	 * Reads the same "nickname" key that setNickName writes, despite the different spelling of the
	 * two method names.
	 */
	public String getNicKName()
	{
		return shareData.getString(nicKName, "");
	}

	public void setNickName(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(nicKName, name);
		editor.commit();
	}

	/**
	 * Stored under the capitalised key "Mobile"; a lookup with "mobile" finds nothing.
	 */
	public String getMobile()
	{
		return shareData.getString(mobile, "");
	}

	public void setMobile(String p_mobile)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(mobile, p_mobile);
		editor.commit();
	}

	public String getSignature()
	{
		return shareData.getString(Signature, "");
	}

	public void setSignature(String p_Signature)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(Signature, p_Signature);
		editor.commit();
	}

	public void setPetID(String p_PetID)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(PetID, p_PetID);
		editor.commit();
	}

	/**
	 * Pet number as stored by setPetID, or "" if none was stored.
	 */
	public String getPetID()
	{
		return shareData.getString(PetID, "");
	}

	public void setSex(String p_Sex)
	{

		SharedPreferences.Editor editor = shareData.edit();
		editor.putString(Sex, p_Sex);
		editor.commit();
	}

	public String getSex()
	{
		return shareData.getString(Sex, "");
	}

	public String getPetNickName()
	{
		return shareData.getString(petNickName, "");
	}

	public void setPetNickName(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petNickName, name);
		editor.commit();
	}

	public String getPetHobby()
	{
		return shareData.getString(petHobby, "");
	}

	public void setPetHobby(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petHobby, name);
		editor.commit();
	}

	public String getPetSex()
	{
		return shareData.getString(petSex, "");
	}

	public void setPetSex(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petSex, name);
		editor.commit();
	}

	public String getPetCatalogName()
	{
		return shareData.getString(petCatalogName, "");
	}

	public void setPetCatalogName(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petCatalogName, name);
		editor.commit();
	}

	public String getPetBrandName()
	{
		return shareData.getString(petBrandName, "");
	}

	public void setPetBrandName(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petBrandName, name);
		editor.commit();
	}

	/**
	 * Pet avatar URL, kept under the key "PetPhotoURL_FaceIcon".
	 */
	public String getPetPhotoURL_FaceIcon()
	{
		return shareData.getString(petPhotoURL_FaceIcon, "");
	}

	public void setPetPhotoURL_FaceIcon(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petPhotoURL_FaceIcon, name);
		editor.commit();
	}

	public String getPetAge()
	{
		return shareData.getString(petAge, "");
	}

	public void setPetAge(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(petAge, name);
		editor.commit();
	}
	/**
	 * Stores the whole banner list as one string; getScroolBanner returns it as it is.
	 */
	public void setScroolBanner(String name)
	{
		Editor editor = shareData.edit();
		editor.putString(ScroolBanner, name);
		editor.commit();
	}
	
	public String getType()
	{
		// User type string, or "" when none has been set.
		return 	shareData.getString(type, "");
	}
	
	public void setType(String s)
	{
		Editor editor = shareData.edit();
		editor.putString(type, s);
		editor.commit();
	}

	public String getScroolBanner()
	{
		// Default of four image URLs separated by '@', used only while no banner list has been
		// saved.
		String urlString = "http://testweb.iecworld.com/cwu/upload/2010072115193052.jpg@http://tong.qingdaonews.com/uploadfile/shop/2007811-167-9155.jpg@http://docs.ebdoor.com/Image/ProductImage/0/1263/12630056_1.jpg@http://docs.ebdoor.com/Image/ProductImage/0/1263/12630046_1.jpg";
		// A saved list fully replaces the default; setScroolBanner(null) removes the key, so the
		// default comes back.
		return shareData.getString(ScroolBanner, urlString);
	}

}
