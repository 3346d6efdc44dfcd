/*
 * Shows the logged-in student's absentee forms as a scrolling list. onCreate first builds the list
 * and adapter in initialize, then fetches entries from the web API if the device is online, using
 * the school, branch, year and student ids read from SharedValues. Fetched entries go into the
 * same list object the adapter already holds, so notifying the adapter is enough to draw them. If
 * a successful fetch leaves the list empty, a no-records label replaces the list. Tapping a row
 * opens Absentee_Form_Details with that entry's fields as intent extras.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.StudentAbsenteeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class AbsenteeFormList_Activity extends AppCompatActivity {
    private RecyclerView recyclerView;
    TextView tv_noRecords;
    Typeface mTypeFace;
    String schoolid = "";
    String branchid = "";
    String yearid = "";
    String mStudentid = "";
    List<StudentAbsenteeBean> studentAbsenteeBeanList;
    SharedValues sharedValues;
    CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absentee_form_list);
        // Created before initialize because the adapter keeps this exact reference. Assigning a
        // new list later would leave the adapter showing the old one.
        studentAbsenteeBeanList = new ArrayList<>();
        // Must run before the download, which needs the ids, the progress dialog and mAdapter set
        // up here.
        initialize();
        CommunicationManager communicationManager = new CommunicationManager(this);
        if (communicationManager.isOnline(this)) {
            downloadStudentAbsenteeList();
        } else {
            communicationManager.noNetwork();
        }
    }

    /**
     * Shows the dialog before the request is queued. Retrofit on Android delivers both callbacks
     * on the main thread, so they can touch views directly, and each callback dismisses the
     * dialog.
     */
    public void downloadStudentAbsenteeList() {
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<StudentAbsenteeBean>> listCall = webApi.mobileGetStudentAbsenteeList(schoolid, branchid, yearid, mStudentid);
        listCall.enqueue(new Callback<List<StudentAbsenteeBean>>() {
            @Override
            public void onResponse(Call<List<StudentAbsenteeBean>> call, Response<List<StudentAbsenteeBean>> response) {
                int resCode = response.code();
                List<StudentAbsenteeBean> studentAbsenteeBeans = response.body();
                // body is null for unsuccessful responses
                if (studentAbsenteeBeans != null) {
                    // Appends to the adapter's list rather than replacing it, so rows already
                    // present stay and new ones follow them.
                    studentAbsenteeBeanList.addAll(studentAbsenteeBeans);
                }
                Log.e("", "onResponse code: " + resCode);
                // A non-200 response only shows a toast and leaves the list visible. Only a 200
                // response can reach the empty-state check.
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    Log.e("", "onResponse: " + studentAbsenteeBeanList.size());
                    // Checks the size of the whole shared list, not just this response. So the
                    // label appears only when nothing at all has been loaded.
                    if (studentAbsenteeBeanList.size() == 0) {
                        Log.e("", "onResponse: data not found");
                        tv_noRecords.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // The adapter reads the same list, so a full refresh picks up the entries
                        // appended above.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(AbsenteeFormList_Activity.this, "Absentee from not found", Toast.LENGTH_SHORT).show();
                }
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<StudentAbsenteeBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Assigned in initialize and read in onResponse to redraw the rows after a fetch.
     */
    private MyAdapter mAdapter;

    void initialize() {
        // The typeface is loaded once and reused by onBindViewHolder for every row's text views.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        recyclerView = (RecyclerView) findViewById(R.id.lv_absentee);
        sharedValues = SharedValues.getInstance(this);
        // Read once at creation. Later changes in SharedValues are not seen until the activity is
        // recreated.
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
        tv_noRecords = (TextView) findViewById(R.id.tv_noRecords);
        tv_noRecords.setTypeface(mTypeFace);
        customProgressBar = CustomProgressBar.getInstance(this);




        mAdapter = new MyAdapter(studentAbsenteeBeanList);
        // A vertical linear layout with a divider between rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling finishes the activity, so the slide animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * A non-static inner class, so rows can use the activity's mTypeFace and start the detail
     * activity.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * This field shadows the activity's list but holds the same instance passed into the
         * constructor.
         */
        private List<StudentAbsenteeBean> studentAbsenteeBeanList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv, tv_preasentV, tvReason;
            ProgressBar progressBar;
            ImageView ivUserPic, ivSeenUnseen;
            LinearLayout llParent;

            public MyViewHolder(View convertView) {
                super(convertView);
                tv = (TextView) convertView.findViewById(R.id.tv);
                progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                tv_preasentV = (TextView) convertView.findViewById(R.id.tv_preasentV);
                tvReason = (TextView) convertView.findViewById(R.id.tvReason);
                ivUserPic = (ImageView) convertView.findViewById(R.id.ivUserPic);
                ivSeenUnseen = (ImageView) convertView.findViewById(R.id.ivSeenUnseen);
                llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
            }
        }

        public MyAdapter(List<StudentAbsenteeBean> studentAbsenteeBeanList) {
            this.studentAbsenteeBeanList = studentAbsenteeBeanList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_absentee_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final StudentAbsenteeBean studentAbsenteeBean = studentAbsenteeBeanList.get(position);
            holder.tv.setTypeface(mTypeFace);
            holder.tv_preasentV.setTypeface(mTypeFace);
            holder.tvReason.setTypeface(mTypeFace);

            // Alternates row backgrounds by position: position 0 is white, 1 is light grey, 2 is
            // white again.
            if (position % 2 == 0) {
                holder.llParent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.llParent.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }
            holder.tv.setText(studentAbsenteeBean.getTeacher());
            holder.tv_preasentV.setText(studentAbsenteeBean.getAddedOn());
            holder.tvReason.setText(studentAbsenteeBean.getReason());

            // If getPhotoname returns null, equals throws. The catch then falls back to the
            // default icon, just as the literal "Null" value does.
            try {
                if (studentAbsenteeBean.getPhotoname().equals("Null")) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivUserPic.setImageResource(R.drawable.no_photo_icon);
                } else {
                    Glide.with(AbsenteeFormList_Activity.this).load(
                            studentAbsenteeBean.getPhotoname()).placeholder(R.drawable.no_photo_icon).into(holder.ivUserPic);
                    // The spinner is hidden as soon as the load starts, not when the image
                    // arrives. The placeholder icon shows until Glide finishes.
                    holder.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivUserPic.setImageResource(R.drawable.no_photo_icon);
            }
            // Only the exact string "false" gives the grey check. Any other value, such as "true",
            // gives the blue one.
            if (studentAbsenteeBean.getIsread().equals("false")) {
                holder.ivSeenUnseen.setImageResource(R.drawable.check_gray);
            } else {
                holder.ivSeenUnseen.setImageResource(R.drawable.check_blue);
            }
            // The listener is reattached on every bind, so a recycled holder always opens the
            // entry now shown in it.
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(AbsenteeFormList_Activity.this,Absentee_Form_Details.class);
                    intent.putExtra("studentName",studentAbsenteeBean.getStudentName());
                    intent.putExtra("class",studentAbsenteeBean.getClassname());
                    intent.putExtra("division",studentAbsenteeBean.getDivisionname());
                    intent.putExtra("parentName",studentAbsenteeBean.getParentname());
                    intent.putExtra("reason",studentAbsenteeBean.getReason());
                    intent.putExtra("addedOn",studentAbsenteeBean.getAddedOn());
                    intent.putExtra("photoname",studentAbsenteeBean.getPhotoname());
                    // The read flag is passed under the key "seen".
                    intent.putExtra("seen",studentAbsenteeBean.getIsread());

                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it grows with each append in the download callback.
            return studentAbsenteeBeanList.size();
        }
    }
}
