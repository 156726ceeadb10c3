/*
 * Three easing directions, in, out and both, as a nested enum.
 */
package com.bramelio.petdoctor.activity.doctor;

public class EasingType {

	public static enum Type {
		IN,
		OUT,
		INOUT;
	}

}
