/*
 * Shows the details of one event passed in through Intent extras. onCreate binds the text views in
 * bindUiElements and applies the bundled calibri font, then reads the string extras into fields
 * and copies them into the value views. The binding has to happen first because the view fields
 * are null until then. Going back plays the same slide animation used by the other screens.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class EventDetailsActivity extends AppCompatActivity  implements ICommonUtilities{
Typeface mTypeFace;
    TextView tv_diary_titleV,tv_diary_descV,tv_diary_postedbyV,
            tv_addedOnV,tv_diary_event_startK,tv_diary_event_startV,tv_diary_event_endK,tv_diary_event_endV;

    String mCategoryName ="", mAddedon = "", mComment = "", mPostedBy = "", mTitle = "",
            mStartEvent = "",mEndEvent = "", mStartTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        bindUiElements();

        // get the event details from the intent passed
        Intent intent = getIntent();
        // Each key must match the one the launching screen put into the Intent. getStringExtra
        // returns null for a missing key, which replaces the empty-string default.
        mCategoryName = intent.getStringExtra("mCategoryName");
        mComment  = intent.getStringExtra("mComment");
        mPostedBy  = intent.getStringExtra("mPostedBy");
        mTitle  = intent.getStringExtra("mTitle");
        mAddedon  = intent.getStringExtra("mAddedon");
        mStartEvent  = intent.getStringExtra("mStartEvent");
        mEndEvent  = intent.getStringExtra("mEndEvent");
        mStartTime  = intent.getStringExtra("mStartTime");

        // show the event details in the text views
        tv_diary_titleV.setText(mTitle);
        tv_diary_descV.setText(mComment);
        tv_diary_postedbyV.setText(mPostedBy);
        tv_addedOnV.setText(mAddedon);
        tv_diary_event_startV.setText(mStartEvent);
        tv_diary_event_endV.setText(mEndEvent);


    }
    @Override
    public void bindUiElements() {
        // One Typeface is loaded from assets and shared by every text view, including the start
        // and end label views that get no text here.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        tv_diary_titleV = (TextView) findViewById(R.id.tv_diary_titleV);
        tv_diary_titleV.setTypeface(mTypeFace);

        tv_diary_descV = (TextView) findViewById(R.id.tv_diary_descV);
        tv_diary_descV.setTypeface(mTypeFace);

        tv_diary_postedbyV = (TextView) findViewById(R.id.tv_diary_postedbyV);
        tv_diary_postedbyV.setTypeface(mTypeFace);

        tv_diary_event_startK = (TextView) findViewById(R.id.tv_diary_event_startK);
        tv_diary_event_startK.setTypeface(mTypeFace);

        tv_diary_event_startV = (TextView) findViewById(R.id.tv_diary_event_startV);
        tv_diary_event_startV.setTypeface(mTypeFace);

        tv_diary_event_endK = (TextView) findViewById(R.id.tv_diary_event_endK);
        tv_diary_event_endK.setTypeface(mTypeFace);

        tv_diary_event_endV = (TextView) findViewById(R.id.tv_diary_event_endV);
        tv_diary_event_endV.setTypeface(mTypeFace);

        tv_addedOnV = (TextView) findViewById(R.id.tv_addedOnV);
        tv_addedOnV.setTypeface(mTypeFace);

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the override then swaps in the slide
        // transition for that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
