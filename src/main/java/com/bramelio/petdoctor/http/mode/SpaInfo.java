/*
 * Serializable description of one spa offer: store details, prices, validity window, cover image
 * and number sold.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpaInfo implements Serializable{
	@SerializedName("ID")
	public String ID;
	@SerializedName("HospitalName")
	public String HospitalName;
	/**
	 * This field shares the class's name but is a plain string taken from the "SpaInfo" key.
	 */
	@SerializedName("SpaInfo")
	public String SpaInfo;
	@SerializedName("StoreAddr")
	public String StoreAddr;
	@SerializedName("StoreTel")
	public String StoreTel;
	@SerializedName("SpaType")
	public String SpaType;
	@SerializedName("SpaName")
	public String SpaName;
	/**
	 * Both prices are strings, so comparing or computing a discount requires parsing them first.
	 */
	@SerializedName("OriginalPrice")
	public String OriginalPrice;
	@SerializedName("CurrentPrice")
	public String CurrentPrice;
	@SerializedName("EndValidity")
	public String EndValidity;
	@SerializedName("StartValidity")
	public String StartValidity;
	/**
	 * The key is spelled "PhotoUrl" with a lowercase "rl"; the exact casing must match the JSON or
	 * the field stays null.
	 */
	@SerializedName("PhotoUrl_FaceCover")
	public String PhotoUrl_FaceCover;
	@SerializedName("SoldCount")
	public String SoldCount;
}
