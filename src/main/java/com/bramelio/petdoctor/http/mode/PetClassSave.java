/*
 * Flat record of one saved item whose fields cover several sources: spa, hospital, beautician,
 * store address, read count and three prices, alongside IDs, flag, time and status.
 */
package com.bramelio.petdoctor.http.mode;

//宠课堂收藏对象
public class PetClassSave {

    public String ID;
    public String DataID;
    public String Flag;
    public String AddTime;
    public String Status;
    public String ReadNum;
    public String Source;
    public String SpaName;
    public String Photo;
    public String Title;
    /**
     * OriginalPrice, CurrentPrice and ReferencePrice are strings; parse them before comparing.
     */
    public String OriginalPrice;
    public String CurrentPrice;
    public String ReferencePrice;
    public String HospitalName;
    public String BeauticianName;
    public String StoreAddr;
    public String PhotoURL_FaceCover;
}
