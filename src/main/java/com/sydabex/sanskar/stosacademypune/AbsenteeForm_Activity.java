/*
 * Lets a parent submit an absentee note addressed to a chosen admin. onCreate binds the views and
 * reads the ids from SharedValues. It seeds the spinner with a "Select admin" entry paired with
 * the id "-". When online, it downloads the admin list and appends names and ids in matching
 * order, so one spinner position indexes both lists. Choosing an item stores its id in mStaffid.
 * Submitting checks the session flag, connectivity, non-blank fields and a chosen admin before
 * posting a PostAdminBean. A local broadcast marked "inactive" closes the screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.AdminBean;
import models.PostAdminBean;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class AbsenteeForm_Activity extends AppCompatActivity implements ICommonUtilities {

    EditText et_parent_name, et_reason;
    Button  btn_abs_submit;
    TextView tv_reason, txt_note;
    ListView lv_list;
    CommunicationManager mCommMgr;
    Spinner sp_teacher_name;
    Typeface mTypeFace;
    SharedValues sharedValues;
    CustomProgressBar customProgressBar;
    /**
     * Parallel lists: index i of mStaffName is shown in the spinner and index i of mStaffId is its
     * id. Index 0 is always the placeholder.
     */
    ArrayList<String> mStaffName, mStaffId;
    private int mYear, mMonth, mDay;
    /**
     * mStaffid uses "-" to mean no admin chosen. The submit check and the reset after a successful
     * post both rely on that value.
     */
    String schoolid, branchid, yearid, mStudentid = "", mStaffid = "-";
    /**
     * Listens for CommonUtilities.DISPLAY_MESSAGE_ACTION. When the "inactive" extra matches
     * ignoring case, it closes the screen through sessionClear.
     */
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("inactive").
                    equalsIgnoreCase("inactive")) {
                sessionClear();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absentee_form);
        // Must come first: it creates mStaffName, mStaffId and mCommMgr and reads the ids, all of
        // which the following lines use.
        bindUiElements();
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver,
                new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
        // The placeholder is added before any download, so it stays at position 0 ahead of the
        // downloaded admins.
        mStaffName.add("Select admin");
        mStaffId.add("-");
        if (mCommMgr.isOnline(this)) {
            downloadAdminDetails();
        } else {
            // Offline, the spinner shows only the placeholder, so submitting is blocked at the
            // admin check.
            ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStaffName);
            data_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_teacher_name.setAdapter(data_adapter);
        }
        sp_teacher_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes mStaffId directly. Position 0 yields "-", which keeps the
                // submit button from posting.
                mStaffid = mStaffId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_abs_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation For Session
                if (sharedValues.getBooleanData(SharedValues.firstTime)) {
                    sessionClear();
                } else if (mCommMgr.isOnline(AbsenteeForm_Activity.this)) {
                    // Trimming first means text made only of spaces counts as empty.
                    if (et_parent_name.getText().toString().trim().matches("")
                            || et_reason.getText().toString().trim().matches("")
                            ) {
                        Toast.makeText(AbsenteeForm_Activity.this, "Fill all fields.", Toast.LENGTH_SHORT).show();
                    } else if(mStaffid.equals("-")){
                        Toast.makeText(AbsenteeForm_Activity.this, "Select admin", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        postStudentAbsentee();
                    }
                } else {
                    Toast.makeText(AbsenteeForm_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                    // Offline, a submit shows the network error and closes the form, discarding
                    // anything typed.
                    finish();
                }
            }
        });

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Shows a running count against 500. For example, 12 typed characters show the
                    // reason label followed by "12/500". Nothing in this listener limits the text
                    // to 500.
                    if (s.length() > 0) {
                        String lenght = String.valueOf(et_reason.getText().toString().length());
                        tv_reason.setText(getResources().getString(R.string.str_reason) + " " + lenght +
                                "/" + "500");
                    } else {
                        tv_reason.setText(getResources().getString(R.string.str_reason));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }// onCreate

    /**
     * Converts the stored ids to integers for the request body. The submit handler calls this only
     * after mStaffid has moved off "-".
     */
    public void postStudentAbsentee() {
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        PostAdminBean postAdminBean=new PostAdminBean();
        postAdminBean.setParentname(et_parent_name.getText().toString().trim());
        postAdminBean.setSchoolid(Integer.valueOf(schoolid));
        postAdminBean.setBranchid(Integer.valueOf(branchid));
        postAdminBean.setYearid(Integer.valueOf(yearid));
        postAdminBean.setStudentid(Integer.valueOf(mStudentid));
        postAdminBean.setStaffid(Integer.valueOf(mStaffid));
        postAdminBean.setComment(et_reason.getText().toString().trim());
        Gson gson=new Gson();
        // The JSON string is built only for the log line. The request itself is sent with the
        // bean.
        String request = gson.toJson(postAdminBean);
        Log.e("", "RegisterDeviceForNotification: "+request );
        Call<List<ResponseBean>> listCall = webApi.mobilePostStudentAbsentee(postAdminBean);
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                int resCode = response.code();
                List<ResponseBean> responseBean = response.body();
                Log.e("", "onResponse code: " + resCode);
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    // Only the first element's message decides the outcome.
                    String result=responseBean.get(0).getMessage();
                    Log.e("", "onResponse: " + result);
                    // On success, clears both fields, resets the counter label, and returns the
                    // spinner to the placeholder with mStaffid back at "-". Another submission
                    // then needs a fresh admin choice.
                    if (result.equals("success")) {
                        CustomDialog.getInstance(AbsenteeForm_Activity.this).showDialog("Absentee form added successfully.");
                        et_parent_name.setText("");
                        et_reason.setText("");
                        tv_reason.setText(getResources().getString(R.string.str_reason));
                        mStaffid = "-";
                        sp_teacher_name.setSelection(0);
                    } else {
                        // "Already Post Absentee" is shown to the user as received. "Error" and
                        // any other unknown message get the same generic toast.
                        if (result.equals("Error")) {
                            Toast.makeText(AbsenteeForm_Activity.this, "Error occurred,please try again", Toast.LENGTH_SHORT).show();
                        } else if (result.equals("Already Post Absentee")) {
                            Toast.makeText(AbsenteeForm_Activity.this, result, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AbsenteeForm_Activity.this, "Error occurred,please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(AbsenteeForm_Activity.this, "Something went wrong,please try again", Toast.LENGTH_SHORT).show();
                }
                // Reached on every path through onResponse, so the dialog closes whatever the
                // status or message.
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_reason.setTypeface(mTypeFace);
        et_parent_name = (EditText) findViewById(R.id.et_parent_name);
        et_parent_name.setTypeface(mTypeFace);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_reason.setTypeface(mTypeFace);
        sp_teacher_name = (Spinner) findViewById(R.id.sp_teacher_name);
        btn_abs_submit = (Button) findViewById(R.id.btn_abs_submit);
        btn_abs_submit.setTypeface(mTypeFace);

        customProgressBar = CustomProgressBar.getInstance(this);

        sharedValues = SharedValues.getInstance(this);
        mCommMgr = new CommunicationManager(this);
        mStaffName = new ArrayList<>();
        mStaffId = new ArrayList<>();

        txt_note = (TextView) findViewById(R.id.txt_note);
        txt_note.setVisibility(View.INVISIBLE);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);

    }

    public void downloadAdminDetails() {
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<AdminBean>> listCall = webApi.getAllAdminDetalis(schoolid, yearid, branchid);
        listCall.enqueue(new Callback<List<AdminBean>>() {
            @Override
            public void onResponse(Call<List<AdminBean>> call, Response<List<AdminBean>> response) {
                int resCode = response.code();
                List<AdminBean> responseBeanList = response.body();
                // body is null for unsuccessful responses
                if (responseBeanList == null) {
                    responseBeanList = new ArrayList<>();
                }
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList.size());
                // A non-200 or empty response adds nothing, so the adapter below shows only the
                // placeholder.
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    if (responseBeanList.size() > 0) {
                        for (AdminBean adminBean : responseBeanList) {
                            mStaffName.add(adminBean.getAdminName());
                            mStaffId.add(adminBean.getStaffid());
                        }
                    }
                }
                // The adapter is built after the loop, so it covers the placeholder plus every
                // downloaded admin in order.
                ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(AbsenteeForm_Activity.this, android.R.layout.simple_spinner_item, mStaffName);
                data_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_teacher_name.setAdapter(data_adapter);

                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<AdminBean>> call, Throwable t) {
                // On failure no adapter is set, so the spinner stays empty and mStaffid keeps its
                // "-" default. A submit then stops at "Select admin".
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Registered once in onCreate, so a stopped screen still closes on "inactive".
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }


    /**
     * Clearing the session here only closes the activity.
     */
    private void sessionClear(){
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

}// main class
