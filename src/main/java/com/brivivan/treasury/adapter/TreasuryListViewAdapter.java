/*
 * Shows LibList records as media rows, picking one of two layouts by whether the "tp" string in
 * the "TP" preferences is empty. It marks the item whose lib_id equals the int saved as
 * "playing_libId". getView reuses rows through a ViewHolder tag, then on each call swaps the
 * serial number for a play icon on the playing row and fills the text fields. It picks the
 * favourite icon from favourState and the download icon from whether a cached .mp3 or .mp4 file
 * for the lib_id exists. Favourite, share and download icons carry their position as tag and pass
 * clicks through onClick to the callback given to setCallBack.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.XUIUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.activity.TreasureActivity;
import com.brivivan.treasurynew.model.LibList;

import java.io.File;
import java.util.List;

/**
 * @Description: 百宝箱ListView适配器
 * 
 */

public class TreasuryListViewAdapter extends AbstractAdapter<LibList> implements
		android.view.View.OnClickListener {

	private boolean isCollection = false;
	/**
	 * Set to the position of the most recent getView call, so it holds the last bound row, not a
	 * clicked one.
	 */
	private int index;
	private boolean isDownLoad = false;
	/**
	 * Receives every row-button click; setCallBack must run before the first click, since onClick
	 * calls it directly.
	 */
	private CallBackListView mCallBack;
	private RoundProgressBar progressBar;
	private TreasureActivity instance = null;

	public TreasuryListViewAdapter(Context context, List<LibList> data) {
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
		// Both preference files are read on every bind, so a change to the playing id shows as
		// soon as the list binds its rows again.
		SharedPreferences playing_libId_sp = context.getSharedPreferences(
				"playing_libId", Context.MODE_PRIVATE);
		// The default of -1 stands for nothing playing; it matches only an item whose lib_id is
		// -1.
		int playing_libId = playing_libId_sp.getInt("playing_libId", -1);
		SharedPreferences sharedPreferences = context.getSharedPreferences("TP",
				Context.MODE_PRIVATE);
		String tp = sharedPreferences.getString("tp", "");
		viewHolder = null;
		LibList object = data.get(position);
		index = position;
		// No row to reuse: inflate the layout chosen by "tp" and cache the child views in the tag;
		// share visibility is fixed here for the life of the row.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			if (TextUtils.isEmpty(tp))
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview,
						null, true);
			else
				convertView = inflater.inflate(
						R.layout.item_mp3_mp4_listview_stu, null, true);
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
			viewHolder.iv_play_state = (ImageView) convertView
					.findViewById(R.id.iv_play_state);
			viewHolder.img_download = (ImageView) convertView
					.findViewById(R.id.img_download);
			viewHolder.iv_share = (ImageView) convertView
					.findViewById(R.id.iv_share);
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
		// Both visibilities are set in each branch because a recycled row may come from either
		// state; INVISIBLE keeps the hidden view's space so the row does not shift.
		if (playing_libId == object.getLib_id()) {
			viewHolder.iv_play_state.setVisibility(View.VISIBLE);
			viewHolder.iv_play_state
					.setImageResource(R.drawable.player_start);
			viewHolder.tv_serial_number.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_serial_number.setVisibility(View.VISIBLE);
			viewHolder.iv_play_state.setVisibility(View.INVISIBLE);
		}
		// Serial numbers are 1-based: position 0 shows "1".
		viewHolder.tv_serial_number.setText(String.valueOf(position + 1));
		viewHolder.txt_source_name.setText(object.getLib_name());
		viewHolder.txt_source_type.setText(object.getType_name());
		Debuger.d("========================" + object.getResSize()
				+ "======================");
		viewHolder.txt_size.setText(XUIUtil.byteSizetoMBSize(object
				.getResSize()) + "M");
		viewHolder.txt_source_num.setText("播放："
				+ String.valueOf(object.getLib_play_num()));
		// 收藏
		int favourState = object.getFavourState();
		boolean isCollection = object.isCollection();
		// Only favourState 0 shows img_collection; any other value shows img_cancel_collection.
		if (favourState == 0) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		} else {
			viewHolder.img_liked
					.setImageResource(R.drawable.img_cancel_collection);
		}
		// onClick casts this tag back to Integer, so it is set again on each bind for the row's
		// current position.
		viewHolder.img_liked.setTag(Integer.valueOf(position));
		viewHolder.img_liked.setOnClickListener(this);

		viewHolder.iv_share.setTag(Integer.valueOf(position));
		viewHolder.iv_share.setOnClickListener(this);

		// 下载

		LocalStorage.getInstance().setAppRootDirName("treasure");
		String path = "";
		// The cached file name is the lib_id plus an extension chosen by the library name; for
		// example, lib_id 42 named "a.mp3" gives cache root + "42.mp3", and otherwise "42.mp4".
		if (object.getLib_name().endsWith("mp3")) {
			path = LocalStorage.getInstance().getCacheRoot()
					+ object.getLib_id() + ".mp3";
		} else {
			path = LocalStorage.getInstance().getCacheRoot()
					+ object.getLib_id() + ".mp4";
		}
		File file = new File(path);
		boolean exists = file.exists();
		// Set before setClickable, since setting a listener makes the view clickable again.
		viewHolder.img_download.setOnClickListener(this);
		// An existing file means the item is already cached: arrow icon and not clickable, so its
		// taps do not reach onClick.
		if (exists) {
			viewHolder.img_download.setImageResource(R.drawable.arrow);
			viewHolder.img_download.setClickable(false);
		} else {
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setClickable(true);
		}
		// The default tag holds the position for onClick, and the keyed tag gives the callback
		// this row's progress bar through the clicked view.
		viewHolder.img_download.setTag(Integer.valueOf(position));
		viewHolder.img_download.setTag(R.id.roundprogressbar,
				viewHolder.roundProgressBar);
		return convertView;
	}

	// 输出列表监听事件
	public interface CallBackListView {
		/**
		 * Called with the clicked favourite, share or download icon and the 0-based position of
		 * its row.
		 */
		void onListViewClick(View v, int index);
	}

	@Override
	public void onClick(View v) {
		// Every view wired to this listener in getView first gets an Integer position tag.
		mCallBack.onListViewClick(v, (Integer) v.getTag());
	}

	/**
	 * Child views of one row, found once at inflation and kept as its tag; iv_play_state appears
	 * only in this adapter's holder.
	 */
	class ViewHolder {
		TextView tv_serial_number, txt_source_name, txt_source_type,
				txt_source_num, txt_size;
		ImageView img_liked, img_download, iv_share, iv_play_state;
		RoundProgressBar roundProgressBar;
	}

}
