/*
 * Shows the five meals of a day, passed in as Intent extras, as label and value pairs on a layout
 * whose views carry diary names. onCreate calls bindUiElements first, because it assigns every
 * TextView and the back button that the later setText and listener calls use. Each K view gets a
 * fixed meal label and the V view beside it gets the matching extra.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MealDetails_Activity extends AppCompatActivity implements ICommonUtilities{

    TextView tv_header;
    TextView tv_daily_diary;
    TextView tv_diary_titleK;
    TextView tv_diary_titleV;
    TextView tv_diary_descK;
    TextView tv_diary_descV;
    TextView tv_diary_postedbyK;
    TextView tv_diary_postedbyV;
    TextView tv_diary_catK;
    TextView tv_diary_catV;
    TextView tv_addedOnK;
    TextView tv_addedOnV;

    Button btn_diaryBack;
    Typeface mTypeFace;

    /**
     * The defaults are empty, but getStringExtra returns null for any extra the caller did not
     * put, and that null replaces the default.
     */
    String mbrunch="";
    String msnacks="";
    String mlunch="";
    String mbfast="";
    String mdinner="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_details);

        bindUiElements();
        Intent intent=getIntent();
        mbrunch=intent.getStringExtra("mbrunch");
        msnacks=intent.getStringExtra("msnacks");
        mlunch=intent.getStringExtra("mlunch");
        mbfast=intent.getStringExtra("mbfast");
        mdinner=intent.getStringExtra("mdinner");
        // The diary-named views serve as meal rows: title for breakfast, desc for brunch, postedby
        // for snacks, cat for lunch and addedOn for dinner.
        tv_diary_titleK.setText("Break Fast");
        tv_diary_titleV.setText(mbfast);
        tv_diary_descK.setText("Brunch");
        tv_diary_descV.setText(mbrunch);
        tv_diary_postedbyK.setText("Snacks");
        tv_diary_postedbyV.setText(msnacks);
        tv_diary_catK.setText("Lunch");
        tv_diary_catV.setText(mlunch);
        tv_addedOnK.setText("Dinner");
        tv_addedOnV.setText(mdinner);

        // The on-screen back button only finishes the activity, without the slide transition that
        // onBackPressed applies.
        btn_diaryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up every view and applies the calibri.ttf typeface from assets to each; it must run
     * after setContentView, which creates these views.
     */
    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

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

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animations apply to the exit after the system back handling has finished the
        // activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
