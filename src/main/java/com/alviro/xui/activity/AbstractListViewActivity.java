/*
 * Base activity showing one ListView from a shared layout. onCreate runs the parent setup, then
 * initialAdapter, which subclasses implement by assigning adapter, then finds the list and
 * attaches the adapter if one was set.
 */
package com.alviro.xui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alviro.xui.R;
import com.alviro.xui.adapter.ViewAdapter;
import com.alviro.xui.adapter.ViewHolder;

public abstract class AbstractListViewActivity<T, H extends ViewHolder<T>> extends AbstractActivity {
    protected ViewAdapter<T, H> adapter;

    protected ListView list_view;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // initialAdapter runs before the list lookup, so list_view is still null inside it; an
        // adapter left null is never attached.
        initialAdapter();
        this.list_view = (ListView) findViewById(R.id.xui_list_view);
        if (adapter != null) {
            list_view.setAdapter(adapter);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.xui_common_list_view;
    }

    /**
     * 初始化ListView 的 Adapter
     */
    protected abstract void initialAdapter();

}
