/*
 * Binds UserInfo items through ViewAdapter with one StudentViewHolder per cell; the constructor
 * takes only a context, so no data list is given at construction.
 */
package com.mirodor.classmate.yj.adapter;

import android.content.Context;

import com.alviro.xui.adapter.ViewAdapter;
import com.mirodor.classmate.yj.holder.StudentViewHolder;
import com.mirodor.classmate.yj.model.UserInfo;

public class StudentsGridViewAdapter extends ViewAdapter<UserInfo, StudentViewHolder> {
	public StudentsGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	protected StudentViewHolder createViewHolder() {
		return new StudentViewHolder();
	}
}
