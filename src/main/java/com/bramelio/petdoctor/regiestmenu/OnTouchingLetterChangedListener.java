package com.bramelio.petdoctor.regiestmenu;

public interface OnTouchingLetterChangedListener {

	public void onTouchingLetterChanged(String s);

}
