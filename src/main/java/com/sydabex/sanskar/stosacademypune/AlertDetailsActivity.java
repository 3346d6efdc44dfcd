/*
 * Shows one alert passed in through Intent extras. onCreate first calls bindUiElements to look up
 * the views and apply the Calibri asset font, then copies the title, comment, poster, category and
 * added-on text into them. The added-on string is split into a date part and a trailing time part.
 * A non-empty teacher picture URL is loaded with AQuery, and tapping the picture opens an enlarged
 * preview dialog; a null or empty URL shows a bundled default image instead. The screen's back
 * button and the system back key both close the activity.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import models.StudentAlertBean;

/**
 * Implements bindUiElements from ICommonUtilities; onCreate depends on it having assigned every
 * view field before any setText call.
 */
public class AlertDetailsActivity extends AppCompatActivity implements ICommonUtilities{
   TextView tv_diary_titleK,tv_daily_diary,tv_header,tv_diary_catV,tv_diary_postedbyK,tv_diary_postedbyV,tv_diary_descK,tv_diary_descV;
   TextView tv_diary_titleV, tv_diary_catK, tv_addedOnK, tv_addedOnV;
   TextView tv_postedBy,tv_dateAdded,tv_Time,tv_category_descV;

    Typeface mTypeFace;
    Button btn_diaryBack;
    int position;

    List<StudentAlertBean.TableBean> studentAlertBeanList;

    String mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "",mTitle="";
    String teacherPicUrl = "";
    ImageView ivTeacherPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_details);
        // Must run before the extras are applied, since every view field is null until
        // bindUiElements assigns it.
        bindUiElements();
        Intent intent = getIntent();
        mCategoryName = intent.getStringExtra("mCategoryName");

        mComment = intent.getStringExtra("mComment");


        mPostedBy = intent.getStringExtra("mPostedBy");
        mTitle = intent.getStringExtra("mTitle");
        mAddedon = intent.getStringExtra("mAddedon");
        teacherPicUrl = intent.getStringExtra("teacherPic");
        tv_diary_titleV.setText(mTitle);
        tv_diary_descV.setText(mComment);
        // Runs after setText so links are found in the comment just set; ALL covers web URLs,
        // email addresses, phone numbers and map addresses.
        Linkify.addLinks(tv_diary_descV, Linkify.ALL);
        tv_postedBy.setText(mPostedBy);
        tv_diary_catV.setText(mCategoryName);
        // Expects mAddedon to hold at least four space-separated words followed by a time: for a
        // value shaped "w1 w2 w3 w4 hh:mm:ss", the date view gets "w1 w2 w3 w4" and the time view
        // gets the last eight characters, "hh:mm:ss".
        String[] arrDateTime = mAddedon.split(" ");
        tv_dateAdded.setText(arrDateTime[0]+" "+arrDateTime[1]+" "+arrDateTime[2]+" "+arrDateTime[3]);
        tv_Time.setText(mAddedon.substring(mAddedon.length() - 8, mAddedon.length()));
        // The category is shown twice: as the value in tv_diary_catV and here beside a bell icon.
        tv_category_descV.setText(mCategoryName);

        Drawable img = getResources().getDrawable( R.drawable.bell);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 20 by 20
        // pixels first; a drawable left without bounds has no size to draw.
        img.setBounds( 0, 0, 20, 20 );
        tv_category_descV.setCompoundDrawables( img, null, null, null );

        btn_diaryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A null or empty URL takes the else branch. AlertFragment always sends an empty string,
        // so alerts opened from that list show the default picture.
        if (teacherPicUrl != null && !teacherPicUrl.equals("")){

            // The same AQuery instance loads both the thumbnail and the dialog preview from
            // teacherPicUrl.
            final AQuery aque = new AQuery(this);
            aque.id(ivTeacherPic).image(teacherPicUrl);
            ivTeacherPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(AlertDetailsActivity.this);
                    // The title feature has to be dropped before setContentView. The transparent
                    // background leaves only the preview layout visible.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_preview_image);

                    Button btn_back = (Button) dialog.findViewById(R.id.btn_back);
                    ImageView ivDialogPrev = (ImageView) dialog.findViewById(R.id.imgDisplay);
                    aque.id(ivDialogPrev).image(teacherPicUrl);
                    btn_back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }else {
            // Decodes diary_default into a bitmap for the thumbnail when no teacher URL is given;
            // the picture then has no click listener.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.diary_default);
            ivTeacherPic.setImageBitmap(bitmap);
        }
    }

    @Override
    public void bindUiElements() {

        mTypeFace = Typeface.createFromAsset(getAssets(),"fonts/calibri.ttf");

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        tv_daily_diary = (TextView) findViewById(R.id.tv_daily_diary);
        tv_daily_diary.setTypeface(mTypeFace);

        tv_diary_titleK = (TextView) findViewById(R.id.tv_diary_titleK);
        tv_diary_titleK.setTypeface(mTypeFace);

        tv_diary_titleV = (TextView) findViewById(R.id.tv_diary_titleV);
        tv_diary_titleV.setTypeface(mTypeFace);

        tv_diary_descK = (TextView) findViewById(R.id.tv_diary_descK);
        tv_diary_descK.setTypeface(mTypeFace);

        tv_diary_descV = (TextView) findViewById(R.id.tv_diary_descV);
        tv_diary_descV.setTypeface(mTypeFace);

        tv_diary_postedbyK = (TextView) findViewById(R.id.tv_diary_postedbyK);
        tv_diary_postedbyK.setTypeface(mTypeFace);

        tv_diary_postedbyV = (TextView) findViewById(R.id.tv_diary_postedbyV);
        tv_diary_postedbyV.setTypeface(mTypeFace);

        tv_diary_catK = (TextView) findViewById(R.id.tv_diary_catK);
        tv_diary_catK.setTypeface(mTypeFace);

        tv_diary_catV = (TextView) findViewById(R.id.tv_diary_catV);
        tv_diary_catV.setTypeface(mTypeFace);

        tv_addedOnK = (TextView) findViewById(R.id.tv_addedOnK);
        tv_addedOnK.setTypeface(mTypeFace);

        tv_addedOnV = (TextView) findViewById(R.id.tv_addedOnV);
        tv_addedOnV.setTypeface(mTypeFace);

        btn_diaryBack = (Button) findViewById(R.id.btn_diaryBack);
        btn_diaryBack.setTypeface(mTypeFace);

        tv_postedBy = (TextView) findViewById(R.id.tv_AddedBy);
        tv_postedBy.setTypeface(mTypeFace);

        tv_dateAdded = (TextView) findViewById(R.id.tv_DateAdded);
        tv_dateAdded.setTypeface(mTypeFace);

        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_Time.setTypeface(mTypeFace);

        tv_category_descV = (TextView) findViewById(R.id.tv_category_descV);
        tv_category_descV.setTypeface(mTypeFace);
        // The title row is hidden, so the mTitle text set in onCreate is never visible.
        tv_diary_titleV.setVisibility(View.GONE);
        ImageView topImg = (ImageView)findViewById(R.id.diaryInfoURL);
        // The header image is fixed to alert_bg and the attachment description is hidden; neither
        // depends on the extras.
        topImg.setImageResource(R.drawable.alert_bg);

        TextView tv_attdesc = (TextView) findViewById(R.id.tv_attach_desc);
        tv_attdesc.setVisibility(View.GONE);
        ivTeacherPic = (ImageView) findViewById(R.id.ivTeacherPic);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays slide_in/slide_out as the activity closes; the on-screen back button only calls
        // finish, so it closes without this transition.
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }
}
