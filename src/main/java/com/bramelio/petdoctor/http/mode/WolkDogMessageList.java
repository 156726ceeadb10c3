/*
 * One message under a dog-walking post, holding the sender's icon, sex, nickname and ID.
 */
package com.bramelio.petdoctor.http.mode;

public class WolkDogMessageList {
	public String ID;
	public String Content;
	public String PhotoURL_FaceIcon;
	public String Sex;
	public String NickName;
	public String AddTime;
	public String UserID;

}
