/*
 * Shows one activity-centre entry whose details, such as title, date, description, time, rating
 * and like state, arrive as Intent extras, and lets the parent like or unlike it. init binds the
 * views, reads the session ids, and picks an icon and visible widgets by the "ActivityName" extra;
 * an "Attachment" entry opens its file in the WebView or in an external video player. Each like
 * tap that happens while online calls postLikeUnLike, which flips the local isLike, posts the flag
 * with Retrofit and, on a "success" reply, writes the new state into the list held statically by
 * SchoolDiaryFragment. MyBrowser keeps links inside the WebView and ties the shared progress
 * dialog to page loads.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class ActivityCenterDetailActivity extends AppCompatActivity {
    ImageView pic;
    TextView activitytitle, date, description,txt_time,txt_food_percentage;
    /**
     * Taken from the "ActivityId" extra; it is sent with the like request and used to find the
     * matching entry in the shared diary list.
     */
    String activityId;
    RatingBar rating;
    WebView webview;
    String m_parentid = "", m_schoolId = "", m_yearId = "", m_branchId = "";
    SharedValues sharedValues;
    /**
     * isLike holds the text "True" or "False" as received and updated locally; isLikeUnlike holds
     * the "1" or "0" flag sent to the server.
     */
    String isLike,isLikeUnlike;
    LikeButton imgIsLike;
    CommunicationManager communicationManager;
    CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
        // The current window attributes are copied and then given MATCH_PARENT width and height,
        // so the window fills the screen whatever the theme set.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        communicationManager = new CommunicationManager(ActivityCenterDetailActivity.this);

        // init must run before the like listener can fire, because the offline branches read the
        // isLike value that init sets.
        init();

        final Intent intent = getIntent();
        activityId = intent.getStringExtra("ActivityId");

        // The request is sent only when online. The button state is set again before posting, and
        // offline taps put the button back to isLike and show the no-network notice.
        imgIsLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if(communicationManager.isOnline(ActivityCenterDetailActivity.this)){
                    imgIsLike.setLiked(true);
                    postLikeUnLike();
                }
                else {
                    imgIsLike.setLiked(isLike.equals("True"));
                    communicationManager.noNetwork();
                }
                }
            @Override
            public void unLiked(LikeButton likeButton) {
                if(communicationManager.isOnline(ActivityCenterDetailActivity.this)){
                    imgIsLike.setLiked(false);
                    postLikeUnLike();
                }else {
                    imgIsLike.setLiked(isLike.equals("True"));
                    communicationManager.noNetwork();
                }
                }

        });

    }

    /**
     * Flips isLike before queuing the request, so isLike already holds the new state while the
     * call is running and whether it succeeds or fails. The progress dialog shown here is closed
     * on every response or failure path below.
     */
    public void postLikeUnLike(){
        customProgressBar.showDialog();
        // For example, isLike "True" sends "0" and becomes "False"; any other value sends "1" and
        // becomes "True".
        if (isLike.equals("True")){
            isLikeUnlike = "0";
            isLike = "False";
        }else{
            isLikeUnlike = "1";
            isLike = "True";
        }
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi api = retrofit.create(WebApi.class);
        // The request carries the school id from the session, this activity's id and the 0/1 flag.
        Call<List<ResponseBean>> call = api.mobileParentLikeUnlike(m_schoolId,activityId,isLikeUnlike);

        call.enqueue(new Callback <List<ResponseBean>>() {
            @Override
            public void onResponse(Call <List<ResponseBean>> call, Response <List<ResponseBean>> response) {
                try{

                    int resCode = response.code();
                    List <ResponseBean> responseBean = response.body();

                    Log.e("","onResponse code: "+resCode);
                    // An empty reply list shows the generic error toast; any exception inside this
                    // block, such as from a null body, is caught so the dialog still closes.
                    if (responseBean.size()>0) {

                        String result  = responseBean.get(0).getMessage();
                        Log.e("","onResponse: "+result);
                        if (result.equalsIgnoreCase("success")){
                            // The list is static in SchoolDiaryFragment, so updating it here lets
                            // the diary show the new like state without another request. Only
                            // entries whose isOnlyDate is "false" are compared by activity id.
                            for (int i = 0;i<SchoolDiaryFragment.activityCenterInfoArrayList.size();i++){
                                if (SchoolDiaryFragment.activityCenterInfoArrayList.get(i).getIsOnlyDate().equals("false")) {
                                    if (SchoolDiaryFragment.activityCenterInfoArrayList.get(i).getActivityId()
                                            .equals(activityId)) {
                                        SchoolDiaryFragment.activityCenterInfoArrayList.get(i).setIsLike(isLike);
                                    }
                                }
                            }
                        }
                        else{
                            Toast.makeText(ActivityCenterDetailActivity.this, "Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        Toast.makeText(ActivityCenterDetailActivity.this,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                    }

                    customProgressBar.dismissDialog();
                }
                catch (Exception e) {
                    customProgressBar.dismissDialog();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call <List<ResponseBean>> call, Throwable t) {
                // A network failure only closes the dialog and logs; no toast is shown.
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage()+" === "+t.toString());
            }
        });
    }
    /**
     * Reads every displayed value from the Intent extras; the "ActivityName" extra chooses the
     * icon and which widgets stay visible.
     */
    private void init() {
        pic = (ImageView) findViewById(R.id.pic);
        activitytitle = (TextView) findViewById(R.id.txt_activityTitle);
        date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_food_percentage = (TextView) findViewById(R.id.txt_food_percentage);
        description = (TextView) findViewById(R.id.txt_description);
        rating = (RatingBar) findViewById(R.id.ratingbar);
        imgIsLike = (LikeButton) findViewById(R.id.img_like);
        webview = (WebView) findViewById(R.id.webview);
        txt_food_percentage = (TextView) findViewById(R.id.txt_food_percentage);
        sharedValues = SharedValues.getInstance(this);
        customProgressBar = CustomProgressBar.getInstance(this);
        // Getting the user details from the session
        m_parentid = sharedValues.getData(SharedValues.studentId);
        m_schoolId = sharedValues.getData(SharedValues.schoolId);
        m_yearId = sharedValues.getData(SharedValues.yearId);
        m_branchId = sharedValues.getData(SharedValues.branchId);

        Bundle extra = getIntent().getExtras();
        String activityName = extra.getString("ActivityName");
        activitytitle.setText(activityName);

        String Sdate = extra.getString("Date");
        date.setText(Sdate);

        String Sdesc = extra.getString("Desc");
        description.setText(Sdesc);

        String Srating = extra.getString("Rating");
        Log.e("srating", Srating);

        String Stime = extra.getString("time");
        txt_time.setText(Stime);

        isLike = extra.getString("Islike");
        System.out.println("-----------" + isLike);

        // Only the exact text "True" marks the button as liked; every other value shows it
        // unliked.
        if(isLike.equals("True")) {
            imgIsLike.setLiked(true);
        }
        else{
            imgIsLike.setLiked(false);
        }

        if(activityName.equals("Activities")){
                // The rating bar is shown only for "Activities" entries whose rating is not "0";
                // "3.5", for example, fills three and a half stars.
                if (!Srating.equals("0")) {
                    rating.setVisibility(View.VISIBLE);
                    rating.setRating(Float.parseFloat(Srating));
                }else{
                    rating.setVisibility(View.GONE);
                }
            pic.setImageResource(R.drawable.activity);
        }
        else if (activityName.equals("Attachment")) {
            rating.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.attachment_green);
            // Attachments hide the description and rating and show the WebView, where open decides
            // how the file is displayed from the "File" extra's extension.
            String url = extra.getString("Attachment");
            String fileType = extra.getString("File");
            webview.setWebViewClient(new MyBrowser());
            open(url.trim(), fileType);
        }
        else if(activityName.equals("Naps")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.naps);
            String Swakeup = extra.getString("wakeuptime");
            // Naps show a range built from the start and wake-up times, such as "13:00 to 14:30".
            txt_time.setText(Stime + " to " + Swakeup);
        }
        else if(activityName.equals("Note")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.notepad);
        }
        else if(activityName.equals("Food")) {
            // Food shows the percentage extra with a percent sign, for example "75" becomes "75%".
            txt_food_percentage.setText(extra.getString("Food_Percentage")+"%");
            txt_food_percentage.setVisibility(View.VISIBLE);
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.food);
        }
        else if(activityName.equals("Moods")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.mood);
        }
        else if(activityName.equals("Medications")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.medical);
        }
        else {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.activity);
        }
    }

    /**
     * Method to set URL of the file in WebView.
     */
    public void open(String url, String file) {
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);
        Log.e("file", file);
        // The extension is the text after the last dot: "notes.final.pdf" splits into three parts
        // and gives "pdf", while a name with no dot yields the whole name.
        String[] filenameArray = file.split("\\.");
        String extension = filenameArray[filenameArray.length - 1];
        Log.e("extension", extension);
        // Image extensions, matched case-insensitively, load the URL straight into the WebView.
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("jpeg")) {
            webview.loadUrl(url);
        } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url.trim()), "video/*");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ActivityCenterDetailActivity.this,"No player found.",Toast.LENGTH_SHORT).show();
            }
        } else {
            System.out.println("http://docs.google.com/gview?embedded=true&url=" + url);
            // Any other extension, pdf included, is shown through the Google Docs viewer with the
            // file URL appended as a query parameter.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
        }
    }
    /**
     * Keeps navigation inside the WebView and shows the shared progress dialog from page start
     * until page finish.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps followed links in this WebView instead
            // of handing them to a browser app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            customProgressBar.dismissDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            customProgressBar.showDialog();
            super.onPageStarted(view, url, favicon);
        }
    }
}
