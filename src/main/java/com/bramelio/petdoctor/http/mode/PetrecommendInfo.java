/*
 * Holds one pet breed's detail record read from a JSON reply, passing itself as ResBase's type
 * argument. No field has @SerializedName, so under Gson's default naming each field name, case
 * included, is its JSON key.
 */
package com.bramelio.petdoctor.http.mode;

public class PetrecommendInfo  extends ResBase<PetrecommendInfo> {

    public String ID;
    public String BrandEnglishName;
    public String PetBrandName;


//    产地
    public String PetSourceArea;
//    最低价格
    public String PetMinPrice;
//    最高价格
    public String PetMaxPrice;
//    评分
    public String PetRanking;
//    智珠
    public String PetIQ;
//    亲人度
    public String PetFriendly;
//    易打理
    public String PetHairRemoval;
//    易喂养
    public String PetFeedDifficulty;

//    图片
    public String PetPhotoURL_FaceIcon;
    /**
     * The face, front, flank and back photos are separate keys. Any key missing from the reply
     * leaves its field null.
     */
    public String PetPhotoURL_FrontIcon;
    public String PetPhotoURL_FlankIcon;
    public String PetPhotoURL_BackIcon;
//    body
    public String PetFigure;
    public String PetShoulder;
    public String PetWeight;
//    毛发
    public String PetHair;
//    品类id
    public String PetCatalogID;
//    故事
    public String PetStory;

}
