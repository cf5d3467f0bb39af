/*
 * Adapter for the cached-media list that overrides getView with a ViewHolder, so the list recycles
 * rows instead of the base adapter's cache holding them. Each row shows a serial number, names,
 * size, play count, a favourite icon and a download icon. The download icon's state comes from
 * whether the media file exists under the local cache root. The favourite, download and share
 * icons carry the row position as their tag and route clicks to onClick, which hands the view and
 * position to the CallBackListView set through setCallBack.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/** 
* @ClassName: TreasureMineCacheListViewAdapter 
* @Description: 缓存列表适配器
*  
*/
public class TreasureMineCacheListViewAdapter extends AbstractAdapter<TreasureCacheListInList> implements OnClickListener {
	
	private RoundProgressBar progressBar;
	private int index;
	
	public TreasureMineCacheListViewAdapter(Context context,
			List<TreasureCacheListInList> data) {
		super(context, data);
	}

	private ViewHolder viewHolder = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 取出用户类型，家长或者学生
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"TP", Context.MODE_PRIVATE);
		// An empty tp value picks the layout with a visible share icon; any other value picks the
		// student layout with the share icon hidden.
		String tp = sharedPreferences.getString("tp", "");
		
		viewHolder = null;
		final TreasureCacheListInList object = this.data.get(position);
		
		// The layout and share visibility are fixed when a row is first inflated; a recycled row
		// keeps the ones chosen then.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (TextUtils.isEmpty(tp)) {
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview, null, true);
			}else {
				convertView = inflater.inflate(R.layout.item_mp3_mp4_listview_stu, null, true);
			}
			
			viewHolder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
			viewHolder.txt_source_name = (TextView) convertView.findViewById(R.id.txt_source_name);
			viewHolder.txt_source_type = (TextView) convertView.findViewById(R.id.txt_source_type);
			viewHolder.txt_source_num = (TextView) convertView.findViewById(R.id.txt_source_num);
			viewHolder.txt_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.img_liked = (ImageView) convertView.findViewById(R.id.img_liked);
			viewHolder.img_download = (ImageView) convertView.findViewById(R.id.img_download);
			viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
			if (TextUtils.isEmpty(tp)) {
				viewHolder.iv_share.setVisibility(View.VISIBLE);
			}else {
				viewHolder.iv_share.setVisibility(View.INVISIBLE);
			}
			viewHolder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundprogressbar);
			
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Serial numbers start at one: position 0 shows 1.
		viewHolder.tv_serial_number.setText(String.valueOf(position + 1));
		viewHolder.txt_source_name.setText(object.getLib_name());
		viewHolder.txt_source_type.setText(object.getName());
		// The size is only written when present. Otherwise it is cleared, so a recycled row does not
		// keep the previous row's size text.
		if (object.getResSize() != null) {
			viewHolder.txt_size.setText(XUIUtil.byteSizetoMBSize(object.getResSize()) + "M");
		}else {
			viewHolder.txt_size.setText("");
		}
		
		viewHolder.txt_source_num.setText("播放：" + String.valueOf(object.getLib_play_num()));
		// 这里来判断当前item收藏按钮的状态
		int judgeCollection = object.getFavourState();
		boolean collectionState = object.isCollection();
		// Only a favour state of 0 shows the collect icon; any other value shows the cancel icon.
		if (judgeCollection == 0) {
			viewHolder.img_liked.setImageResource(R.drawable.img_collection);
		}else {
			viewHolder.img_liked.setImageResource(R.drawable.img_cancel_collection);
		}
		viewHolder.img_liked.setTag(position);
		viewHolder.img_liked.setOnClickListener(this);
		
		// 这里来判断当前条目下载的状态
		LocalStorage.getInstance().setAppRootDirName("treasure");
		String judgeDownload = "";
		if (object.getLib_name().endsWith("mp3")) {
			// The file name is lib_id plus .mp3 when lib_name ends with mp3, and .mp4 for every
			// other name.
			judgeDownload = LocalStorage.getInstance().getCacheRoot() + object.getLib_id() + ".mp3";
		}else {
			judgeDownload = LocalStorage.getInstance().getCacheRoot() + object.getLib_id() + ".mp4";
		}
		boolean exists = new File(judgeDownload).exists();
		
		// Set before setClickable, since setting a listener makes the view clickable again.
		viewHolder.img_download.setOnClickListener(this);
		if (exists) {
			viewHolder.img_download.setImageResource(R.drawable.arrow);
			// A file already on disk turns the icon into an arrow and stops its clicks; otherwise
			// the download icon stays clickable.
			viewHolder.img_download.setClickable(false);
		}else {
			viewHolder.img_download.setImageResource(R.drawable.download);
			viewHolder.img_download.setClickable(true);
		}
		viewHolder.img_download.setTag(position);
		// The row's progress bar rides on the download icon under a second tag key, so a click
		// handler can reach it from the view alone.
		viewHolder.img_download.setTag(R.id.roundprogressbar, viewHolder.roundProgressBar);
		
		viewHolder.iv_share.setTag(position);
		viewHolder.iv_share.setOnClickListener(this);
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_serial_number;
		TextView txt_source_name;
		TextView txt_source_type;
		TextView txt_source_num;
		RoundProgressBar roundProgressBar;
		ImageView iv_share;
		TextView txt_size;
		ImageView img_liked;
		ImageView img_download;
	}
	
	@Override
	public void onClick(View v) {
		// The position tag set in getView is unboxed here, and setCallBack must have been called
		// before any icon is clicked.
		mCallBack.onListViewClick(v, (Integer) v.getTag());
	}
	
	private CallBackListView mCallBack;
	public void setCallBack(CallBackListView callBackListView){
		mCallBack = callBackListView;
	}
	
	public interface CallBackListView{
		public void onListViewClick(View v, int arg2);
	}
	
}
