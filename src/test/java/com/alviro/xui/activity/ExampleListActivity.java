/*
 * Provides a list activity whose adapter is a ViewAdapter over three names. NameHolder inflates a
 * single TextView row for each name and binds it as "position. name", with the position counted
 * from 1. NameHolder also records the thread that inflates each row, so tests can check where rows
 * are built.
 */
package com.alviro.xui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alviro.xui.adapter.ViewAdapter;
import com.alviro.xui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The README's example list screen: one row per name, through a ViewAdapter and its holder. */
public class ExampleListActivity extends AbstractListViewActivity<String, ExampleListActivity.NameHolder> {

    @Override
    protected void initialAdapter() {
        // The names are copied into an ArrayList so the adapter receives a list it can modify.
        adapter = new ViewAdapter<String, NameHolder>(this, new ArrayList<>(Arrays.asList("小明", "小红", "小刚"))) {
            @Override
            protected NameHolder createViewHolder() {
                return new NameHolder();
            }
        };
    }

    public static class NameHolder extends ViewHolder<String> {
        /** The threads that built rows. */
        public static final List<Thread> builtOn = new CopyOnWriteArrayList<>();
        TextView txt_name;

        @Override
        public View inflate(Context context, ViewGroup root, boolean attachToRoot) {
            builtOn.add(Thread.currentThread());
            // The root of simple_list_item_1 is a TextView, so the cast holds.
            txt_name = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, root, attachToRoot);
            return txt_name;
        }

        @Override
        protected void onBind(String name) {
            // position is zero-based. For example, position 1 with 小红 becomes "2. 小红".
            txt_name.setText((position + 1) + ". " + name);
        }
    }
}
