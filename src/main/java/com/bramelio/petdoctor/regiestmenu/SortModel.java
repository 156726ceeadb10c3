/*
 * Plain bean for one list entry: a name, the sort letter that PinyinComparator orders by, and a
 * boolean img flag.
 */
package com.bramelio.petdoctor.regiestmenu;

/**
 * 症状列表项：名称、首字母、是否选中
 */
public class SortModel {

	private String name;
	private String sortLetters;
	private boolean img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isImg() {
		return img;
	}

	public void setImg(boolean img) {
		this.img = img;
	}
}
