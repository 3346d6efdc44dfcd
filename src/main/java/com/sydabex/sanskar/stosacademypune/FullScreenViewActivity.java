/*
 * Shows gallery images in a swipeable ViewPager, opened at the tapped image. onCreate reads the
 * image list, album id and start position from the launching Intent and hands the list and album
 * id to FullScreenImageAdapter.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import models.GalleryListBean;

import support.FullScreenImageAdapter;

public class FullScreenViewActivity extends AppCompatActivity {

    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    List<GalleryListBean.TableBean> tableBeanList;
    String albumID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        viewPager = (ViewPager) findViewById(R.id.pager);

        Intent i = getIntent();
        // Defaults to 0, the first page, when the launcher sends no position.
        int position = i.getIntExtra("position", 0);
        albumID = i.getStringExtra("albumID");
        tableBeanList = (ArrayList) i.getSerializableExtra("galleryList");

        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, tableBeanList, albumID);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
}
