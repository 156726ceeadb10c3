/*
 * One breed entry of a list reply: a subset of PetrecommendInfo's keys, without a ResBase parent.
 */
package com.bramelio.petdoctor.http.mode;

public class PetrecommendList {

    public String ID;
    public String BrandEnglishName;
    public String PetBrandName;
    public String PetMaxPrice;
    public String PetMinPrice;
    public String PetFigure;
    public String PetPhotoURL_FaceIcon;

}
