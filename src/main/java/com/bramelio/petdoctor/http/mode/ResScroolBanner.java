/*
 * Describes one banner: its image, target URL, status, flag and data ID. It does not extend
 * ResBase, because it only appears as an element inside ResScroolItem.items.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResScroolBanner {
	@SerializedName("ID")
	public String ID;
	@SerializedName("PhotoURL")
	public String PhotoURL;
	@SerializedName("ToURL")
	public String ToURL;
	@SerializedName("Status")
	public String Status;
	@SerializedName("Flag")
	public String Flag;
	@SerializedName("DataID")
	public String DataID;
}
