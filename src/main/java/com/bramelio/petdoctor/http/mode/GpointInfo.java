/*
 * Serializable pair of points, each a latitude and a longitude stored as an int.
 */
package com.bramelio.petdoctor.http.mode;

import java.io.Serializable;

public class GpointInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mStartLat; // point
    public int mStartLon;// point
    public int mEndLat; // point
    public int mEndLon;// point

}
