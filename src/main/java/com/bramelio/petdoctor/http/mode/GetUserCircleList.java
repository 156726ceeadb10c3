/*
 * One user entry with IDs, title, content, time, like and comment counts, and the user's face
 * icon.
 */
package com.bramelio.petdoctor.http.mode;

public class GetUserCircleList {

    public String ID;
    public String PublishID;
    public String Title;
    public String Content;
    public String AddTime;
    public String LikeNum;
    public String CommentNum;
    public String UserPhotoURL_FaceIcon;

}
