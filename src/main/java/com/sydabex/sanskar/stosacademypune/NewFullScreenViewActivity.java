/*
 * Shows a list of comment or gallery images full screen in a swipeable pager, opening on the image
 * the caller chose. The list and the starting index both come from the launching intent.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import models.CommentsReplyBean;
import models.NewFullScreenImageAdapter;

public class NewFullScreenViewActivity  extends AppCompatActivity {

    private NewFullScreenImageAdapter adapter;
    private ViewPager viewPager;
    List<CommentsReplyBean.TableBean> tableBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_full_screen_view);
        viewPager = (ViewPager) findViewById(R.id.pager);
        Intent i = getIntent();
        // Defaults to the first page when the caller sends no position.
        int position = i.getIntExtra("position", 0);
        // The list arrives as a Serializable extra under "galleryList" and is cast back to a list
        // of TableBean.
        tableBeanList = (ArrayList<CommentsReplyBean.TableBean>) i.getSerializableExtra("galleryList");

        adapter = new NewFullScreenImageAdapter(NewFullScreenViewActivity.this, tableBeanList);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager already has pages to move to.
        viewPager.setCurrentItem(position);
    }
}
