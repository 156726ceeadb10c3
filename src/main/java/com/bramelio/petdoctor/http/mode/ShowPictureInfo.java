/*
 * Holds a fixed array of two image URL slots; both start as null, and only indexes 0 and 1 exist.
 */
package com.bramelio.petdoctor.http.mode;

public class ShowPictureInfo
{
	public String[] imageUrl=new String[2];
}
