/*
 * ORMLite entity backing the "location" table: a string id, an address, a time string and
 * latitude/longitude doubles.
 */
package com.bramelio.petdoctor.db.columns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="location")
public class LocationTb  extends BaseDaoEnabled<LocationTb,Integer>{
	  /**
	   * id=true makes this the primary key; ORMLite does not generate it, so the caller sets it.
	   */
	  @DatabaseField(id = true)  
	  public String id;
	  @DatabaseField  
      public String address;
	  @DatabaseField   
      public String time;
	  @DatabaseField   
      public double latitude; 
	  @DatabaseField   
      public double lontitude; 
}
