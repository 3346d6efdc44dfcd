/*
 * Shows the student's feedback entries fetched from the web service and lets the parent open each
 * one in a full-screen dialog with the teacher's reply and image. onCreate builds the dialog once
 * and reads the school, branch, year and student ids from SharedValues. When online it then calls
 * getFeedbackList; when offline it hands over to CommunicationManager.noNetwork. A 200 response
 * feeds FeedbackAdapter, and if the static CountBean.FEEDBACK is non-zero, clearNotification asks
 * the server to reset the feedback count. Rows whose parentstatus is "1" carry an unread badge;
 * tapping one calls clearReplyCount and marks the row "0" locally before the dialog opens.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.FeedbackBean;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * Owns the single conversation dialog that FeedbackAdapter rows fill and show; the adapter is an
 * inner class so it can reach that dialog and clearReplyCount.
 */
public class ViewFeedbackActivity extends AppCompatActivity {

    SharedValues sharedValues;
    CustomProgressBar customProgressBar;
    String schoolid, branchId, yearId, studId;
    ListView feedbackListView;
    /**
     * Replaced by each successful response body; the adapter is given this same list object.
     */
    List<FeedbackBean> feedbackBeanList;
    CommunicationManager communicationManager;
    TextView myCommentTextView, teacherCommentTextView;
    ImageView closeImageView, showTeacherImageView;
    /**
     * Built once in onCreate and reused for every tapped row; its text and image views are kept in
     * the fields above.
     */
    private Dialog dialogConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback);
        customProgressBar = CustomProgressBar.getInstance(this);
        sharedValues = SharedValues.getInstance(this);
        feedbackListView = (ListView) findViewById(R.id.feedbackListView);

        dialogConversation = new Dialog(this);
        // requestWindowFeature has to come before setContentView below, because Android throws if
        // a window feature is requested after content has been added.
        dialogConversation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background and the fullscreen flag let the dialog layout cover the
        // screen. Width and height are set to MATCH_PARENT each time a row opens the dialog.
        dialogConversation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogConversation.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogConversation.setContentView(R.layout.dialog_seenunsen);
        myCommentTextView = (TextView) dialogConversation.findViewById(R.id.parentCommentTextView);
        teacherCommentTextView = (TextView) dialogConversation.findViewById(R.id.teacherCommentTextView);
        closeImageView = (ImageView) dialogConversation.findViewById(R.id.closeImageView);
        showTeacherImageView = (ImageView) dialogConversation.findViewById(R.id.showTeacherImageView);
        // Not cancelable, so back presses and outside touches leave it open; the close image below
        // is the dismiss path set up here.
        dialogConversation.setCancelable(false);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConversation.dismiss();
            }
        });

        // getFeedbackList and clearNotification use these copies, while clearReplyCount reads the
        // school and year again from SharedValues.
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchId = sharedValues.getData(SharedValues.branchId);
        yearId = sharedValues.getData(SharedValues.yearId);
        studId = sharedValues.getData(SharedValues.studentId);
        communicationManager = new CommunicationManager(this);
        if (communicationManager.isOnline(this)) {
            getFeedbackList();
        } else {
            // No request is made, so the list stays empty.
            communicationManager.noNetwork();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super avoids a leaked-window error if a row's dialog is still open
        // when the activity is destroyed.
        dialogConversation.dismiss();
        super.onDestroy();
    }

    public void getFeedbackList() {
        // Dismissed at the end of both callbacks, whatever the result.
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        // The arguments go in the order school, branch, year, student.
        Call<List<FeedbackBean>> listCall = webApi.mobileGetStudentFeedBackListByStudentId(schoolid, branchId, yearId, studId);
        listCall.enqueue(new retrofit2.Callback<List<FeedbackBean>>() {
            @Override
            public void onResponse(Call<List<FeedbackBean>> call, Response<List<FeedbackBean>> response) {
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    // Kept in the field, and the same object is handed to the adapter below, so
                    // both see the same items.
                    feedbackBeanList = response.body();
                    Log.e("", "onResponse: no need");
                    if (feedbackBeanList.size() > 0) {
                        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(ViewFeedbackActivity.this, android.R.layout.simple_list_item_1, feedbackBeanList);
                        feedbackListView.setAdapter(feedbackAdapter);
                    } else {
                        Toast.makeText(ViewFeedbackActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                    }
                    // Runs for any 200 response, even an empty list. A non-zero static count
                    // triggers the server-side reset, which sets the count to zero only when that
                    // reset succeeds.
                    if (CountBean.FEEDBACK == 0) {
                        Log.e("", "no count: ");
                    } else {
                        clearNotification(schoolid, studId, branchId, yearId);
                    }
                } else {
                    // Non-200 codes, and request failures below, show the same message as an empty
                    // list.
                    Toast.makeText(ViewFeedbackActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                }
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<FeedbackBean>> call, Throwable t) {
                Log.e("", "onFailure: " + t.getMessage());
                Toast.makeText(ViewFeedbackActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                customProgressBar.dismissDialog();
            }
        });
    }

    /**
     * Function for clearing notification count
     */
    public void clearNotification(String schoolId, String studentId, String branchId, String yearId) {
        // The parameter order here is school, student, branch, year, which differs from
        // getFeedbackList; the caller passes its fields to match. The fixed value "FeedBack_Box"
        // is sent as the fifth argument.
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<ResponseBean>> listCall = webApi.mobileClearNotificationCount(schoolId, studentId, branchId, yearId, "FeedBack_Box");
        listCall.enqueue(new retrofit2.Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                // A 200 response without an element leaves the count as it is.
                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {
                    String message = responseBeanList.get(0).getMessage();
                    Log.e("", "response message: " + message);
                    // Once this is reset, later list loads in the same process skip
                    // clearNotification until CountBean.FEEDBACK is non-zero again.
                    CountBean.FEEDBACK = 0;
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                // A failed reset leaves CountBean.FEEDBACK unchanged, so the next successful list
                // load tries again.
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Function for clear reply count
     */
    public void clearReplyCount(String sendFileId) {
        // Tells the server that the reply for one sendFileId was seen, using the school and year
        // read fresh from SharedValues. The result is only logged; the caller has already cleared
        // the row's flag locally without waiting for it.
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<ResponseBean>> listCall = webApi.mobileSeenFeedBakByIdForParent(sharedValues.getData(SharedValues.schoolId), sharedValues.getData(SharedValues.yearId), sendFileId);
        listCall.enqueue(new retrofit2.Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    // Only the first element's message is read, and only for logging.
                    String message = responseBeanList.get(0).getMessage();
                    Log.e("", "response message: " + message);
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Adapter for feedback list
     */
    public class FeedbackAdapter extends ArrayAdapter<FeedbackBean> {
        /**
         * The same list object that was passed to the constructor and given to ArrayAdapter, so
         * setParentstatus on an item is seen through both.
         */
        public List<FeedbackBean> feedbackBeanList;
        private Activity context;

        public FeedbackAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<FeedbackBean> objects) {
            super(context, resource, objects);
            this.feedbackBeanList = objects;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to recycle. The holder caches the seven
            // looked-up views in the view's tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.feedback_custom, null);
                holder = new FeedbackAdapter.ViewHolder();
                holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
                holder.rowTextView = (TextView) convertView.findViewById(R.id.row);
                holder.rowOneTextView = (TextView) convertView.findViewById(R.id.rowOne);
                holder.commentTextView = (TextView) convertView.findViewById(R.id.commentTextView);
                holder.countTV = (TextView) convertView.findViewById(R.id.countTV);
                holder.count2 = (TextView) convertView.findViewById(R.id.count2);
                holder.feedbackTableLayout = (LinearLayout) convertView.findViewById(R.id.feedbackTableLayout);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackAdapter.ViewHolder) convertView.getTag();
            }
            // Both branches set visibility because recycled rows keep the state of their previous
            // item. A parentstatus of "1" shows the badge with the text "1"; any other value hides
            // it but keeps its space, since INVISIBLE is used rather than GONE.
            if (feedbackBeanList.get(position).getParentstatus().equals("1")) {
                holder.countTV.setText("1");
                holder.countTV.setVisibility(View.VISIBLE);
                holder.count2.setVisibility(View.VISIBLE);
            } else {
                holder.countTV.setVisibility(View.INVISIBLE);
                holder.count2.setVisibility(View.INVISIBLE);
            }
            // Colors alternate by position: rows 0, 2 and 4 get #FFA500 and rows 1, 3 and 5 get
            // #1FBBA6. They are set on every bind for the same recycling reason.
            if (position % 2 == 0) {
                holder.rowTextView.setBackgroundColor(Color.parseColor("#FFA500"));
                holder.rowOneTextView.setBackgroundColor(Color.parseColor("#FFA500"));
            } else {
                holder.rowTextView.setBackgroundColor(Color.parseColor("#1FBBA6"));
                holder.rowOneTextView.setBackgroundColor(Color.parseColor("#1FBBA6"));
            }
            holder.dateTextView.setText(feedbackBeanList.get(position).getAddedon());
            holder.commentTextView.setText(feedbackBeanList.get(position).getComment());
            // A new listener is attached on each bind, so it captures this call's position rather
            // than the position the recycled view was first built for.
            holder.feedbackTableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an unread row triggers the server call. Setting the flag to "0" and
                    // notifying the adapter hides its badge at once, and a second tap on that row
                    // skips the call.
                    if (feedbackBeanList.get(position).getParentstatus().equals("1")) {
                        clearReplyCount(feedbackBeanList.get(position).getSendfileid());
                        feedbackBeanList.get(position).setParentstatus("0");
                        notifyDataSetChanged();
                    }
                    dialogConversation.show();
                    dialogConversation.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // The shared dialog is refilled on every tap, and each view below is set in
                    // both branches, so nothing left over from the previously opened row is shown.
                    myCommentTextView.setText(feedbackBeanList.get(position).getComment());
                    // An empty reply shows fixed placeholder text instead of a blank area.
                    if (feedbackBeanList.get(position).getReplayComment().equals("")) {
                        teacherCommentTextView.setText("Teacher comment not available");
                    } else {
                        teacherCommentTextView.setText(feedbackBeanList.get(position).getReplayComment());
                    }
                    // An empty image URL hides the image completely with GONE. Otherwise Glide
                    // loads it at 100 by 100 pixels and shows no_icon while loading and if loading
                    // fails.
                    if (feedbackBeanList.get(position).getImageUrl().equals("")) {
                        showTeacherImageView.setVisibility(View.GONE);
                    } else {
                        showTeacherImageView.setVisibility(View.VISIBLE);
                        Glide.with(ViewFeedbackActivity.this).load(feedbackBeanList.get(position).getImageUrl())
                                .placeholder(R.drawable.no_icon)
                                .error(R.drawable.no_icon)
                                .override(100, 100)
                                .into(showTeacherImageView);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds a row's views so getView can reuse them from the tag; its fields are set only in
         * getView.
         */
        public class ViewHolder {
            TextView dateTextView;
            TextView rowTextView;
            TextView rowOneTextView;
            LinearLayout feedbackTableLayout;
            TextView commentTextView;
            TextView countTV, count2;
        }
    }

    @Override
    public void onBackPressed() {
        // The same slide transition as Timetable_Activity uses, applied after super has finished
        // the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

}
