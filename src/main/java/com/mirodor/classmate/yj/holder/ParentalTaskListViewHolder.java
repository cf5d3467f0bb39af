/*
 * A row of the parental task list: inflate builds the view from item_parental_task and keeps its
 * title and content text views, and onBind writes a task's title and content into them.
 */
package com.mirodor.classmate.yj.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviro.xui.adapter.ViewHolder;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.adapter.ParentalTaskAdpter;
import com.mirodor.classmate.yj.model.ParentalTask;

/**
 * 家长任务列表的一行：标题和内容
 */
public class ParentalTaskListViewHolder extends ViewHolder<ParentalTask> {

	/** 该行所在的适配器 */
	protected ParentalTaskAdpter adapter;

	private TextView txt_title;

	private TextView txt_content;

	/**
	 * The adapter is stored only in a protected field for later use; the shown methods do not read
	 * it.
	 */
	public ParentalTaskListViewHolder(ParentalTaskAdpter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View inflate(Context context, ViewGroup root, boolean attachToRoot) {
		// root and attachToRoot are passed straight to LayoutInflater.
		View view = LayoutInflater.from(context).inflate(R.layout.item_parental_task, root, attachToRoot);
		// Views are found once here, so onBind does no lookups; onBind therefore needs inflate to
		// have run first.
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_content = (TextView) view.findViewById(R.id.txt_content);
		return view;
	}

	@Override
	protected void onBind(ParentalTask item) {
		// Both texts are overwritten on each bind, so a reused row shows no text from its earlier
		// item.
		txt_title.setText(item.getTitle());
		txt_content.setText(item.getContent());
	}

}
