/*
 * Binds a SPA package detail reply on top of ResBase. Prices are Strings: the sample's
 * OriginalPrice 200.00 keeps its text as "200.00" and must be parsed before arithmetic. The
 * validity dates stay plain strings as sent.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {SpaName":"SPA套餐的名称",
 * EndValidity":"2017-7-8",
 * Introduction":"套餐简介",
 * OriginalPrice":200.00,
 * SpaInfo":"套餐内容",
 * CurrentPrice":20.00,
 * StartValidity":"2017-3-8",
 * "SPAPic":
 * "count":2,
 * items":[{
 * PhotoURL_Thumbnail":"",
 * Description":"",
 * ID":17,
 * IsFav":"0"                       },
 * {PhotoURL_Thumbnail":"",
 * Description":"",
 * ID":16,
 * IsFav":"0"}],
 * ReturnStatus":"3",
 * "Message":
 * }
 */

public class ResDiscussInfo extends ResBase<ResDiscussInfo> {

    @SerializedName("PhotoUrl_FaceCover")
    public String PhotoUrl_FaceCover;
    /**
     * Reuses ResActivityInfo.PicItems, whose items are PicInfo, so only each picture's
     * PhotoURL_Original is bound. ID, IsFav and the other item keys are dropped by Gson.
     */
    @SerializedName("SPAPic")
    public ResActivityInfo.PicItems SPAPic;
    @SerializedName("EndValidity")
    public String EndValidity;
    @SerializedName("StartValidity")
    public String StartValidity;
    @SerializedName("OriginalPrice")
    public String OriginalPrice;
    @SerializedName("CurrentPrice")
    public String CurrentPrice;
    @SerializedName("SpaName")
    public String SpaName;
    @SerializedName("Introduction")
    public String Introduction;
    @SerializedName("SpaInfo")
    public String SpaInfo;
    @SerializedName("StoreTel")
    public String StoreTel;
    @SerializedName("StoreAddr")
    public String StoreAddr;


}
