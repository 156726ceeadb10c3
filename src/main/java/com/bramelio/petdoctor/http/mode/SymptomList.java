/*
 * One symptom entry with catalog, rank and ID strings plus a local boolean flag.
 */
package com.bramelio.petdoctor.http.mode;

public class SymptomList {
	public String CatalogID;

	public String RankID;

	public String ID;

	public String SymptomName;
	
	/**
	 * With the implicit no-arg constructor, this initialiser runs, so img stays false unless the
	 * JSON supplies a value.
	 */
	public boolean img = false;
}
