/*
 * Binds each LibList entry of the adapter's list to a reusable row and forwards taps on its
 * favourite, share and download icons to a BabyStudyFragment. The row shows a serial number, name,
 * type, size, play count, favourite icon, share icon and download state. getView reads the playing
 * library id and the "tp" value from SharedPreferences on every bind, so the play marker and the
 * layout choice follow whatever those stores hold at that moment. Each tappable icon carries its
 * row position as a tag, which onClick hands to the fragment. setCallBack must run before any row
 * can be tapped.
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
import com.brivivan.treasurynew.activity.TreasureActivity;
import com.brivivan.treasurynew.fragment.BabyStudyFragment;
import com.brivivan.treasurynew.model.LibList;

import java.io.File;
import java.util.List;

public class TreasuryQuanListViewAdapter extends AbstractAdapter<LibList> implements View.OnClickListener{

	/**
	 * Receiver of icon taps; it stays null until setCallBack is called, and onClick dereferences
	 * it without a check.
	 */
	private BabyStudyFragment mCallBack;
	
	public TreasuryQuanListViewAdapter(Context context, List<LibList> data) {
		super(context, data);
	}

	public void setCallBack(BabyStudyFragment mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row view's plain tag.
	 */
	class ViewHolder {
		TextView tv_serial_number;
		TextView txt_source_name;
		TextView txt_source_type;
		TextView txt_source_num;
		TextView txt_size;
		ImageView img_liked;
		ImageView img_download;
		RoundProgressBar roundProgressBar;
		ImageView iv_share;
		ImageView iv_play_state;
	}
	private boolean isCollection = false;// 默认为false

	private boolean isDownLoad = false;// 默认未下载

	private int index;

	private RoundProgressBar progressBar;

	private ViewHolder viewHolder = null;

	private TreasureActivity instance = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When nothing is stored, the default is -1, so with no playing id only a row whose lib id
		// is -1 gets the playing marker.
		SharedPreferences playing_libId_sp =context.getSharedPreferences("playing_libId", Context.MODE_PRIVATE);
		int playing_libId=playing_libId_sp.getInt("playing_libId", -1);
		SharedPreferences sharedPreferences_tp =context.getSharedPreferences("TP", Context.MODE_PRIVATE);
		String tp=sharedPreferences_tp.getString("tp", "");
		viewHolder = null;
		LibList object = data.get(position);
		index = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// An empty or missing tp picks the standard row layout and shows the share icon; any
			// other value picks the stu layout and hides it. Both choices happen only at
			// inflation, so a recycled row keeps the layout and share visibility it was created
			// with.
			if(TextUtils.isEmpty(tp)){
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview, null, true);
				}else{
					convertView = inflater.inflate(R.layout.item_mp3_mp4_listview_stu, null, true);
				}
			viewHolder.tv_serial_number = (TextView) convertView
					.findViewById(R.id.tv_serial_number);
			viewHolder.txt_source_name = (TextView) convertView
					.findViewById(R.id.txt_source_name);
			viewHolder.txt_source_type = (TextView) convertView
					.findViewById(R.id.txt_source_type);
			viewHolder.txt_source_num = (TextView) convertView
					.findViewById(R.id.txt_source_num);
			viewHolder.txt_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.img_liked = (ImageView) convertView
					.findViewById(R.id.img_liked);
			viewHolder.img_download = (ImageView) convertView
					.findViewById(R.id.img_download);
			viewHolder.iv_share=(ImageView) convertView.findViewById(R.id.iv_share);
			viewHolder.iv_play_state=(ImageView) convertView.findViewById(R.id.iv_play_state);
			if(TextUtils.isEmpty(tp)){
				viewHolder.iv_share.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_share.setVisibility(View.INVISIBLE);
			}
			viewHolder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundprogressbar);
			convertView.setTag(viewHolder);
			
		} else {
			// A recycled row arrives still showing another item, so every view below is reset on
			// each bind.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The playing row swaps its serial number for the play icon; both branches set both views
		// because a recycled row may arrive in either state.
		if(playing_libId==object.getLib_id())
		{
			viewHolder.iv_play_state.setVisibility(View.VISIBLE);
			viewHolder.iv_play_state.setImageResource(R.drawable.player_start);
			viewHolder.tv_serial_number.setVisibility(View.INVISIBLE);
		}
		else
		{
			viewHolder.tv_serial_number.setVisibility(View.VISIBLE);
			viewHolder.iv_play_state.setVisibility(View.INVISIBLE);
		}
		// Positions are zero-based, so the first row reads "1".
		viewHolder.tv_serial_number.setText(String.valueOf(position + 1));
		viewHolder.txt_source_name.setText(object.getLib_name());
		viewHolder.txt_source_type.setText(object.getType_name());
		viewHolder.txt_size.setText(XUIUtil.byteSizetoMBSize(object.getResSize())+"M");
		viewHolder.txt_source_num.setText("播放："+String.valueOf(object.getLib_play_num()));
		
		
		int favour_state = object.getFavourState();
		// 判断是否收藏
		object.isCollection();
		// 0 shows the collect icon; any other value shows the cancel-collection icon.
		if (favour_state == 0) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		} else {
			viewHolder.img_liked.setImageResource(R.drawable.img_cancel_collection);
		}
		// onClick casts this position tag back to Integer to tell the fragment which row was
		// tapped.
		viewHolder.img_liked.setTag(position);
		viewHolder.img_liked.setOnClickListener(this);
		viewHolder.iv_share.setTag(position);
		viewHolder.iv_share.setOnClickListener(this);
		//判断是否下载
		String path;
		LocalStorage.getInstance().setAppRootDirName("treasure");
		// The suffix check is case-sensitive: for lib id 42, "song.mp3" maps to cache root +
		// "42.mp3", while "SONG.MP3" or any other name maps to "42.mp4".
		if(object.getLib_name().endsWith("mp3"))
		{
			path=LocalStorage.getInstance().getCacheRoot()+object.getLib_id()+".mp3";
		}else
		{
			path=LocalStorage.getInstance().getCacheRoot()+object.getLib_id()+".mp4";
		}
		File file=new File(path);
		// Set before setClickable, since setting a listener makes the view clickable again.
		viewHolder.img_download.setOnClickListener(this);
		// If the cached file exists, the row shows the arrow and ignores taps; otherwise it shows
		// the download icon and stays tappable.
		if(file.exists())
		{
			viewHolder.img_download.setImageResource(R.drawable.arrow);
           viewHolder.img_download.setClickable(false);
		}
		else 
		{
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setClickable(true);
		}
		viewHolder.img_download.setTag(position);
		// The row's own progress bar travels under a keyed tag, so the click handler can reach it
		// without overwriting the plain position tag.
		viewHolder.img_download.setTag(R.id.roundprogressbar, viewHolder.roundProgressBar);

		return convertView;
	}

	/**
	 * All three icons share this handler, and the receiver tells them apart by the View passed. It
	 * throws if no callback is set or if a tapped view lacks an Integer tag.
	 */
	@Override
	public void onClick(View v) {
		mCallBack.onListViewClick(v,(Integer)v.getTag());
	}
	
	/**
	 * This declares the same onListViewClick(View, int) signature that onClick invokes on the
	 * fragment.
	 */
	public static interface CallBackListView{
		void onListViewClick(View v, int position);
	}
}
