/*
 * Shows a dashboard of tiles that open feature activities, with badges for new-item counts on the
 * attendance, comment, event and gallery tiles. Counts are kept in two places: static fields on
 * CountBean and persistent entries in SharedValues, and badgeCount always redraws from
 * SharedValues. When the view is created, init loads the school, branch, year, student and
 * password values from SharedValues and quietly checks the parent's account status with the
 * server. A swipe refresh fetches fresh counts, which saveNotificationCounts stores before
 * redrawing, and also repeats the status check with a progress dialog. The host activity must
 * implement OnFragmentInteractionListener or attaching fails.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.NotificationCountBean;
import models.ParentStatusBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomAlertDialog;
import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class DashboardFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so it only reacts
     * while the fragment is resumed.
     */
    MyReceiver myReceiver;

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    /**
     * Reused by onViewClick for the targets that need extras; it holds the last intent built.
     */
    Intent intent;
    @BindView(R.id.ll_TimeTable)
    LinearLayout llTimeTable;
    @BindView(R.id.feesLayout)
    LinearLayout feesLayout;
    @BindView(R.id.elibraryLayout)
    LinearLayout elibraryLayout;
    @BindView(R.id.busLayout)
    LinearLayout busLayout;
    @BindView(R.id.dayCareLayout)
    LinearLayout dayCareLayout;
    @BindView(R.id.feesIV)
    ImageView feesIV;
    @BindView(R.id.busIV)
    ImageView busIV;
    @BindView(R.id.dayCareIV)
    ImageView dayCareIV;
    @BindView(R.id.iv_meal_calendar_new)
    ImageView ivMealCalendarNew;
    @BindView(R.id.iv_comments_new)
    ImageView ivCommentsNew;
    @BindView(R.id.iv_events_new)
    ImageView ivEventsNew;
    @BindView(R.id.iv_gallery_new)
    ImageView ivGalleryNew;
    @BindView(R.id.iv_time_table_new)
    ImageView ivTimeTableNew;
    @BindView(R.id.ll_MealCalendar)
    LinearLayout llMealCalendar;
    @BindView(R.id.ll_Comment)
    LinearLayout llComment;
    @BindView(R.id.ll_Events)
    LinearLayout llEvents;
    @BindView(R.id.ll_Gallery)
    LinearLayout llGallery;
    @BindView(R.id.iv_attendance_new)
    ImageView ivAttendanceNew;
    @BindView(R.id.ll_Attendance)
    LinearLayout llAttendance;
    @BindView(R.id.commentCountTextView)
    TextView commentCountTextView;
    @BindView(R.id.commentCountLinearLayout)
    LinearLayout commentCountLinearLayout;
    @BindView(R.id.galleryCountTextView)
    TextView galleryCountTextView;
    @BindView(R.id.galleryCountLinearLayout)
    LinearLayout galleryCountLinearLayout;
    @BindView(R.id.eventCountTextView)
    TextView eventCountTextView;
    @BindView(R.id.eventCountLinearLayout)
    LinearLayout eventCountLinearLayout;
    @BindView(R.id.attendanceCountTextView)
    TextView attendanceCountTextView;
    @BindView(R.id.attendanceCountLinearLayout)
    LinearLayout attendanceCountLinearLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The result string from the latest 200 response with at least one entry; it stays empty until
     * such a response arrives.
     */
    String parentStatus = "";
    CustomProgressBar customProgressBar;
    CustomAlertDialog customAlertDialog;

    /**
     * Overwritten from the first response entry on each status response that passes the checks.
     */
    String planId = "";
    /**
     * This and the identifier fields below are filled by init before any request is built, and the
     * requests send whatever init read.
     */
    SharedValues sharedValues;
    CommunicationManager cmMgr;
    String schoolid;
    String branchid;
    String yearid;
    String mStudentid;
    String password;

    private OnFragmentInteractionListener mListener;

    /**
     * Puts both strings into the arguments bundle so they survive the framework recreating the
     * fragment; onCreate reads them back.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View convertView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must happen first, since badgeCount and the click handler use the bound views.
        unbinder = ButterKnife.bind(this, convertView);
        // The dialogs are created before init because the status request that init starts may show
        // customAlertDialog from its callback.
        customProgressBar = CustomProgressBar.getInstance(getActivity());
        customAlertDialog = new CustomAlertDialog(getActivity());
        // init has to run before badgeCount, which reads from the sharedValues that init sets.
        init();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped right away; the progress dialog shown by passing 1
                // takes its place and is closed by the status callback.
                swipeRefreshLayout.setRefreshing(false);
                // This is the only call in this fragment that fetches counts from the server; on
                // first display the badges come from stored values alone.
                getNotificationCount();
                mobileGetParentStatusPass(1);
            }
        });
        badgeCount();
        return convertView;
    }

    /**
     * Builds the API client on CommunicationManager.finalUrl and asks for the count list for the
     * current school, branch, student and year. A 200 response with a non-empty list goes to
     * saveNotificationCounts; other codes and network failures are only logged, so the badges keep
     * their earlier values.
     */
    private void getNotificationCount() {
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<NotificationCountBean>> listCall = webApi.mobileGetNotificationCount(schoolid, branchid, mStudentid, yearid);
        listCall.enqueue(new Callback<List<NotificationCountBean>>() {
            @Override
            public void onResponse(Call<List<NotificationCountBean>> call, Response<List<NotificationCountBean>> response) {
                int resCode = response.code();
                List<NotificationCountBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    if (responseBeanList.size() > 0) {
                        saveNotificationCounts(responseBeanList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NotificationCountBean>> call, Throwable t) {
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Loads the identifiers every request depends on, then starts the status check with 2, which
     * runs without the progress dialog.
     */
    private void init() {
        sharedValues = SharedValues.getInstance(getActivity());
        cmMgr = new CommunicationManager(getActivity());
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
        password = sharedValues.getData(SharedValues.password);
        mobileGetParentStatusPass(2);
    }

    /**
     * Shows a badge for each of the four counts that is above zero. A zero count only logs a line;
     * it does not hide a badge that is already visible. It is called from onCreateView, onResume,
     * saveNotificationCounts and MyReceiver, so it may run several times for the same view.
     */
    private void badgeCount() {
        // This reads from SharedValues rather than using CountBean directly, so values written by
        // saveNotificationCounts or by another screen win over whatever CountBean held before.
        CountBean.ABSEN = sharedValues.getIntData(SharedValues.ABSEN);
        CountBean.COMMENT = sharedValues.getIntData(SharedValues.COMMENT);
        int count = sharedValues.getIntData(SharedValues.COMMENT);
        Log.e("", "badgeCount: " + count);
        CountBean.EVENT = sharedValues.getIntData(SharedValues.EVENT);
        CountBean.GALLERY = sharedValues.getIntData(SharedValues.GALLERY);

        if (CountBean.ABSEN == 0) {
            Log.e("", "badgeCount: count zero");
        } else {
            ivAttendanceNew.setVisibility(View.VISIBLE);
            attendanceCountLinearLayout.setVisibility(View.VISIBLE);
            // Attendance switches to "100+" only above 100: a count of 100 prints "100" and 101
            // prints "100+". The three tiles below switch at 100 itself, so a comment count of 100
            // prints "100+".
            if (CountBean.ABSEN >= 101) {
                attendanceCountTextView.setText("100+");
            } else {
                attendanceCountTextView.setText("" + CountBean.ABSEN);
            }
        }
        if (CountBean.COMMENT == 0) {
            Log.e("", "badgeCount: count zero");
        } else {
            ivCommentsNew.setVisibility(View.VISIBLE);
            commentCountLinearLayout.setVisibility(View.VISIBLE);
            if (CountBean.COMMENT >= 100) {
                commentCountTextView.setText("100+");
            } else {
                commentCountTextView.setText("" + CountBean.COMMENT);
            }
        }
        if (CountBean.EVENT == 0) {
            Log.e("", "badgeCount: count zero");
        } else {
            ivEventsNew.setVisibility(View.VISIBLE);
            eventCountLinearLayout.setVisibility(View.VISIBLE);
            if (CountBean.EVENT >= 100) {
                eventCountTextView.setText("100+");
            } else {
                eventCountTextView.setText("" + CountBean.EVENT);
            }
        }
        if (CountBean.GALLERY == 0) {
            Log.e("", "badgeCount: count zero");
        } else {
            ivGalleryNew.setVisibility(View.VISIBLE);
            galleryCountLinearLayout.setVisibility(View.VISIBLE);
            if (CountBean.GALLERY >= 100) {
                galleryCountTextView.setText("100+");
            } else {
                galleryCountTextView.setText("" + CountBean.GALLERY);
            }
        }
    }

    /**
     * A which of 1 means a user refresh, with a progress dialog shown here and closed in the
     * callback; any other value, as the 2 from init, runs without the dialog. The request bean
     * carries the stored identifiers and password, and only the first entry of the reply decides
     * what happens.
     */
    public void mobileGetParentStatusPass(final int which) {
        if (which == 1) {
            customProgressBar.showDialog();
        }
//Retrofit builder created
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
//Bean created
        ParentStatusBean parentStatusBean = new ParentStatusBean();
        parentStatusBean.setSchoolid(schoolid);
        parentStatusBean.setPlanID("0");
        parentStatusBean.setResult("");
        parentStatusBean.setStudentid(mStudentid);
        parentStatusBean.setBranchid(branchid);
        parentStatusBean.setYearid(yearid);
        parentStatusBean.setPassword(password);
        parentStatusBean.setTodaysDate("");
//retro call/request creating
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<ParentStatusBean>> listCall = webApi.mobileGetParentStatusPass(parentStatusBean);
        listCall.enqueue(new Callback<List<ParentStatusBean>>() {
            @Override
            public void onResponse(Call<List<ParentStatusBean>> call, Response<List<ParentStatusBean>> response) {
                // A status that arrives after the fragment was detached has no screen to show it.
                if (!isAdded()) {
                    return;
                }
                int resCode = response.code();
                List<ParentStatusBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);
                // Only the first element is read; a 200 response with an empty list or a null
                // body is treated like any other unknown answer.
                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {
                    // Both fields are replaced on every response that passes the check above, so
                    // they always hold the latest answer.
                    parentStatus = responseBeanList.get(0).getResult();
                    planId = responseBeanList.get(0).getPlanID();
                    // The comparisons ignore case, so "TRUE" and "True" both match; a result that
                    // matches none of the four branches shows nothing and only closes the dialog
                    // below.
                    if (parentStatus.equalsIgnoreCase("true")) {
                        Log.d("", "onResponse() returned: " + "okkk ");
                        //success
                        String todaysDate = responseBeanList.get(0).getTodaysDate();
                        sharedValues.saveData(SharedValues.serverDate,todaysDate);
                    } else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
                        if (which == 1) {
                            customProgressBar.dismissDialog();
                        }
                        // getResources() needs the fragment to be attached, which the check at the
                        // top of this callback ensures.
                        String str_pswd_change = getResources().getString(R.string.str_logout_pswdchange);
                        customAlertDialog.showDialog(str_pswd_change, 1);
                    } else if (parentStatus.equalsIgnoreCase("false")) {
                        if (which == 1) {
                            customProgressBar.dismissDialog();
                        }
                        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
                    } else if (parentStatus.equalsIgnoreCase("failure") || parentStatus.equalsIgnoreCase("Error")) {
                        if (which == 1) {
                            customProgressBar.dismissDialog();
                        }
                        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
                    }
                }
                // This final dismissal closes the dialog on the success path and on non-200 or
                // empty responses, where no branch above ran.
                if (which == 1) {
                    customProgressBar.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<List<ParentStatusBean>> call, Throwable t) {
                // On a network failure the user sees no message; the dialog closes, the error is
                // logged, and parentStatus and planId keep their earlier values.
                if (which == 1) {
                    customProgressBar.dismissDialog();
                }
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Maps the server list to counts by position, not by any field in the entries. Each value goes
     * both into the static CountBean fields and into SharedValues, and the stored copy is what
     * badgeCount draws. For example, with an 11-entry list whose entry 2 has a count of 5, COMMENT
     * becomes 5 in both places and the comment badge shows "5".
     */
    public void saveNotificationCounts(List<NotificationCountBean> responseBeanList) {
        // The fixed indexes below need all eleven entries; a shorter list changes no count.
        if (responseBeanList.size() > 10) {
            CountBean.ABSEN = responseBeanList.get(0).getNotificationCount();
            CountBean.DIARY = responseBeanList.get(1).getNotificationCount();
            CountBean.COMMENT = responseBeanList.get(2).getNotificationCount();
            CountBean.fragAlertCount = responseBeanList.get(3).getNotificationCount();
            CountBean.fragDiaryCount = responseBeanList.get(4).getNotificationCount();
            CountBean.EVENT = responseBeanList.get(5).getNotificationCount();
            // Index 6 is never read and index 9 is skipped as well, so the server list must hold
            // at least 11 entries in a fixed order.
            CountBean.GALLERY = responseBeanList.get(7).getNotificationCount();
            CountBean.DAYCARE = responseBeanList.get(8).getNotificationCount();
            CountBean.FEEDBACK = responseBeanList.get(10).getNotificationCount();

            sharedValues.saveIntData(SharedValues.ABSEN, responseBeanList.get(0).getNotificationCount());
            sharedValues.saveIntData(SharedValues.DIARY, responseBeanList.get(1).getNotificationCount());
            sharedValues.saveIntData(SharedValues.COMMENT, responseBeanList.get(2).getNotificationCount());
            sharedValues.saveIntData(SharedValues.fragAlertCount, responseBeanList.get(3).getNotificationCount());
            sharedValues.saveIntData(SharedValues.fragDiaryCount, responseBeanList.get(4).getNotificationCount());
            sharedValues.saveIntData(SharedValues.EVENT, responseBeanList.get(5).getNotificationCount());
            sharedValues.saveIntData(SharedValues.GALLERY, responseBeanList.get(7).getNotificationCount());
            sharedValues.saveIntData(SharedValues.DAYCARE, responseBeanList.get(8).getNotificationCount());
            sharedValues.saveIntData(SharedValues.FEEDBACK, responseBeanList.get(10).getNotificationCount());
        }
        // The counts are saved above, but a fragment that was detached while they were fetched
        // has no views to redraw.
        if (!isAdded()) {
            return;
        }
        // Badges are redrawn even when the list is short, using whatever counts were saved
        // earlier.
        badgeCount();
        // Sends the updated counts out under the "fragment_Refresh" action with fixed position
        // extras. This fragment's own receiver listens for "set_count", so this broadcast does not
        // call badgeCount here again.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        Intent broadcastIntent = new Intent("fragment_Refresh");
        broadcastIntent.putExtra("frag_Count", "notCount");
        broadcastIntent.putExtra("diary_position", 1);
        broadcastIntent.putExtra("todays_position", 0);
        broadcastIntent.putExtra("alert_position", 2);
        lbm.sendBroadcast(broadcastIntent);
    }

    /**
     * ButterKnife sends clicks on the listed layouts here. Each case opens its activity and then
     * applies the slide animation, which has to come right after startActivity to affect that
     * transition.
     */
    @OnClick({R.id.ll_TimeTable, R.id.feesLayout, R.id.busLayout, R.id.elibraryLayout, R.id.dayCareLayout, R.id.ll_MealCalendar, R.id.ll_Comment, R.id.ll_Events, R.id.ll_Gallery, R.id.ll_Attendance})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.ll_TimeTable:
                startActivity(new Intent(getActivity(), Timetable_Activity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                break;
            case R.id.feesLayout:
                startActivity(new Intent(getActivity(), FeesActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                break;
            case R.id.elibraryLayout:
                startActivity(new Intent(getActivity(), ElibraryActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                break;
            case R.id.ll_MealCalendar:
                // The ACTIVITY_NAME extra carries the target class name; the comment and event
                // screens also get CALL_TYPE "RECENT".
                intent = new Intent(getActivity(), MealReport_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "MealReport_Activity");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.ll_Comment:
                // Only the views are hidden; the stored count is left as it is, so badgeCount in
                // onResume shows the badge again if the stored count is still above zero.
                ivCommentsNew.setVisibility(View.INVISIBLE);
                commentCountLinearLayout.setVisibility(View.GONE);
                intent = new Intent(getActivity(), PersonalComment_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "PersonalComment_Activity");
                intent.putExtra("CALL_TYPE", "RECENT");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.ll_Events:
                ivEventsNew.setVisibility(View.INVISIBLE);
                eventCountLinearLayout.setVisibility(View.GONE);
                intent = new Intent(getActivity(), Event_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "Event_Activity");
                intent.putExtra("CALL_TYPE", "RECENT");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.ll_Gallery:
                ivGalleryNew.setVisibility(View.INVISIBLE);
                galleryCountLinearLayout.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), GalleryListActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.ll_Attendance:
                ivAttendanceNew.setVisibility(View.INVISIBLE);
                attendanceCountLinearLayout.setVisibility(View.GONE);
                intent = new Intent(getActivity(), AttendanceReport_Activity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references; the next onCreateView binds the new layout again.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never registered twice and
        // does not fire while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        myReceiver = new MyReceiver();
        // Registers for "set_count", then redraws right away so that counts stored while the
        // fragment was paused show up on return.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, new IntentFilter("set_count"));
        badgeCount();
    }


    /**
     * Forwards the uri to the host only while attached, since mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface throws a RuntimeException, so mListener is
        // never null while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after it is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Ignores the intent's contents; any "set_count" broadcast just redraws the badges from
     * SharedValues.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            badgeCount();
        }
    }
}
