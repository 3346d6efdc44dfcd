/*
 * Shows a student's personal teacher comments for a date range ending on the stored server date,
 * fetched through Retrofit using school, branch, year and student ids read from SharedValues.
 * bindUiElements has to run before downloadTeacherComment, because it fills those ids, the views,
 * the connection helper and the progress bar that the download uses. A successful, non-empty and
 * valid response fills the list; if a stored unread comment count is nonzero, a second call then
 * clears that count on the server and locally. An empty table, a non-200 code, a failed call or
 * the "Invalid Date" marker shows the no-records text instead. Tapping a row opens DisplayChat
 * with that comment's fields, and a local broadcast either closes the screen or reloads the list.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.CustomPersonallistAdapter;
import models.ResponseBean;
import models.TeacherCommentBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.PickDateClass;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class PersonalComment_Activity extends AppCompatActivity implements ICommonUtilities{
    String mStudentid = "";
    ListView teacherCommentListView;
    TextView tv_report;
    CustomProgressBar customProgressBar;
    CommunicationManager cmMgr;
    SharedValues sharedValues;
    String schoolid, branchid, yearid, lastDate, currentDate;
    Typeface mTypeFace;
    String readString;
    Intent readIntent;
    CustomPersonallistAdapter customPersonallistAdapter;
    /**
     * Public and static, so it is shared by every instance: it is set to false when the screen is
     * created and to true once it stops or is destroyed.
     */
    public static boolean stopDownloading = false;

    /**
     * The list that the adapter is built from, so a tapped row position indexes the same entry
     * here.
     */
    List<TeacherCommentBean.TableBean> tableBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_comment);
        readIntent = getIntent();
        readString = readIntent.getStringExtra("CALL_TYPE");
        bindUiElements();
        // Registered once here and unregistered in onDestroy, so a screen that has been stopped
        // still receives broadcasts, and each broadcast reaches it once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));
        // Reset on each creation, because a previous instance may have left it true in onStop or
        // onDestroy.
        stopDownloading = false;
        // When offline, no request is made: the user sees a toast and the screen closes at once.
        if(cmMgr.isOnline(this))
        {
            downloadTeacherComment();
        }
        else
        {
            Toast.makeText(PersonalComment_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            finish();
        }
        teacherCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                Intent intent = new Intent(PersonalComment_Activity.this, DisplayChat.class);
                intent.putExtra("mCategoryName","Posted By");
                // pos comes from the adapter, which was given this same list, so row N maps to
                // entry N.
                intent.putExtra("mAddedon",tableBeanList.get(pos).getAddedon1());
                intent.putExtra("mComment",tableBeanList.get(pos).getComment());
                intent.putExtra("mPostedBy",tableBeanList.get(pos).getStaffname());
                // The comment and staff ids are turned into strings, so the receiver reads them as
                // String extras, not numbers.
                intent.putExtra("mCommentId",String.valueOf(tableBeanList.get(pos).getCommentid()));
                intent.putExtra("mTitle","Posted By");
                intent.putExtra("mStaffId",String.valueOf(tableBeanList.get(pos).getStaffid()));
                intent.putExtra("URL",tableBeanList.get(pos).getPhotoURL());
                intent.putExtra("mStudentName",tableBeanList.get(pos).getStudentname1());
                intent.putExtra("mStaffName",tableBeanList.get(pos).getStaffname());
                intent.putExtra("photoname",tableBeanList.get(pos).getPhotoname());
                startActivity(intent);
            }
        });
    }
    private void downloadTeacherComment()
        {
            // The dialog shown here is dismissed in both callbacks, so every outcome of the
            // request hides it.
            customProgressBar.showDialog();
            String serverDate = sharedValues.getData(SharedValues.serverDate);
            currentDate = serverDate;
            // The range runs from the date that PickDateClass.getPreviousYearDate derives from the
            // server date up to the server date itself, and both ends are sent as Sdate and Edate.
            lastDate = PickDateClass.getPreviousYearDate(serverDate);

            final RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
            Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
            WebApi webApi = retrofit.create(WebApi.class);
            Call<TeacherCommentBean> listCall = webApi.mobileGetStudentPersonalComment(schoolid, branchid, yearid, mStudentid, lastDate, currentDate);

            // This string is only logged; the real request is the Retrofit call above, sent to
            // CommunicationManager.finalUrl rather than testingUrl.
            String url = CommunicationManager.testingUrl+"mobile_GetStudentPersonalComment?schoolid="+schoolid+"&branchid="+branchid+"&yearid="+yearid+"&studentid="+mStudentid+"&Sdate="+lastDate+"&Edate="+currentDate;
            Log.e("", "downloadTeacherComment: "+url );
            listCall.enqueue(new Callback<TeacherCommentBean>()
            {
                @Override
                public void onResponse(Call<TeacherCommentBean> call, Response<TeacherCommentBean> response) {
                    // Only HTTP 200 counts as success; any other code falls through to the
                    // no-records text.
                    if(response.code()==HttpsURLConnection.HTTP_OK)
                    {

                        TeacherCommentBean teacherCommentBean = response.body();


                        tableBeanList = teacherCommentBean.getTable();
                        if(tableBeanList.size() > 0)
                    {
                        // The server reports a rejected date range through the first row's
                        // InvalidDate field, compared case-insensitively, instead of sending an
                        // empty table.
                        if(tableBeanList.get(0).getInvalidDate().equalsIgnoreCase("Invalid Date"))
                        {
                            DisplayMsg();
                        }
                        else
                            {
                                tv_report.setVisibility(View.GONE);
                                customPersonallistAdapter = new CustomPersonallistAdapter(PersonalComment_Activity.this, android.R.layout.simple_list_item_1, tableBeanList);
                                teacherCommentListView.setAdapter(customPersonallistAdapter);
                                // The stored unread count decides whether a clear call is needed.
                                // For example, a stored 3 sends the clear call, while 0 skips the
                                // network entirely.
                                CountBean.COMMENT = sharedValues.getIntData(SharedValues.COMMENT);

                                if(CountBean.COMMENT==0)
                                {
                                    Log.e("", "onResponse: no need to clear notification");
                                }
                                else
                                    {
                                        // Reset the unread comment count on the server
                                        final RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                                        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
                                        WebApi webApi = retrofit.create(WebApi.class);
                                        // The "Comment" argument picks which notification counter
                                        // the server resets for this student.
                                        Call<List<ResponseBean>> listCall = webApi.mobileClearNotificationCount(schoolid, mStudentid, branchid, yearid, "Comment");
                                        listCall.enqueue(new Callback<List<ResponseBean>>()
                                        {
                                            @Override
                                            public void onResponse(Call<List<ResponseBean>> call,
                                                                   Response<List<ResponseBean>> response)
                                            {
                                                int resCode = response.code();
                                                List<ResponseBean> responseBeanList = response.body();
                                                Log.e("", "onResponse code: "+resCode );
                                                // The local count is zeroed and saved only on a 200
                                                // with a non-empty body. After a failure it stays
                                                // nonzero, so the next successful load tries the
                                                // clear again.
                                                if(resCode==HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0)
                                                {
                                                    String message = responseBeanList.get(0).getMessage();
                                                    Log.e("", "response message: "+message);
                                                    CountBean.COMMENT = 0;
                                                    sharedValues.saveIntData(SharedValues.COMMENT, CountBean.COMMENT);
                                                }
                                            }
                                            @Override
                                            public void onFailure(Call<List<ResponseBean>> call, Throwable t)
                                            {
                                                Log.e("failed", "yes "+ t.getMessage()+" === " + t.toString());
                                            }
                                        });
                                    }

                            }
                    }
                    else
                    {
                        DisplayMsg();
                    }
                    }
                    else
                    {
                        DisplayMsg();
                    }
                    // Runs after every branch, including the one that queues the clear call; that
                    // call is not waited on.
                    customProgressBar.dismissDialog();

                }

                @Override
                public void onFailure(Call<TeacherCommentBean> call, Throwable t)
                {
                    // Reached when the request cannot complete or its body cannot be converted, so
                    // the no-records text stands in for an error message.
                    customProgressBar.dismissDialog();
                    DisplayMsg();
                }
            });

        }



    /**
     * Shows the no-records text and empties the list, so no row of an earlier load stays to be tapped.
     */
    public void DisplayMsg()
    {
            tv_report.setVisibility(View.VISIBLE);
            tv_report.setText(getString(R.string.str_no_records));
            teacherCommentListView.setAdapter(null);
    }

    @Override
    public void bindUiElements() {
        // The font from assets is applied only to the report text, not to the list rows.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        teacherCommentListView=(ListView) findViewById(R.id.list1);
        tv_report=(TextView) findViewById(R.id.tv_report);
        tv_report.setText("");
        tv_report.setTypeface(mTypeFace);
        sharedValues = SharedValues.getInstance(this);
        cmMgr = new CommunicationManager(this);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
        // The ids read here are used by every later download, including reloads triggered by a
        // broadcast.
        customProgressBar = CustomProgressBar.getInstance(this);

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    @Override
    protected void onStop()
    {
        stopDownloading = true;
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        stopDownloading = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // An "inactive" extra, matched case-insensitively, closes the screen. Any other value
            // starts a new download with its own progress dialog.
            String inactive = intent.getStringExtra("inactive");
            if(inactive.equalsIgnoreCase("inactive"))
            {
                finish();
            }
            else
                {
                    downloadTeacherComment();
                }
        }
    };
}
