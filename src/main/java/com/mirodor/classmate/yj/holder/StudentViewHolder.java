/*
 * A cell of the class student grid, whose whole layout is one TextView showing the student's
 * username.
 */
package com.mirodor.classmate.yj.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviro.xui.adapter.ViewHolder;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.model.UserInfo;

/**
 * 班级学生网格的一格：学生姓名
 */
public class StudentViewHolder extends ViewHolder<UserInfo> {

	private TextView txt_name;

	@Override
	public View inflate(Context context, ViewGroup root, boolean attachToRoot) {
		// The cast requires item_student's root to be a TextView; the same view is returned and
		// kept for binding.
		txt_name = (TextView) LayoutInflater.from(context).inflate(R.layout.item_student, root, attachToRoot);
		return txt_name;
	}

	@Override
	protected void onBind(UserInfo item) {
		// Overwrites the text on each bind, so reused cells show only the current student.
		txt_name.setText(item.getUsername());
	}

}
