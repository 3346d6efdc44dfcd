/*
 * Shows a student's attendance records fetched from the server and then clears the absentee
 * notification counter. onCreate binds the views first, then, if online, requests attendance for a
 * range whose start and end are both the stored server date. The button widens the range to start
 * one year earlier through PickDateClass. downloadAttendance reads the school, branch, year and
 * student ids from SharedValues and enqueues a Retrofit call; the callback either fills the
 * ListView through CustomAttendanceAdapter or shows the no-records text. If the saved ABSEN count
 * is nonzero, a second call clears it on the server, and the saved count is reset to zero on
 * success.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.AttendanceBean;
import models.AttendanceInformation;
import models.CountBean;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomAttendanceAdapter;
import support.CustomProgressBar;
import support.PickDateClass;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class AttendanceReport_Activity extends AppCompatActivity implements ICommonUtilities {

    /**
     * Loaded in bindUiElements; no view in this class is given this typeface.
     */
    Typeface mTypeFace;
    ListView lv_list;
    SharedValues sharedValues;
    CustomAttendanceAdapter adapter;
    ArrayList<AttendanceInformation> mAttendanceList;
    ImageView std_pic;
    TextView tv_report;
    CommunicationManager comMgr;
    Button btnViewPrevious;
    CustomProgressBar customProgressBar;

    /**
     * Both dates are overwritten before every download, so these empty defaults are never sent.
     */
    String currentDate = "";
    String lastDate = "";
    Intent readIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        readIntent=getIntent();

        // Must run before the isOnline check, because comMgr, sharedValues and the progress bar
        // are created there.
        bindUiElements();

        if (comMgr.isOnline(AttendanceReport_Activity.this)) {
            currentDate = sharedValues.getData(SharedValues.serverDate);
            // Start and end are the same server date here, so the first request covers a single
            // day.
            lastDate = sharedValues.getData(SharedValues.serverDate);
            // Download attendance from server
            downloadAttendance(lastDate, currentDate);
        } else {
            Toast.makeText(AttendanceReport_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            // Without a connection the screen closes instead of showing an empty list.
            AttendanceReport_Activity.this.finish();
        }

        btnViewPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                currentDate = sharedValues.getData(SharedValues.serverDate);
                // The end stays the server date and only the start moves back a year, so the
                // result also includes the current day.
                lastDate = PickDateClass.getPreviousYearDate(currentDate);
                if (comMgr.isOnline(AttendanceReport_Activity.this)) {
                    // Download attendance of the previous year from server
                    downloadAttendance(lastDate, currentDate);
                } else {
                    Toast.makeText(AttendanceReport_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                    // As in onCreate, being offline when the button is pressed closes the whole
                    // screen.
                    AttendanceReport_Activity.this.finish();
                }

            }
        });


    }

    /**
     * The spinner shown here is dismissed on every path of the callback: success, exception or
     * failure.
     */
    private void downloadAttendance(String lastDate, String currentDate) {
        customProgressBar.showDialog();

        // Fetching Student detail from Shared Preferences
        final String schoolid = sharedValues.getData(SharedValues.schoolId);
        final String branchid = sharedValues.getData(SharedValues.branchId);
        final String yearid =  sharedValues.getData(SharedValues.yearId);
        final String studentid = sharedValues.getData(SharedValues.studentId);

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        // The call's argument order is lastDate then currentDate, matching how the caller passed
        // the range start and end.
        Call<AttendanceBean> listCall = webApi.mobileGetStudentAttendanceInfo(schoolid, branchid, yearid, studentid,
                lastDate, currentDate);

        String url = CommunicationManager.testingUrl+"/api/mobile_GetStudentAttendanceInfo?schoolid="+schoolid+"&branchid="+branchid
                +"&yearid="+yearid+"&studentid="+studentid+"&currentDate="+lastDate+"&lastDate="+currentDate;

        // The URL is built only for this log line; the request itself goes through webApi to
        // finalUrl.
        Log.e("", "downloadAttendance: "+url );

        listCall.enqueue(new retrofit2.Callback<AttendanceBean>() {
            @Override
            public void onResponse(Call<AttendanceBean> call, Response<AttendanceBean> response) {
                try {
                    int resCode = response.code();
                    AttendanceBean mAttendanceBean;
                    List<AttendanceBean.TableBean> tableBeanList;

                    // Any non-200 code skips the list update but still falls through to the
                    // counter clearing below.
                    if (resCode == HttpsURLConnection.HTTP_OK) {

                        mAttendanceBean = response.body();
                        tableBeanList = mAttendanceBean.getTable();

                        if (tableBeanList.size()>0){
                            // Only the first row is checked: a row reporting "Invalid Date" in any
                            // letter case is treated as having no records.
                            if (tableBeanList.get(0).getInvalidDate().equalsIgnoreCase("Invalid Date")){
                                DisplayMsg();
                            } else {
                                adapter = new CustomAttendanceAdapter(AttendanceReport_Activity.this,
                                        android.R.layout.simple_list_item_1, tableBeanList);
                                // A new adapter replaces the old one, so "View previous" shows the
                                // wider range instead of adding to the list.
                                lv_list.setAdapter(adapter);
                                tv_report.setVisibility(View.GONE);
                            }

                        } else {
                            DisplayMsg();
                        }
                    }

                    // Clear notification counter
                    CountBean.ABSEN = sharedValues.getIntData(SharedValues.ABSEN);

                    if (CountBean.ABSEN == 0) {
                        Log.e("", "onResponse: no need to clear notification");
                    } else {
                        // To clear notification count if any
                        RetrofitBuilder retrofitBuilder1 = RetrofitBuilder.getInstance();
                        Retrofit retrofit1 = retrofitBuilder1.getRetrofit(CommunicationManager.finalUrl);
                        WebApi webApi1 = retrofit1.create(WebApi.class);
                        // "Absentee" selects which counter is cleared; the ids are passed in a
                        // different order than in the attendance call.
                        Call<List<ResponseBean>> listCall = webApi1.mobileClearNotificationCount(schoolid, studentid, branchid, yearid, "Absentee");
                        listCall.enqueue(new retrofit2.Callback<List<ResponseBean>>() {
                            @Override
                            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                                int resCode = response.code();
                                String message;
                                List<ResponseBean> responseBeanList=response.body();

                                Log.e("", "onResponse code: "+resCode);

                                // Only the first response row's message is read; a reply without
                                // one leaves the counter for the next visit.
                                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {
                                    message = responseBeanList.get(0).getMessage();
                                    Log.e("", "response message: "+message  );
                                    // The memory copy and the saved copy are both zeroed, so a
                                    // later check reads zero from either one.
                                    CountBean.ABSEN = 0;
                                    sharedValues.saveIntData(SharedValues.ABSEN, CountBean.ABSEN);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {

                                Log.e("failed", "yes "+t.getMessage() +" === "+t.toString() );

                            }
                        });
                    }

                    // The dialog is dismissed once the clear call is enqueued, without waiting for
                    // its reply.
                    customProgressBar.dismissDialog();
                } catch (Exception e) {
                    // Any exception while reading the response only hides the spinner; the list
                    // and message stay as they were.
                    customProgressBar.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<AttendanceBean> call, Throwable t) {
                // On a network failure only the log records the error; nothing is shown to the
                // user.
                customProgressBar.dismissDialog();
                Log.e("", "onFailure: "+t.getMessage() );
            }
        });


    }


    /**
     * Only the message is shown; an adapter set by an earlier download stays on the list.
     */
    public void DisplayMsg() {
        tv_report.setVisibility(View.VISIBLE);
        tv_report.setText(getString(R.string.str_no_records));
    }


    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        tv_report =findViewById(R.id.tv_report);
        lv_list=findViewById(R.id.list3);
        mAttendanceList = new ArrayList<>();
        std_pic = findViewById(R.id.profilepic);
        std_pic.setImageResource(R.drawable.attendance);
        sharedValues = SharedValues.getInstance(AttendanceReport_Activity.this);
        comMgr = new CommunicationManager(AttendanceReport_Activity.this);
        btnViewPrevious = findViewById(R.id.btnViewPrevious);
        btnViewPrevious.setVisibility(View.VISIBLE);
        // CustomProgressBar is obtained through getInstance with this activity, the same object
        // that downloadAttendance shows and dismisses.
        customProgressBar = CustomProgressBar.getInstance(AttendanceReport_Activity.this);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Plays the slide animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

}
