/*
 * Shows photo paths passed in the launch intent as a grid, and opens a full-screen viewer at the
 * tapped photo. start stores the list in the intent, and initView reads it back and builds the
 * grid adapter. Each item click sends the viewer a copy of the list plus the tapped position. The
 * list is cleared and released in onDestroy.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.AlbumGridAdapter;

import java.util.ArrayList;

public class TrendsAlbumAct extends BaseAppActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.act_trends_album;
    }

    @BindView(R.id.gv_album)
    GridView gridview;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    /**
     * One list is shared by the adapter and the click handler; it is null if the intent carried no
     * albumList extra.
     */
    private ArrayList<String> photoPaths;

    public static void start(Context context, ArrayList<String> arrayList) {
        Intent intent = new Intent(context, TrendsAlbumAct.class);
        intent.putExtra("albumList", arrayList);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("照片详情");
        // Reads back the ArrayList that start stored under albumList; the cast is unchecked.
        photoPaths = (ArrayList<String>) getIntent().getSerializableExtra("albumList");
        initAlbumGrid();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a launch without the albumList extra, and also a repeated cleanup.
        if (photoPaths != null) {
            photoPaths.clear();
            photoPaths = null;
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    /**
     * 加载照片九宫格布局
     */
    private void initAlbumGrid() {
        gridview.setVisibility(View.VISIBLE);
        AlbumGridAdapter adapter = new AlbumGridAdapter(TrendsAlbumAct.this, photoPaths);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrendsAlbumAct.this, SSTPhotoViewAct.class);
                intent.putExtra("imageRootDir", AppConfig.getImageRootDir(TrendsAlbumAct.this, "medias/image/"));
                // The viewer receives its own copy of the list, and the position clicked in the
                // grid becomes currentIndex within it.
                intent.putExtra("imgPaths", new ArrayList<String>(photoPaths));
                intent.putExtra("isShowBottomDialog", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("isView", true);
                startActivity(intent);
            }
        });

    }
}
