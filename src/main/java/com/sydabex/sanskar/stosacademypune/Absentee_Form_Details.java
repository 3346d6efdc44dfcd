/*
 * Fills a detail screen for one absentee entry from the Intent extras: student name, class,
 * division, parent name, reason, the date it was added, and a photo loaded from a URL. onCreate
 * calls initialise first, which binds the views, applies a Calibri font from assets, relabels two
 * rows and hides the rows this screen does not use; only then are the values filled in. The back
 * button and the system back key share one exit path with a slide animation. getCroppedBitmap
 * separately masks any bitmap into a 230-pixel circle.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class Absentee_Form_Details extends AppCompatActivity
{
    /**
     * Views ending in K hold row labels and views ending in V hold the matching values; class2 and
     * division2 show the class and division a second time.
     */
    TextView tv_contactNoK, tv_father_nameK, tv_division_nameK, tv_student_nameK,
            tv_classK, tv_emailK, tv_father_nameV, tv_student_nameV,  tv_classV,
            tv_divisionV, tv_contactNoV,  tv_emailV, class2,division2;
    Button btn_back;
    Typeface mTypeFace;
    TableRow trContactAddress, trName, tr0, tr;
    ImageView iv_std_photo;
    String imgURL = "";
    ImageView ivLine7, ivLine8;
    LinearLayout llProgressImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absentee_form_details);

        initialise();

        Intent i =getIntent();
        tv_student_nameV.setText(i.getStringExtra("studentName"));
        tv_classV.setText(i.getStringExtra("class"));
        tv_divisionV.setText(i.getStringExtra("division"));
        tv_father_nameV.setText(i.getStringExtra("parentName"));
        // The "reason" and "addedOn" extras go into the email and contact-number value views,
        // whose labels initialise has already changed to "Reason" and "Added On".
        tv_emailV.setText(i.getStringExtra("reason"));
        tv_contactNoV.setText(i.getStringExtra("addedOn"));
        class2.setText(i.getStringExtra("class"));
        division2.setText(i.getStringExtra("division"));

        imgURL = i.getStringExtra("photoname");
        // An empty photoname skips Glide and shows the bundled no-photo icon; the progress layout
        // is hidden on both branches.
        if(imgURL.equals("")){
            llProgressImage.setVisibility(View.GONE);
            iv_std_photo.setImageResource(R.drawable.no_photo_icon);
        }
        else {
            // Glide loads the image asynchronously and shows the no-photo icon as a placeholder
            // until the image arrives.
            Glide.with(this)
                    .load(imgURL)
                    .placeholder(R.drawable.no_photo_icon)
                    .into(iv_std_photo);
            llProgressImage.setVisibility(View.GONE);
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Returns a new 230x230 ARGB bitmap in which the whole source is scaled into the square and
     * clipped to a circle of radius 115 centred at (115,115). The source is stretched without
     * keeping its aspect ratio, so a 460x230 input is squeezed to half its width.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, 230, 230);
        final Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(115, 115, 115, paint);

        // SRC_IN keeps source pixels only where the circle was painted, so the corners outside it
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect2, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The transition is overridden after finish so the slide animations apply to this
        // activity's exit.
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Must run after setContentView, because each findViewById here searches the layout that call
     * inflated.
     */
    void initialise(){

        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        tv_student_nameK = findViewById(R.id.tv_student_nameK);
        tv_classK= findViewById(R.id.tv_class_nameK);
        tv_division_nameK= findViewById(R.id.tv_division_K);
        tv_father_nameK= findViewById(R.id.tv_father_nameK);
        tv_emailK= findViewById(R.id.tv_emailK);
        tv_contactNoK = findViewById(R.id.tv_primarymobile_noK);
        btn_back= findViewById(R.id.btn_back);
        tr0 = findViewById(R.id.tr0);
        trContactAddress = findViewById(R.id.contactaddress);

        tv_student_nameK.setTypeface(mTypeFace);
        tv_classK.setTypeface(mTypeFace);
        tv_division_nameK.setTypeface(mTypeFace);
        tv_father_nameK.setTypeface(mTypeFace);
        tv_emailK.setTypeface(mTypeFace);
        tv_contactNoK.setTypeface(mTypeFace);


        tv_student_nameV= findViewById(R.id.tv_student_nameV);
        tv_classV= findViewById(R.id.tv_class_nameV);
        tv_divisionV = findViewById(R.id.tv_division_V);
        tv_father_nameV= findViewById(R.id.tv_father_nameV);
        tv_emailV= findViewById(R.id.tv_emailV);
        tv_contactNoV = findViewById(R.id.tv_primarymobile_noV);
        class2= findViewById(R.id.class2);
        division2=findViewById(R.id.division2);

        tv_student_nameV.setTypeface(mTypeFace);
        tv_classV.setTypeface(mTypeFace);
        tv_divisionV.setTypeface(mTypeFace);
        tv_father_nameV.setTypeface(mTypeFace);
        tv_emailV.setTypeface(mTypeFace);
        tv_contactNoV.setTypeface(mTypeFace);
        class2.setTypeface(mTypeFace);
        division2.setTypeface(mTypeFace);

        iv_std_photo = findViewById(R.id.iv_std_photo);

        tv_emailK.setText("Reason");
        tv_contactNoK.setText("Added On");

        // The address, name, tr and student-info rows are hidden.
        trContactAddress.setVisibility(View.GONE);

        trName = findViewById(R.id.trName);
        trName.setVisibility(View.GONE);

        tr = findViewById(R.id.tr);
        tr.setVisibility(View.GONE);

        findViewById(R.id.tr_std_info).setVisibility(View.GONE);
        llProgressImage = findViewById(R.id.llProgressImage);

    }
}
