/*
 * Maps animation progress through a back easing curve that dips below the start, overshoots the
 * end, or both, depending on the ease type given to the constructor. getInterpolation hands off to
 * one of three private curve functions, and each uses the overshoot amount, or a default constant
 * when that amount is zero.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.view.animation.Interpolator;

public class BackInterpolator  implements Interpolator
{

	EasingType.Type type;
	float overshot;

	public BackInterpolator(EasingType.Type type,float overshot)
	{
		this.type = type;
		this.overshot = overshot;
	}

	@Override
	public float getInterpolation(float input)
	{
		
		// An ease type that matches none of the three branches makes every input map to 0.
		return  type == EasingType.Type.IN ? in(input,this.overshot) :
			 type == EasingType.Type.OUT ? out(input,this.overshot) :
				  type == EasingType.Type.INOUT ? inout(input,this.overshot) : 0; 
	}

	private float in(float t,float overshot)
	{
		float s = overshot == 0 ? 1.70158f : overshot  ;
		return t*t*((s+1)*t - s);
	}

	private float out(float t,float overshot)
	{
		float s = overshot == 0 ? 1.70158f : overshot  ;
		return --t*t*((s+1)*t + s) + 1;
	}

	private float inout(float t,float overshot)
	{
		float s = overshot == 0 ? 1.70158f : overshot  ;
		return ((t/=0.5f) < 1) ? 0.5f*(t*t*(((s*=(1.525))+1)*t - s))
				: 0.5f*((t-=2)*t*(((s*=(1.525))+1)*t + s) + 2);
	}
}
