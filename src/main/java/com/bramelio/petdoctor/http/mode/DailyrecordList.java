/*
 * One daily record row: the record's ID, pet ID, content, time and status, joined with the pet's
 * nickname, age and icon.
 */
package com.bramelio.petdoctor.http.mode;

public class DailyrecordList {

    public String ID;
    public String PetID;
    public String Content;
    public String AddTime;
    public String Status;
    public String PetNickName;
    public String PetAge;
    public String PetPhotoURL_FaceIcon;
}
