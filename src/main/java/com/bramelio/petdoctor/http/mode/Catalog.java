/*
 * Catalog entry with an int ID, a name, and a RankID held as a string.
 */
package com.bramelio.petdoctor.http.mode;

public class Catalog {

    public int ID;
    public String CatalogName;
    public String RankID;
}
