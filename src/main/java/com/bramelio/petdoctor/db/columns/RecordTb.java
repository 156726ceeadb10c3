/*
 * ORMLite entity for record_table, keyed by a caller-assigned string id and holding a title, image
 * URL, content, tags text and two ints, type and tagsNum.
 */
package com.bramelio.petdoctor.db.columns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="record_table")
public class RecordTb  extends BaseDaoEnabled<RecordTb,Integer>{
	  @DatabaseField(id = true)  
	  public String id;
	  @DatabaseField  
      public String title;
	  @DatabaseField   
      public String imageUrl;
	  @DatabaseField   
      public String content; 
	  @DatabaseField   
      public String tags; 
	  @DatabaseField   
      public int type; 
	  @DatabaseField   
      public int tagsNum; 
}
