/*
 * Shows SearchResult records as rows of the single item_mp3_mp4_listview layout, with no
 * preference-based layout choice and no share icon. getView keeps child views in a ViewHolder
 * stored as the row's tag and rewrites every field for the given position. It picks the favourite
 * icon from favourState and isCollection. It marks an item as downloaded when the "search"
 * preferences hold its own lib_id under "lib_id" plus that id. The favourite and download icons
 * carry their position as tag, and onClick passes the clicked view and that position to the
 * callback given to setCallBack.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviro.xui.util.XUIUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.SearchResult;

import java.util.List;

public class TreasureSearchZYAdapter extends AbstractAdapter<SearchResult>
		implements android.view.View.OnClickListener {

	/**
	 * Receives every row-button click; setCallBack must run before the first click, since onClick
	 * calls it directly.
	 */
	private CallBackListView mCallBack;
	private RoundProgressBar progressBar;

	public TreasureSearchZYAdapter(Context context,
			List<SearchResult> data) {
		super(context, data);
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
		viewHolder = null;
		SearchResult object = data.get(position);
		// No row to reuse: inflate one and cache its child views in the tag so later binds skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mp3_mp4_listview,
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
		viewHolder.txt_size
				.setText(XUIUtil.byteSizetoMBSize(object.getRsSize()) + "M");
		viewHolder.txt_source_num.setText("播放："
				+ String.valueOf(object.getLib_play_num()));
		// 收藏
		int favourState = object.getFavourState();
		boolean isCollection = object.isCollection();
		// img_collection shows when favourState is 0 or isCollection is true; favourState 1 with
		// isCollection false shows img_cancel_collection.
		if (favourState == 0 | isCollection) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		} else if (favourState == 1 | isCollection) {
			viewHolder.img_liked
					.setImageResource(R.drawable.img_cancel_collection);
		}
		viewHolder.img_liked.setTag(Integer.valueOf(position));
		viewHolder.img_liked.setOnClickListener(this);
		// 下载
		SharedPreferences settings = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		// A stored value equal to the item's lib_id marks it as downloaded; for example, lib_id 7
		// matches when "lib_id7" holds 7, and the default 0 matches an item whose lib_id is 0.
		int lib_id = settings.getInt("lib_id" + object.getLib_id(), 0);
		if (lib_id == object.getLib_id()) {
			viewHolder.img_download.setImageResource(R.drawable.arrow);
			// A disabled view delivers no clicks, so the listener attached below only fires for
			// items not yet downloaded.
			viewHolder.img_download.setEnabled(false);
		} else {
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setEnabled(true);
		}

		// The default tag holds the position that onClick passes on, and the keyed tag hands the
		// row's progress bar to the callback.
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
		// Both views wired to this listener get an Integer position tag in getView before they can
		// be clicked.
		mCallBack.onListViewClick(v, (Integer) v.getTag());
	}

	/**
	 * Child views of one row, found once at inflation; this layout binds no share icon.
	 */
	class ViewHolder {
		TextView tv_serial_number, txt_source_name, txt_source_type,
				txt_source_num, txt_size;
		ImageView img_liked, img_download;
		RoundProgressBar roundProgressBar;
	}

}
