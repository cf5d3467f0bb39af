/*
 * Binds SignCard items through the library ViewAdapter, which calls createViewHolder for each
 * row's SignCardViewHolder.
 */
package com.mirodor.classmate.yj.adapter;

import android.content.Context;

import com.alviro.xui.adapter.ViewAdapter;
import com.mirodor.classmate.yj.holder.SignCardViewHolder;
import com.mirodor.classmate.yj.model.SignCard;

import java.util.List;

public class SignCardAdapter extends ViewAdapter<SignCard, SignCardViewHolder> {

	public SignCardAdapter(Context context, List<SignCard> data) {
		super(context, data);
	}

	@Override
	protected SignCardViewHolder createViewHolder() {
		return new SignCardViewHolder();
	}

}
