/*
 * Shows TreasureCacheListInList records as list rows and reuses each inflated row through a
 * ViewHolder stored as its tag. getView picks one of two row layouts by whether the "tp" string in
 * the "TP" preferences is empty. On every call it rewrites the serial number, names, size, play
 * count, favourite icon and download icon for the given position. The favourite, share and
 * download icons carry their position as tag and use this adapter as click listener, so onClick
 * passes the clicked view and its position to the callback given to setCallBack.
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
import com.alviro.xui.util.XUIUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.TreasureCacheListInList;

import java.io.File;
import java.util.List;

public class TreasureMineFavourListViewAdapter extends
		AbstractAdapter<TreasureCacheListInList> implements
		android.view.View.OnClickListener  {

	private int index;
	/**
	 * Receives every row-button click; onClick calls it directly, so setCallBack must run before
	 * the first click can arrive.
	 */
	private CallBackListView mCallBack;
	private RoundProgressBar progressBar;
	public TreasureMineFavourListViewAdapter(Context context,
			List<TreasureCacheListInList> data) {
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
	 * Holds the row being bound in the current getView call; it is reset and reassigned on each
	 * call, so it keeps no state between rows.
	 */
	private ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind, but only used when a row is inflated, so a recycled row keeps the
		// layout and share visibility it was created with.
		SharedPreferences sharedPreferences = context.getSharedPreferences("TP",Context.MODE_PRIVATE);
		String tp = sharedPreferences.getString("tp", "");
		viewHolder = null;
		TreasureCacheListInList object = data.get(position);
		// No row to reuse: inflate one and look up all child views once, then cache them in the
		// row's tag.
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
			// Share visibility is decided only at inflation; INVISIBLE keeps the icon's space so
			// the row does not shift.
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
		viewHolder.txt_source_type.setText(object.getName());
		// When getResSize() is null the size text is cleared, so a recycled row does not keep the
		// size it last showed.
		if (object.getResSize() != null) {
			// The value returned by XUIUtil.byteSizetoMBSize is shown with an "M" suffix.
			viewHolder.txt_size.setText(XUIUtil.byteSizetoMBSize(object.getResSize()) + "M");
		} else {
			viewHolder.txt_size.setText("");
		}
		viewHolder.txt_source_num
				.setText("播放：" + String.valueOf(object.getLib_play_num()));
		// 收藏
		int favourState = object.getFavourState();
		boolean isCollection = object.isCollection();
		// Only favourState 0 shows img_collection; any other value, including negatives, shows
		// img_cancel_collection.
		if (favourState == 0) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		} else {
			viewHolder.img_liked
					.setImageResource(R.drawable.img_cancel_collection);
		}
		// onClick casts this tag back to Integer, so it is set again on each bind, since a
		// recycled row may now show a different position.
		viewHolder.img_liked.setTag(Integer.valueOf(position));
		viewHolder.img_liked.setOnClickListener(this);
		
		
		viewHolder.iv_share.setTag(Integer.valueOf(position));
		viewHolder.iv_share.setOnClickListener(this);
		
		
		// 下载
		LocalStorage.getInstance().setAppRootDirName("treasure");
		String path = "";
		// The cached file name is the lib_id plus an extension chosen by the library name; for
		// example, lib_id 42 named "song.mp3" gives cache root + "42.mp3", and any other name
		// gives "42.mp4".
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
		// A file at that path means the item is already cached: it shows the arrow icon and is not
		// clickable, so its taps do not reach onClick.
		if (exists) {
			viewHolder.img_download.setImageResource(R.drawable.arrow);
			viewHolder.img_download.setClickable(false);
		} else {
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setClickable(true);
		}
		// The default tag holds the position for onClick, and the tag keyed by
		// R.id.roundprogressbar gives the callback this row's progress bar through the clicked
		// view.
		viewHolder.img_download.setTag(Integer.valueOf(position));
		viewHolder.img_download.setTag(R.id.roundprogressbar,
				viewHolder.roundProgressBar);
		return convertView;
	}

	// 输出列表监听事件
	public interface CallBackListView {
		/**
		 * Called with the clicked favourite, share or download icon and the 0-based position of
		 * its row; the receiver tells the buttons apart by the view.
		 */
		void onListViewClick(View v, int index);
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener in getView also gets an Integer position tag first, so
		// the cast holds for those views.
		mCallBack.onListViewClick(v, (Integer) v.getTag());
	}

	/**
	 * Child views of one row, found once at inflation and kept as the row's tag, so rebinding
	 * needs no findViewById.
	 */
	class ViewHolder {
		TextView tv_serial_number, txt_source_name, txt_source_type,
				txt_source_num, txt_size;
		ImageView img_liked, img_download,iv_share;
		RoundProgressBar roundProgressBar;
	}

}
