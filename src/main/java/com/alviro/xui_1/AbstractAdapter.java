/*
 * Base list adapter that builds each row once through the subclass's getItemView and keeps it in a
 * per-position SparseArray cache. getView serves rows only from that cache and ignores
 * convertView, so each position keeps its own View. notifyDataSetChanged empties the cache unless
 * append just ran. It then posts a task on the handler that builds every still-missing row, and
 * tells observers to refresh.
 */
package com.alviro.xui_1;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> data = new ArrayList<T>();

    private int viewCacheLength = 50;
    protected volatile SparseArray<View> viewCache = new SparseArray<View>(viewCacheLength);

    protected Handler handler = new Handler();

    public AbstractAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so changes made to it show through getCount and getItem.
     */
    public AbstractAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        int size = this.data.size();

        // When the data outgrows the capacity, the cache is replaced with an empty one and every
        // row is rebuilt on demand; for example, 60 items against 50 gives a new empty cache sized
        // 60.
        if (this.viewCacheLength < size) {
            this.viewCacheLength = size;
            this.viewCache = new SparseArray<View>(this.viewCacheLength);
        }
        return size;
    }

    public T getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getDataSource() {
        return this.data;
    }

    public void append(List<T> data) {
        this.data.addAll(data);
        // An append leaves existing positions unchanged, so their cached views are kept;
        // notifyDataSetChanged sets the flag back afterwards.
        this.clearViewCahce = false;
        this.notifyDataSetChanged();
    }

    private boolean clearViewCahce = true;

    @Override
    public void notifyDataSetChanged() {
        if (this.clearViewCahce) {
            this.viewCache.clear();
        }
        this.clearViewCahce = true;

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.size(); i++) {
                    if (viewCache.get(i) == null) {
                        View view = getItemView(i);
                        viewCache.put(i, view);
                    }
                }
            }
        });

        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = this.viewCache.get(position);
        if (view == null) {
            view = this.getItemView(position);
            this.viewCache.put(position, view);
        }

        return view;
    }

    protected abstract View getItemView(int position);
}
