/*
 * Lists the names of the chosen class's online videos. txt_empty is shown while the list has no
 * items, and on a failed request it shows the error text. Nothing is requested when no class is
 * chosen.
 */
package com.mirodor.classmate.yj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.api.BriviVanAPI;
import com.mirodor.classmate.yj.api.IRequestListener;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.model.Classes;

import java.util.ArrayList;
import java.util.List;

/**
 * 看宝宝：当前班级的在线视频列表
 */
public class LookBabyListListActivity extends Activity {

    protected ListView lsv_video;

    protected TextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain lsv_video and txt_empty, which are looked up next.
        setContentView(R.layout.activity_look_baby_list);
        // ClassesManager reads the chosen class through SharedPrefManager, so it is set up first.
        SharedPrefManager.getInstance().initial(this);
        lsv_video = (ListView) findViewById(R.id.lsv_video);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        // The empty view stays visible until an adapter with items is set.
        lsv_video.setEmptyView(txt_empty);

        Classes classes = ClassesManager.getInstance().get();
        // With no chosen class the screen stays empty, showing the layout's own text.
        if (classes == null) {
            return;
        }
        BriviVanAPI.getInstance().requestOnlineVideoList(classes.getSchoolid(), classes.getClsid(), new IRequestListener<List<Video>>() {
            @Override
            public void onReceive(List<Video> videos) {
                // Only names are shown; the other video fields are not used on this screen.
                List<String> names = new ArrayList<String>();
                for (Video video : videos) {
                    names.add(video.getName());
                }
                // Each response sets a new adapter, which replaces any earlier list.
                lsv_video.setAdapter(new ArrayAdapter<String>(LookBabyListListActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onError(int status, String error) {
                // The list has no items on this path, so the error text is what the user sees.
                txt_empty.setText(error);
            }
        });
    }

    /**
     * 一路在线视频（摄像头）
     */
    public static class Video {

        private int id;

        private String name;

        /**
         * 播放地址
         */
        private String url;

        /**
         * Only the name is read here, to label each list row.
         */
        public String getName() {
            return name;
        }
    }
}
