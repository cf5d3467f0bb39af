/*
 * A sign card row: inflate keeps the item_my_card root, and onBind passes the card's number and
 * role to the static show. ModifySignCardActivity also calls show on its own layout.
 */
package com.mirodor.classmate.yj.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviro.xui.adapter.ViewHolder;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.model.SignCard;

/**
 * 亲子卡一行：卡号和持卡人角色
 */
public class SignCardViewHolder extends ViewHolder<SignCard> {

	/**
	 * Root of the inflated row, kept so show can find the text views on each bind.
	 */
	private View view;

	@Override
	public View inflate(Context context, ViewGroup root, boolean attachToRoot) {
		view = LayoutInflater.from(context).inflate(R.layout.item_my_card, root, attachToRoot);
		return view;
	}

	@Override
	protected void onBind(SignCard item) {
		// Shares show with ModifySignCardActivity, so both screens format card number and role the
		// same way.
		show(view, item.getCardid(), item.getRole());
	}

	/**
	 * 在含 item_my_card 的view上显示卡号和角色（1 妈妈 … 7 其他）。
	 */
	public static void show(View view, String cardid, int role) {
		// The role is one-based: role 1 reads roles[0], and a role of 0 or above the array length
		// throws ArrayIndexOutOfBoundsException.
		String[] roles = view.getResources().getStringArray(R.array.sign_card_roles);
		((TextView) view.findViewById(R.id.tv_card_num)).setText(view.getContext().getString(R.string.sign_card_num, cardid));
		((TextView) view.findViewById(R.id.tv_card_role)).setText(view.getContext().getString(R.string.sign_card_role, roles[role - 1]));
	}

}
