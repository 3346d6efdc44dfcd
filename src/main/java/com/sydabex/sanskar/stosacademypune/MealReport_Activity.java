/*
 * Shows a student's meal calendar by fetching it from a web API and handing the result to a
 * calendar screen; the activity itself is a short-lived loading step. onCreate reads the stored
 * school, branch, year and student ids through bindUiElements, checks connectivity and, if online,
 * starts the asynchronous download. On success the activity opens CalendarView with the entries,
 * or CalendarViewNew when there are none, and then finishes itself. The list view and its click
 * handler forward one row's five meal strings to MealDetails_Activity.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.MealCalenderBean;
import models.MealInformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class MealReport_Activity extends AppCompatActivity implements ICommonUtilities {

    ListView lv_list;

    ArrayList<MealInformation> mMealList;

    SharedValues sharedValues;
    String schoolid, branchid, yearid, studentid;

    CustomProgressBar customProgressBar;
    /**
     * Set to true here and not changed anywhere in this class.
     */
    boolean mdateFlag = true;
    String mbrunch = "";
    String msnacks = "";
    String mlunch = "";
    String mbfast = "";
    String mdinner = "";
    String readString;
    Intent readIntent;
    String lastDate, currentDate;

    CommunicationManager comMgr;
    Typeface mTypeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_report);


        readIntent = getIntent();
        readString = readIntent.getStringExtra("CALL_TYPE");

        // Must run before the isOnline check below, because comMgr is only created inside
        // bindUiElements; the progress bar must also exist before downloadMealReport, which shows
        // it straight away.
        bindUiElements();
        customProgressBar = CustomProgressBar.getInstance(this);
        lv_list.setVisibility(View.GONE);
        if (comMgr.isOnline(MealReport_Activity.this))
            downloadMealReport();
        else {
            Toast.makeText(MealReport_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            // Offline, the activity closes right after the toast, so nothing further is requested.
            finish();
        }


        // Copies the tapped row's brunch, snacks, lunch, breakfast and dinner strings into the
        // fields and passes them as extras whose keys match the field names.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mbrunch = mMealList.get(i).brunch;
                msnacks = mMealList.get(i).snacks;
                mlunch = mMealList.get(i).lunch;
                mbfast = mMealList.get(i).bfast;
                mdinner = mMealList.get(i).dinner;

                Intent mDetailsIntent = new Intent(MealReport_Activity.this, MealDetails_Activity.class);
                mDetailsIntent.putExtra("mbrunch", mbrunch);
                mDetailsIntent.putExtra("msnacks", msnacks);
                mDetailsIntent.putExtra("mlunch", mlunch);
                mDetailsIntent.putExtra("mbfast", mbfast);
                mDetailsIntent.putExtra("mdinner", mdinner);
                startActivity(mDetailsIntent);
            }
        });

    }


    /**
     * Shows the progress dialog and queues the calendar request on Retrofit's background thread;
     * each path through the callbacks dismisses the dialog.
     */
    private void downloadMealReport() {
        customProgressBar.showDialog();
        Date cuttent_date = new java.util.Date();

        // 30 days before today
        Date past_date = new Date(cuttent_date.getTime() - DateUtils.DAY_IN_MILLIS * 30);

        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);

        lastDate = new SimpleDateFormat("yyyy-MM-dd").format(past_date);

        RetrofitBuilder builder = RetrofitBuilder.getInstance();
        Retrofit retrofit = builder.getRetrofit(CommunicationManager.finalUrl);
        WebApi api = retrofit.create(WebApi.class);
        Call<List<MealCalenderBean>> listCall = api.mobileGetStudentMealCalender(schoolid, branchid, yearid, studentid);
        // This string is only written to the log; the request itself is built by the WebApi call
        // above with the same four ids.
        String url = "http://mealservice.example/api/mobile_GetStudentMealCalender?schoolid=" + schoolid + "&branchid=" + branchid + "&yearid=" + yearid + "&studentid=" + studentid;
        Log.e("", "downloadMealReport: " + url);
        listCall.enqueue(new Callback<List<MealCalenderBean>>() {
            @Override
            public void onResponse(Call<List<MealCalenderBean>> call, Response<List<MealCalenderBean>> response) {
                try {
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        List<MealCalenderBean> mealCalenderBeanList = response.body();

                        // A null body would throw here and land in the catch block, which only
                        // dismisses the dialog.
                        if (mealCalenderBeanList.size() > 0) {
                            Intent intent = new Intent(MealReport_Activity.this, CalendarView.class);
                            // The cast to ArrayList lets putExtra treat the list as Serializable;
                            // CalendarView reads it under the "meal" key.
                            intent.putExtra("meal", (ArrayList) mealCalenderBeanList);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MealReport_Activity.this, CalendarViewNew.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(MealReport_Activity.this, "Record not found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // For a non-200 status the activity stays open, showing the toast and the
                        // hidden list.
                        Toast.makeText(MealReport_Activity.this, "Record not found", Toast.LENGTH_SHORT).show();
                    }

                    customProgressBar.dismissDialog();
                } catch (Exception e) {
                    customProgressBar.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<List<MealCalenderBean>> call, Throwable t) {
                Log.e("", "onFailure: " + t.getMessage());
                // Network or parsing failures only log and dismiss, leaving the activity open.
                customProgressBar.dismissDialog();
            }
        });
    }


    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        lv_list = (ListView) findViewById(R.id.list3);
        mMealList = new ArrayList<>();

        sharedValues = SharedValues.getInstance(this);
        comMgr = new CommunicationManager(this);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        studentid = sharedValues.getData(SharedValues.studentId);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the activity finishes, so the slide animations are used for the return
        // transition.
        this.overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }
}
