/*
 * Grid adapter for song categories that builds each cell from a TreasureGridView's name and
 * colours its text from a cycle of eight colours. The one position recorded by setSeclection gets
 * a coloured background with white text. Cells are built by getItemView and cached by the base
 * adapter, so a cell's look depends on clickTemp and clickedList at the moment it is built.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.TreasureGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: BabyListenSongClassGridViewAdapter
 * @Description: 宝宝听儿歌-分类界面-适配器
 * 
 */
public class BabyListenSongClassGridViewAdapter extends com.alviro.xui_1.AbstractAdapter<TreasureGridView> {

	private TextView tv_babylisten_gridview;
	private LayoutInflater layoutInflater;
	private List<String> gridDataList = new ArrayList<String>();

	private int[] clickedList;
	private Context c;
	/**
	 * clickedList covers positions 0 to 15 at first. setSeclection grows it to a later position.
	 */
	final int itemLength = 16;
	/**
	 * Eight text colours, index for index with the eight background drawables in mColorBgArray_2.
	 */
	private List<Integer> colors = new ArrayList<Integer>();
	private int clickTemp = -1;
	private int[] mColorBgArray;
	private int[] mColorBgArray_2;

	public BabyListenSongClassGridViewAdapter(Context context, List<TreasureGridView> data) {
		super(context, data);
		c = context;
		layoutInflater = LayoutInflater.from(context);
		clickedList = new int[itemLength];
		for (int i = 0; i < itemLength; i++) {
			clickedList[i] = 0;
		}
		colors.add(context.getResources().getColor(R.color.gridview_color1));
		colors.add(context.getResources().getColor(R.color.gridview_color2));
		colors.add(context.getResources().getColor(R.color.gridview_color3));
		colors.add(context.getResources().getColor(R.color.gridview_color4));
		colors.add(context.getResources().getColor(R.color.gridview_color5));
		colors.add(context.getResources().getColor(R.color.gridview_color6));
		colors.add(context.getResources().getColor(R.color.gridview_color7));
		colors.add(context.getResources().getColor(R.color.gridview_color8));
		// 颜色数组
		mColorBgArray = new int[] { R.color.gridview_color1, R.color.gridview_color2, R.color.gridview_color3, R.color.gridview_color4,
				R.color.gridview_color5, R.color.gridview_color6, R.color.gridview_color7, R.color.gridview_color8, };
		
		mColorBgArray_2 = new int[]{ R.drawable.column_text_view_bg_color1,
				R.drawable.column_text_view_bg_color2,
				R.drawable.column_text_view_bg_color3,
				R.drawable.column_text_view_bg_color4,
				R.drawable.column_text_view_bg_color5,
				R.drawable.column_text_view_bg_color6,
				R.drawable.column_text_view_bg_color7,
				R.drawable.column_text_view_bg_color8 };

	}

	/**
	 * Only records the position, growing clickedList to cover it. The base adapter caches views per
	 * position, so a view already built keeps its look until the cache is cleared, for example by
	 * notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		if (position >= clickedList.length) {
			clickedList = Arrays.copyOf(clickedList, position + 1);
		}
		clickTemp = position;
	}

	@Override
	protected View getItemView(int position) {
		TreasureGridView object = this.data.get(position);
		// A fresh view is inflated on every call; reuse comes only from the base adapter's cache.
		View convertView = inflater.inflate(R.layout.item_babylisten_gridview, null);
		tv_babylisten_gridview = (TextView) convertView.findViewById(R.id.tv_babylisten_gridview);

		tv_babylisten_gridview.setText(object.getName());
		// Colours repeat every eight cells: position 10 uses colors.get(2), while positions 0 to 6
		// index the list directly.
		if (position > 6) {
			tv_babylisten_gridview.setTextColor(colors.get(position % 8));
		} else {
			tv_babylisten_gridview.setTextColor(colors.get(position));
		}
		// setSeclection grows clickedList to cover clickTemp, so clickedList[position] is in range
		// here.
		if (clickTemp == position) {
			// A zero entry paints the selected cell. A nonzero one makes it transparent and resets
			// the entry to zero, so the next build of that cell paints it again.
			if (clickedList[position] == 0) {
				// clickTemp % 8 picks the same palette slot as the text colour; for example, 9
				// uses the second drawable.
				convertView.setBackgroundResource(mColorBgArray_2[clickTemp % 8]);
				tv_babylisten_gridview.setTextColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				clickedList[position] = 0;
			}
		}
		return convertView;
	}

}
