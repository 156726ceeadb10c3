/*
 * Serializable booking-order record holding contact name and phones, hospital, doctor and
 * beautician names, booking date and time, order code and doctor ID.
 */
package com.bramelio.petdoctor.http.mode;

import java.io.Serializable;

public class AddOrderMedical implements Serializable {

  /**
   * Fixed explicitly, so changing it makes earlier serialized copies fail to load.
   */
  private static final long serialVersionUID = 3547606997740984948L;
  public String UserName;
  public String UserTel;
  public String ID;
  public String Mobile;
  public String HospitalName;
  public String DoctorName;
  public String BeauticianName;
  public String BookingDate;
  public String BookingTime;
  public String OrderCode;
  public String DoctorID;

}
