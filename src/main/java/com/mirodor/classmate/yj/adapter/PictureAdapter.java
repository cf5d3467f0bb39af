/*
 * Backs a picture-picking grid whose data are image file paths: it shows up to maxPictureNumber
 * pictures and, while below that cap, one extra trailing cell with a plus image for adding more.
 * getCount computes this visible count and also refreshes isPictureFull, which isPictureFull()
 * relies on by calling getCount first. getView builds each cell once, stores it in viewCache by
 * position and sizes it to a quarter of the grid width when a laid-out GridView was given. A
 * picture with no cached copy is compressed on a background thread, written to LocalStorage under
 * the MD5 of its path plus ".cach", and then shown on the main thread.
 */
package com.mirodor.classmate.yj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alviro.xui.adapter.AbstractAdapter;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.util.BitmapUtil;
import com.alviro.xui.util.ThreadUtil;
import com.alviro.xui.util.XUIUtil;
import com.mirodor.classmate.yj.R;

import java.io.File;

@SuppressLint("InflateParams")
public class PictureAdapter extends AbstractAdapter<String> {

    /**
     * Set as a side effect of every getCount call; read it through isPictureFull() so the value is
     * current.
     */
    protected boolean isPictureFull = false;

    protected int maxPictureNumber = 9;

    protected LocalStorage storage = LocalStorage.getInstance();

    private GridView gridView;

    public PictureAdapter(Context context) {
        super(context);
    }

    /**
     * Negative values are ignored. A value of 0 is accepted and makes getCount return 0, since any
     * size is at least 0.
     */
    public void setMaxPictureNumber(int maxNumber) {
        if (maxNumber > -1) {
            maxPictureNumber = maxNumber;
        }
    }

    @Override
    public int getCount() {
        // Worked cases with the default cap of 9: 3 paths give 4 cells, the last being the plus
        // cell; 9 paths give 9 cells and mark the grid full; 12 paths are clipped to 9 cells.
        int size = super.getCount();

        if (size >= maxPictureNumber) {
            isPictureFull = true;
            size = maxPictureNumber;
        } else {
            isPictureFull = false;
            size++;
        }

        return size;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public boolean isPictureFull() {
        this.getCount();
        return isPictureFull;
    }

    @Override
    protected View getItemView(int position) {
        // getView below is overridden entirely, so this hook is not reached from it.
        return null;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // convertView is ignored; a cached cell is returned exactly as it was built, without
        // rebinding.
        View view = viewCache.get(position);
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_grid_view_picture, null);
            final ImageView img_picture = (ImageView) view.findViewById(R.id.img_picture);
            final ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this cell was built; removing it shifts
                    // every later path down by one before the grid redraws.
                    data.remove(position);
                    notifyDataSetChanged();
                }
            });

            if (gridView != null && gridView.getWidth() > 0) {
                // The cell is a square a quarter of the grid width, e.g. a 800 px wide grid gives
                // 200 by 200 px cells. When the grid has no width yet, the layout's own size is
                // kept.
                int size = gridView.getWidth() / 4;
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.width = size;
                    params.height = size;
                } else {
                    params = new AbsListView.LayoutParams(size, size);
                }

                view.setLayoutParams(params);

            }

            // getCount is called again here, so isPictureFull reflects the current data; only the
            // last cell of a non-full grid becomes the plus cell and hides its delete button.
            if (position == (this.getCount() - 1) && !isPictureFull) {
                img_picture.setImageResource(R.drawable.picture_plus);
                img_delete.setVisibility(View.GONE);
            } else {
                img_delete.setVisibility(View.VISIBLE);
                final String path = getItem(position);
                // A null result means no cached copy exists yet, which triggers the background
                // compression below.
                String imagePath = storage.getCachePath(path);
                if (imagePath != null) {
                    img_picture.setImageURI(Uri.fromFile(new File(imagePath)));
                } else {
                    // Compress the picture off the main thread, cache it, then show it
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread; the path is read again by position when
                            // the thread runs, and compression is asked for with 250 by 250 as its
                            // bounds.
                            final Bitmap bitmap = BitmapUtil.comparess(getItem(position), 250, 250);
                            String md5 = XUIUtil.md5Encode(path);
                            String cache = md5 + ".cach";
                            storage.putCache(bitmap, cache);
                            // The ImageView may only be touched on the main thread, so the
                            // finished bitmap is handed back there.
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    img_picture.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }).start();
                }
            }

            viewCache.put(position, view);
        }

        return view;
    }
}
