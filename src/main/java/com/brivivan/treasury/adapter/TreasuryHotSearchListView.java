/*
 * Turns TreasureHotSearch entries into rows of item_treasure_search, each showing a serial number
 * and the topic name.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.TreasureHotSearch;

import java.util.List;

/**
 * @Description: 热搜列表Adapter
 * 
 */

public class TreasuryHotSearchListView extends
		com.alviro.xui.adapter.AbstractAdapter<TreasureHotSearch> {


	public TreasuryHotSearchListView(Context context,
									 List<TreasureHotSearch> data) {
		super(context, data);
	}

	@Override
	protected View getItemView(int position) {
		// Inflates a new row on every call with no view reuse, so nothing from another position
		// can carry over.
		TreasureHotSearch object = data.get(position);
		View convertView = inflater.inflate(R.layout.item_treasure_search,
				null);
		TextView txt_serial_num = (TextView) convertView
				.findViewById(R.id.txt_serial_num);
		TextView txt_hot_search = (TextView) convertView
				.findViewById(R.id.txt_hot_search);
		// The number is the raw 0-based position: the first topic shows "0".
		txt_serial_num.setText(String.valueOf(position));
		txt_hot_search.setText(object.getTopicName());
		return convertView;
	}
}
