/*
 * Shows SearchResult records as list rows, picking one of two row layouts by whether the "tp"
 * string in the "TP" preferences is empty, and reusing rows through a ViewHolder tag. For each
 * position getView fills the text fields and chooses the favourite icon from favourState and
 * isCollection. It chooses the download icon from an int kept in the "search" preferences under a
 * key built from the item's lib_id. Favourite, share and download icons carry their position as
 * tag and pass clicks through onClick to the callback given to setCallBack.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviro.xui.util.XUIUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.SearchResult;

import java.util.List;

public class TreasureSearchDetailAdapter extends
		AbstractAdapter<SearchResult> implements android.view.View.OnClickListener  {

	/**
	 * Receives every row-button click; onClick calls it directly, so setCallBack must run before
	 * the first click.
	 */
	private CallBackListView mCallBack;
	private RoundProgressBar progressBar;
	public TreasureSearchDetailAdapter(Context context,
			List<SearchResult> libList) {
		super(context, libList);
	}

	/**
	 * 输出列表按钮点击回调
	 * 
	 * @param callBackListView
	 */
	public void setCallBack(CallBackListView callBackListView) {
		mCallBack = callBackListView;
	}

	/**
	 * Holds the row being bound in the current getView call; reset and reassigned on each call.
	 */
	private ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind but only used at inflation, so a recycled row keeps its original
		// layout and share visibility.
		SharedPreferences sharedPreferences = context.getSharedPreferences("TP",Context.MODE_PRIVATE);
		String tp = sharedPreferences.getString("tp", "");
		viewHolder = null;
		SearchResult object = data.get(position);
		// No row to reuse: inflate one, find its child views once, and cache them in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if(TextUtils.isEmpty(tp)) 
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview,
					null, true);
			else 
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview_stu,
						null, true);
				
			viewHolder.tv_serial_number = (TextView) convertView
					.findViewById(R.id.tv_serial_number);
			viewHolder.txt_source_name = (TextView) convertView
					.findViewById(R.id.txt_source_name);
			viewHolder.txt_source_type = (TextView) convertView
					.findViewById(R.id.txt_source_type);
			viewHolder.txt_source_num = (TextView) convertView
					.findViewById(R.id.txt_source_num);
			viewHolder.txt_size = (TextView) convertView
					.findViewById(R.id.tv_size);
			viewHolder.img_liked = (ImageView) convertView
					.findViewById(R.id.img_liked);
			viewHolder.img_download = (ImageView) convertView
					.findViewById(R.id.img_download);
			viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
			if (TextUtils.isEmpty(tp)) {
				viewHolder.iv_share.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_share.setVisibility(View.INVISIBLE);
			}
			viewHolder.roundProgressBar = (RoundProgressBar) convertView
					.findViewById(R.id.roundprogressbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Serial numbers are 1-based: position 0 shows "1".
		viewHolder.tv_serial_number.setText(String.valueOf(position + 1));
		viewHolder.txt_source_name.setText(object.getLib_name());
		viewHolder.txt_source_type.setText(object.getType_name());
		// The size text is rewritten on every bind from getRsSize, so a recycled row does not keep
		// an old size.
		viewHolder.txt_size.setText(XUIUtil.byteSizetoMBSize(object.getRsSize()) + "M");
		viewHolder.txt_source_num
				.setText("播放：" + String.valueOf(object.getLib_play_num()));
		// 收藏
		int favourState = object.getFavourState();
		boolean isCollection = object.isCollection();
		// img_collection shows when favourState is 0 or isCollection is true; favourState 1 with
		// isCollection false shows img_cancel_collection. For example, favourState 1 with
		// isCollection true gives img_collection.
		if (favourState == 0 | isCollection) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		} else if (favourState == 1 | isCollection){
			viewHolder.img_liked
					.setImageResource(R.drawable.img_cancel_collection);
		}
		viewHolder.img_liked.setTag(Integer.valueOf(position));
		viewHolder.img_liked.setOnClickListener(this);
		
		
		viewHolder.iv_share.setTag(Integer.valueOf(position));
		viewHolder.iv_share.setOnClickListener(this);
		
		
		// 下载
		SharedPreferences settings = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		// The item counts as downloaded when the stored value equals its own lib_id; for example,
		// item 42 matches when key "lib_id42" holds 42. With the default 0, an item whose lib_id
		// is 0 also matches when no key is stored.
		int lib_id = settings.getInt("lib_id" + object.getLib_id(), 0);
		if (lib_id == object.getLib_id()) {
			viewHolder.img_download.setImageResource(R.drawable.arrow);
			// The icon is disabled rather than made non-clickable; a disabled view delivers no
			// clicks even though the listener is attached below.
			viewHolder.img_download.setEnabled(false);
		} else {
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setEnabled(true);
		}
		
		// The default tag holds the position for onClick, and the keyed tag gives the callback
		// this row's progress bar through the clicked view.
		viewHolder.img_download.setTag(Integer.valueOf(position));
		viewHolder.img_download.setTag(R.id.roundprogressbar,
				viewHolder.roundProgressBar);
		viewHolder.img_download.setOnClickListener(this);
		return convertView;
	}

	// 输出列表监听事件
	public interface CallBackListView {
		/**
		 * Called with the clicked icon and the 0-based position of its row.
		 */
		void onListViewClick(View v, int index);
	}

	@Override
	public void onClick(View v) {
		// Every view that gets this listener in getView first gets an Integer position tag.
		mCallBack.onListViewClick(v, (Integer) v.getTag());
	}

	/**
	 * Child views of one row, found once at inflation and kept as its tag.
	 */
	class ViewHolder {
		TextView tv_serial_number, txt_source_name, txt_source_type,
				txt_source_num, txt_size;
		ImageView img_liked, img_download,iv_share;
		RoundProgressBar roundProgressBar;
	}

}
