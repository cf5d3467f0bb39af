/*
 * Binds ParentalTask items through the library ViewAdapter, which obtains its per-row holder from
 * createViewHolder; each ParentalTaskListViewHolder receives this adapter.
 */
package com.mirodor.classmate.yj.adapter;

import android.content.Context;

import com.alviro.xui.adapter.ViewAdapter;
import com.mirodor.classmate.yj.holder.ParentalTaskListViewHolder;
import com.mirodor.classmate.yj.model.ParentalTask;

import java.util.List;

public class ParentalTaskAdpter extends ViewAdapter<ParentalTask, ParentalTaskListViewHolder> {

	public ParentalTaskAdpter(Context context, List<ParentalTask> data) {
		super(context, data);
	}

	@Override
	protected ParentalTaskListViewHolder createViewHolder() {
		return new ParentalTaskListViewHolder(this);
	}

}
