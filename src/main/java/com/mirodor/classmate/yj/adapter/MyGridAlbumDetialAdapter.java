/*
 * Supplies grid cells for album photos from a list of AlbumImageItem, each showing the item's
 * thumbnail loaded through ImageLoader plus a small selection circle. It ignores convertView and
 * keeps one inflated cell per position in viewMap, so each position is inflated once and its cell
 * is reused on every later call. The selection icon is only updated while the shared preference
 * "isSlected" equals 0, letting another screen switch the grid into selection mode by writing that
 * value.
 */
package com.mirodor.classmate.yj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.util.ImageLoader;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.model.AlbumImageItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGridAlbumDetialAdapter extends BaseAdapter {

    ArrayList<String> thumbnailurls;
    ArrayList<String> urls;
    ArrayList<String> resIds;
    ArrayList<AlbumImageItem> albumImageItems = new ArrayList<AlbumImageItem>();
    private CallBackListView mCallBack;

    /**
     * Maps position to its cell and is never cleared here, so after the list changes a position
     * returns its old cell; the thumbnail and icon are still reapplied from the current item
     * below.
     */
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    public interface CallBackListView {
        void onListViewClick(View view, int position);
    }

    Context context;

    /**
     * Leaves context null and albumImageItems as the empty list, so getCount returns 0 until an
     * instance built with the other constructor is used.
     */
    public MyGridAlbumDetialAdapter() {
    }

    public MyGridAlbumDetialAdapter(Context context,
                                    ArrayList<AlbumImageItem> albumImageItems) {
        this.context = context;
        this.albumImageItems = albumImageItems;
    }

    @Override
    public int getCount() {
        return albumImageItems.size() == 0 ? 0 : albumImageItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the AlbumImageItem; getItemId likewise
        // equals the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AlbumImageItem albumImageItem = albumImageItems.get(position);

        String thumbnailurl = albumImageItem.getUrthumbnailurl();
        ViewHolder viewHolder;

        View view;

        // A cell is reused only if it was stored under this exact position; a null entry falls
        // through and a new cell is inflated and stored.
        if (viewMap.containsKey(position) && viewMap.get(position) != null) {

            view = viewMap.get(position);
            viewHolder = (ViewHolder) view.getTag();

        } else {

            viewHolder = new ViewHolder();

            view = View.inflate(context, R.layout.item_grid_view_photo, null);

            viewHolder.img_picture = (ImageView) view
                    .findViewById(R.id.img_picture);

            viewHolder.iv_select_photo = (ImageView) view
                    .findViewById(R.id.iv_select_photo);

            view.setTag(viewHolder);

            viewMap.put(position, view);

        }

        // A missing key yields the default -1, so the icon is left untouched; only a stored 0
        // makes the icon follow isSelected().
        if (SharedPrefManager.getInstance().getInt("isSlected", -1) == 0) {

            if (albumImageItem.isSelected()) {
                viewHolder.iv_select_photo
                        .setImageResource(R.drawable.radio_button_selected);
            } else {
                viewHolder.iv_select_photo
                        .setImageResource(R.drawable.radio_button_unselected);
            }
        }

        // The thumbnail is requested again on every call, even when the cell came from viewMap.
        ImageLoader.display(viewHolder.img_picture, thumbnailurl);

        return view;
    }

    private final class ViewHolder {
        ImageView img_picture;
        // 相片后的选择小圆圈
        ImageView iv_select_photo;
    }

    public void setCallBack(CallBackListView callBack) {
        this.mCallBack = callBack;
    }

}
