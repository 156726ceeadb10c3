/*
 * Binds one picture's PhotoURL_Original key. It is the item type of ResHospitalpic and
 * ResActivityInfo.PicItems.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PicInfo implements Serializable{
	@SerializedName("PhotoURL_Original")
	public String PhotoURL_Original;
}
