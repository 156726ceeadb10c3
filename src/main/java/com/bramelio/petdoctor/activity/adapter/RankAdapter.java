/*
 * Two fixed choices: position 0 means nearest to me and position 1 means highest rated, so the
 * selected index doubles as the sort code.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.content.Context;

/**
 * 排序方式：0 离我最近，1 评分最高
 */
public class RankAdapter extends ChooseTypeAdapter {

	public RankAdapter(Context context) {
		super(context, new String[] { "离我最近", "评分最高" });
	}
}
