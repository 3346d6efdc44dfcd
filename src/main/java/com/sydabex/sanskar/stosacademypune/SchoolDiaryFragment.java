/*
 * Shows a paged, scrolling diary timeline for the student whose IDs are stored in SharedValues.
 * Each day appears as a date header row followed by that day's activity rows. A swipe-to-refresh,
 * a "Diary_Refresh" local broadcast or a direct call to refresh resets the page counters and loads
 * page 1. Reaching the end of the list loads the next page until the total page count sent with
 * page 1 is reached. Each page is requested through Retrofit from a worker thread, flattened into
 * one shared list of ActivityCenterInfo and drawn by an inner ArrayAdapter. Rows also let the user
 * like or unlike an activity on the server, and download an attachment to external storage, which
 * ends with a notification.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.net.ssl.HttpsURLConnection;

import models.ActivityCenterInfo;
import models.ResponseBean;
import models.TimeLineParent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomAlertDialog;
import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * The hosting activity must implement OnFragmentInteractionListener, or attaching throws. The row
 * list, the paging counters and the loading flag are plain fields shared by the scroll listener,
 * the refresh path and the page callbacks. The order in which those parts update them decides
 * which page is requested next.
 */
public class SchoolDiaryFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    @BindView(R.id.lv_activity)
    ListView mActivity_list;
    @BindView(R.id.tvNoRecords)
    TextView tvNoRecords;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of rows held after the last page was shown. refreshList uses it to place a later page
     * at its first new row; for example, if page 1 gives 12 rows, the list is positioned at row 12
     * after page 2 arrives.
     */
    private int PrevListSize = 0;
    /**
     * Set by the scroll listener when the end of the list is reached. Only refreshList clears it,
     * after a page with rows is shown, so no further end-of-list request starts while it is true.
     * It is set even when no page is left to fetch.
     */
    boolean loading = false;
    SharedValues sharedValues;
    String m_branchId;
    String m_schoolId, m_yearId, m_parentid;
    /**
     * Static, and replaced with a new list in init. The adapter wraps this same instance, so every
     * add or clear here appears once notifyDataSetChanged runs.
     */
    static ArrayList<ActivityCenterInfo> activityCenterInfoArrayList;
    ActivityAdapter activityAdapter;
    String flag = "1";
    /**
     * Next page number to request. It starts at 1 and refreshList advances it after each shown
     * page.
     */
    int currentCount = 1;
    MyReceiver myReceiver;
    private String classDivision;
    /**
     * Total page count read from the first header row. It stays 0 until page 1 arrives, so the
     * scroll listener fetches nothing before a refresh.
     */
    int serverCount = 0;
    CommunicationManager communicationManager;
    CustomProgressBar customProgressBar;

    public SchoolDiaryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SchoolDiaryFragment.
     */
    public static SchoolDiaryFragment newInstance(String param1, String param2) {
        SchoolDiaryFragment fragment = new SchoolDiaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor, and the two
        // parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View convertView = inflater.inflate(R.layout.fragment_school_diary, container, false);
        // init must run first, because it binds the ButterKnife views used by the listeners below
        // and attaches the adapter. No page is requested here; loading starts only through
        // refresh.
        init(convertView);
        customProgressBar = CustomProgressBar.getInstance(getActivity());
        communicationManager = new CommunicationManager(getActivity());
        mActivity_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                //empty method
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                Log.e("in scroll", "kk");

                // l is one past the last visible position. For example, with rows 10 to 19
                // visible, firstVisibleItem 10 plus visibleItemCount 10 gives 20, which reaches a
                // totalItemCount of 20.
                int l = visibleItemCount + firstVisibleItem;

                // This is also true for an empty list (0 >= 0), so loading is set on the first
                // layout. refreshList clears it once page 1 is shown.
                if (l >= totalItemCount && !loading) {
                    // It is time to add new data

                    loading = true;
                    // For example, with serverCount 3, pages 2 and 3 are requested on later
                    // scrolls. Once currentCount reaches 4, nothing more is fetched.
                    if (currentCount <= serverCount) {

                        getData(currentCount);

                    }
                }
                // Pull-to-refresh is enabled only while the first row is at the top. A downward
                // swipe anywhere else in the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);

                } else {
                    swipeRefreshLayout.setEnabled(false);

                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the progress dialog shown by the page request
                // serves as the load indicator instead.
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });
        return convertView;
    }

    @OnItemClick(R.id.lv_activity)
    public void onItemSelected(int position) {
        // Only activity rows, marked "false", open the detail screen; date header rows ignore
        // clicks. The extras copy the clicked row's fields under these keys.
        if ((activityCenterInfoArrayList.get(position).getIsOnlyDate().equals("false"))) {
            Intent viewIntent = new Intent(getActivity(), ActivityCenterDetailActivity.class);
            viewIntent.putExtra("ActivityId", activityCenterInfoArrayList.get(position).getActivityId());
            viewIntent.putExtra("ActivityName", activityCenterInfoArrayList.get(position).getActivityName());
            viewIntent.putExtra("Date", activityCenterInfoArrayList.get(position).getDate());
            viewIntent.putExtra("Desc", activityCenterInfoArrayList.get(position).getActivityText());
            viewIntent.putExtra("Rating", activityCenterInfoArrayList.get(position).getRating_Count());
            viewIntent.putExtra("Islike", activityCenterInfoArrayList.get(position).getIsLike());
            viewIntent.putExtra("Attachment", activityCenterInfoArrayList.get(position).getAttachment());
            viewIntent.putExtra("File", activityCenterInfoArrayList.get(position).getFile_text_type());
            viewIntent.putExtra("time", activityCenterInfoArrayList.get(position).getTime());
            viewIntent.putExtra("wakeuptime", activityCenterInfoArrayList.get(position).getWakeupTime());
            viewIntent.putExtra("Food_Percentage", activityCenterInfoArrayList.get(position).getFood_Percentage());
            startActivity(viewIntent);
        }
    }

    private void init(View convertView) {
        // A new list is created each time the view is built, which drops rows from an earlier
        // view. The static field then points at this list.
        activityCenterInfoArrayList = new ArrayList<>();
        sharedValues = SharedValues.getInstance(getActivity());
        classDivision = sharedValues.getData(sharedValues.classDivision);
        // Binding must happen before the adapter is set on mActivity_list, which is null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this, convertView);
        activityAdapter = new ActivityAdapter(getActivity(), android.R.layout.simple_list_item_1, activityCenterInfoArrayList);
        mActivity_list.setAdapter(activityAdapter);
        activityAdapter.notifyDataSetChanged();
    }

    private void getData(int page) {
        // The IDs are read from SharedValues on every request, so a change there applies to the
        // next page. The student ID is sent as the parent ID.
        m_parentid = sharedValues.getData(sharedValues.studentId);
        m_schoolId = sharedValues.getData(sharedValues.schoolId);
        m_yearId = sharedValues.getData(sharedValues.yearId);
        m_branchId = sharedValues.getData(sharedValues.branchId);
        // The page number is sent as text; for example, page 2 becomes "2".
        updateData(m_schoolId, m_yearId, m_parentid, String.valueOf(page));
    }

    public void refresh() {
        if (communicationManager.isOnline(getActivity())) {
            Log.i("Refresh", "YES");
            // Sends the clear broadcast first. It then resets the counters, so the scroll listener
            // and refreshList start over from page 1 before the request goes out.
            clearDiaryCount();
            currentCount = 1;
            serverCount = 0;
            activityCenterInfoArrayList.clear();
            activityAdapter.notifyDataSetChanged();
            getData(currentCount);
        } else {
            // When offline, nothing is fetched and the host activity is closed after the toast.
            Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    public void mobileGetTimelineDateByParentId(final String schoolId, final String yearId, final String parentid, final String pageNumber) {
        // This method runs on the worker thread started by updateData, so the dialog and list
        // changes are posted to the UI thread. A request for page 1 empties the list here too,
        // even when the caller has not cleared it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customProgressBar.showDialog();
                if (pageNumber.equals("1")) {
                    activityCenterInfoArrayList.clear();
                    activityAdapter.notifyDataSetChanged();
                }
            }
        });
        // The Retrofit instance comes from the shared builder for CommunicationManager.finalUrl,
        // and WebApi defines the endpoint. requestUrl below is only a logged copy of the query
        // parameters.
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<TimeLineParent>> listCall = webApi.mobileGetTimelinedatebyParentId(schoolId, yearId, parentid, pageNumber);
        String requestUrl = CommunicationManager.finalUrl + "Mobile_getTimelinedatebyParentId?schoolid=" + schoolId + "&yearId=" + yearId + "&parentid=" + parentid + "&pagenumber=" + pageNumber;
        Log.e("", "schoolId: " + requestUrl);
        // enqueue returns at once, and the worker thread then ends. The page result arrives later
        // in one of the two callbacks below.
        listCall.enqueue(new Callback<List<TimeLineParent>>() {
            @Override
            public void onResponse(Call<List<TimeLineParent>> call, Response<List<TimeLineParent>> response) {
                // A page that arrives after the fragment was detached has no views or activity to
                // show it in.
                if (!isAdded()) {
                    return;
                }
                try {
                    int resCode = response.code();
                    List<TimeLineParent> responseBeanList = response.body();
                    Log.e("", "onResponse code: " + resCode);
                    Log.e("", "onResponse: " + responseBeanList);
                    // The dialog is dismissed before the body is examined, so it closes whatever
                    // status or body comes back.
                    customProgressBar.dismissDialog();
                    if (resCode == HttpsURLConnection.HTTP_OK) {
                        if (responseBeanList.size() > 0) {
                            // Each element is one day. It becomes a header row carrying the date,
                            // student name, picture and total page count, followed by one row per
                            // activity with the same date. For example, two days with 3 and 2
                            // activities add 2 + 5 = 7 rows.
                            for (TimeLineParent timeLineParent : responseBeanList) {
                                List<TimeLineParent.LstBean> lstBeen = timeLineParent.getList();
                                String date = timeLineParent.getReportdate();
                                String sName = timeLineParent.getStudentname();
                                String sPic = timeLineParent.getStudentpic();
                                int totPageCount = timeLineParent.getTotal_pagecount();
                                ActivityCenterInfo headerInfo = new ActivityCenterInfo();
                                headerInfo.setDate(date);
                                headerInfo.setStudentName(sName);
                                headerInfo.setStudentPic(sPic);
                                headerInfo.setTotalPageCount(String.valueOf(totPageCount));
                                // IsOnlyDate is kept as the text "true" or "false". The adapter
                                // and the click handler compare against these exact strings.
                                headerInfo.setIsOnlyDate("true");
                                activityCenterInfoArrayList.add(headerInfo);
                                for (TimeLineParent.LstBean lstBean : lstBeen) {
                                    ActivityCenterInfo info = new ActivityCenterInfo();
                                    info.setActivityName(lstBean.getActivityname());
                                    info.setIsLike(lstBean.getIslike());
                                    info.setIcon(lstBean.getIcon());
                                    info.setActivityText(lstBean.getActivitytext());
                                    info.setActivityId(lstBean.getActivityid());
                                    info.setTemplateId(lstBean.getTemplateId());
                                    info.setRating_Count(lstBean.getRating_count());
                                    info.setAttachment(lstBean.getAttachment());
                                    info.setTime(lstBean.getTime());
                                    info.setWakeupTime(lstBean.getWakeupTime());
                                    info.setDate(date);
                                    info.setIsOnlyDate("false");
                                    info.setFile_text_type(lstBean.getFile_text_type());
                                    info.setFood_Percentage(lstBean.getFood_Percentage());
                                    activityCenterInfoArrayList.add(info);
                                }
                            }
                            // refreshList posts the display update and the paging update to the UI
                            // thread.
                            if (activityCenterInfoArrayList.size() > 0) {
                                refreshList();
                            } else {
                                tvNoRecords.setVisibility(View.GONE);
                            }

                        } else {
                            // An empty page shows the no-records text, even when earlier pages are
                            // still in the list.
                            tvNoRecords.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tvNoRecords.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    customProgressBar.dismissDialog();
                    e.printStackTrace();
                    tvNoRecords.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<TimeLineParent>> call, Throwable t) {
                // Same detach check as in onResponse; a network error that arrives after the
                // fragment leaves is ignored.
                if (!isAdded()) {
                    return;
                }
                customProgressBar.dismissDialog();
                tvNoRecords.setVisibility(View.VISIBLE);
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    public void updateData(final String schoolId, final String yearId, final String parentid, final String pageNumber) {
        // The thread only starts the request. The network call itself runs through Retrofit's
        // enqueue rather than on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mobileGetTimelineDateByParentId(schoolId, yearId, parentid, pageNumber);
            }
        }).start();
    }

    public void refreshList() {
        // Posted to the UI thread because it updates views and the adapter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityCenterInfoArrayList.size() > 0) {
                    tvNoRecords.setVisibility(View.GONE);
                    // Element 0 is the first date header of page 1. Only header rows carry the
                    // student picture and the total page count.
                    Log.e("student Pic", activityCenterInfoArrayList.get(0).getStudentPic());
                    loading = false;
                    // PrevListSize still holds the size before this page, so a later page keeps
                    // the user's place at its first row.
                    if (currentCount > 1) {
                        mActivity_list.setSelection(PrevListSize);
                    }
                    // Recorded after setSelection, so it marks where the next page will begin.
                    PrevListSize = activityCenterInfoArrayList.size();
                    activityAdapter.notifyDataSetChanged();
                    mActivity_list.invalidateViews();
                    // This is read on every page but always from element 0, so it is the count
                    // sent with page 1. For example, "3" gives serverCount 3 while currentCount
                    // moves from 1 to 2.
                    serverCount = Integer.parseInt(activityCenterInfoArrayList.get(0).getTotalPageCount());
                    currentCount++;
                } else {
                    tvNoRecords.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Forwards a Uri to the host through the listener. Nothing happens while the fragment is
     * detached, because mListener is null then.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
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
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. View fields must not be used after this; page
        // callbacks that arrive later return at once.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers are registered in onResume and removed here. Refresh and session
        // broadcasts are therefore handled only while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sessionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on each resume; the one removed in onPause is not reused.
        myReceiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, new IntentFilter("Diary_Refresh"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sessionReceiver, new IntentFilter("sessionClear"));
        try {
            // Redraws the rows from the current list on return. A failure here is only printed.
            activityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearDiaryCount() {
        // Sends a "fragment_Refresh" local broadcast with frag_Count "clear_diary" and
        // diary_position 1. Neither receiver in this fragment listens for that action.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        Intent broadcastIntent = new Intent("fragment_Refresh");
        broadcastIntent.putExtra("frag_Count", "clear_diary");
        broadcastIntent.putExtra("diary_position", 1);
        lbm.sendBroadcast(broadcastIntent);
    }

    /**
     * Handles "Diary_Refresh" by reloading from page 1, or by closing the host when offline.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    /**
     * Handles "sessionClear" by showing the deactivation dialog. It is created once with the
     * fragment and registered again on each resume.
     */
    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            sessionClear();
        }
    };

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so a name that climbs out
     * of the folder fails. The separator is appended so that a sibling such as "/a/DocsX/f" does
     * not count as inside "/a/Docs". If either path cannot be resolved, the result is false.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void sessionClear() {
        // A new dialog is built and shown each time the broadcast arrives while the fragment is
        // resumed.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Draws the shared row list with one row layout for both kinds of row, switching parts on and
     * off per row. MainEvalList is the same instance as activityCenterInfoArrayList, so changes
     * from either side appear after notifyDataSetChanged.
     */
    private class ActivityAdapter extends ArrayAdapter<ActivityCenterInfo> {
        Context context;
        ArrayList<ActivityCenterInfo> MainEvalList;

        public ActivityAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<ActivityCenterInfo> MainEvalList) {
            super(context, resource, MainEvalList);
            this.context = context;
            this.MainEvalList = MainEvalList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View tempView = convertView;
            final ViewHolder holder;
            // Rows are inflated once and then recycled, and the ViewHolder keeps their child views
            // so findViewById runs only for new rows. A recycled row may have shown either kind
            // before, so each branch below sets the visibility of every part it uses.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                tempView = inflater.inflate(R.layout.eval_detail_row, null);
                holder = new ViewHolder();
                holder.txt_headingDate = (TextView) tempView
                        .findViewById(R.id.txt_date);
                holder.txt_activity_title = (TextView) tempView
                        .findViewById(R.id.activity_title);
                holder.txt_description = (TextView) tempView
                        .findViewById(R.id.activity_descrption);
                holder.img_activity = (ImageView) tempView
                        .findViewById(R.id.activity_img);
                holder.img_head = (ImageView) tempView
                        .findViewById(R.id.img_head);
                holder.img_Like = tempView.findViewById(R.id.like_img);
                holder.ratingBar = tempView.findViewById(R.id.ratingbar);
                holder.txt_time = (TextView) tempView.findViewById(R.id.activity_time);
                holder.ll_date = (LinearLayout) tempView.findViewById(R.id.ll_daterow);
                holder.ll_act = (LinearLayout) tempView.findViewById(R.id.ll_activityrow);
                holder.ivDownload = (ImageView) tempView.findViewById(R.id.ivDownload);

                tempView.setTag(holder);
            } else {
                holder = (ViewHolder) tempView.getTag();
            }
            // Parity counts header rows too, so the shading of activity rows depends on how many
            // headers come before them. For example, with a header at 0, the activities at 1 and 2
            // get the parsed color and then white.
            if (position % 2 == 0) {
                holder.ll_act.setBackgroundColor(Color.WHITE);
            } else {
                holder.ll_act.setBackgroundColor(Color.parseColor("#D9D6D6"));
            }
            if (MainEvalList.get(position).getIsOnlyDate().equals("true")) {
                holder.ll_date.setVisibility(View.VISIBLE);
                holder.ll_act.setVisibility(View.GONE);
                holder.txt_headingDate.setVisibility(View.VISIBLE);
                holder.img_head.setVisibility(View.VISIBLE);
                // Expects English dates such as "Jan 05, 2020", as the server sends them. If parsing
                // fails, the recycled TextView keeps its old text.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                String date = MainEvalList.get(position).getDate();
                try {
                    Date d = sdf.parse(date);
                    // These output formats use the device's default locale, so the month name
                    // follows the device language. In an English locale, "Jan 05, 2020" shows as
                    // "January" followed by "05, 2020" in blue.
                    SimpleDateFormat sdMonth = new SimpleDateFormat("MMMM");
                    String month = sdMonth.format(d);
                    SimpleDateFormat sdDay = new SimpleDateFormat("dd");
                    String day = sdDay.format(d);
                    SimpleDateFormat sdYear = new SimpleDateFormat("yyyy");
                    String year = sdYear.format(d);
                    holder.txt_headingDate.setText(Html.fromHtml(month + " <font color='blue'>" + day + ", " + year + "</font>"));
                    Log.e("Month", month);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.txt_activity_title.setVisibility(View.GONE);
                holder.txt_description.setVisibility(View.GONE);
                holder.img_activity.setVisibility(View.GONE);
                holder.img_Like.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.txt_time.setVisibility(View.GONE);
                // The first row of the whole list gets the top calendar image, and every later
                // header gets the middle one. Position 0 is always a header, because each page
                // begins with one.
                if (position == 0) {
                    holder.img_head.setImageResource(R.drawable.topcal);
                } else {
                    holder.img_head.setImageResource(R.drawable.midcal);
                }
            } else {
                holder.ll_date.setVisibility(View.GONE);
                holder.ll_act.setVisibility(View.VISIBLE);
                holder.txt_headingDate.setVisibility(View.GONE);
                holder.img_activity.setVisibility(View.VISIBLE);
                holder.img_head.setVisibility(View.GONE);
                holder.txt_activity_title.setVisibility(View.VISIBLE);
                holder.txt_activity_title.setText(MainEvalList.get(position).getActivityName());
                holder.txt_time.setVisibility(View.VISIBLE);
                holder.txt_time.setText(MainEvalList.get(position).getTime());

                // An empty activity text hides the description rather than leaving a blank line.
                if (MainEvalList.get(position).getActivityText().equals("")) {
                    holder.txt_description.setVisibility(View.GONE);
                } else {
                    holder.txt_description.setVisibility(View.VISIBLE);
                    holder.txt_description.setText(MainEvalList.get(position).getActivityText());
                }
                holder.img_Like.setVisibility(View.VISIBLE);
                // Only the exact text "True" counts as liked. likeUnLike writes back "True" or
                // "False" in the same form.
                if (MainEvalList.get(position).getIsLike().equals("True")) {
                    holder.img_Like.setLiked(true);
                } else {
                    holder.img_Like.setLiked(false);
                }
                // The icon, rating bar and download button depend on the exact activity name.
                // Unknown names get the generic activity icon with no download button or rating bar.
                if (MainEvalList.get(position).getActivityName().equals("Activities")) {
                    String rating = MainEvalList.get(position).getRating_Count();
                    // A rating of "0" hides the bar. Any other value must parse as a float; for
                    // example, "3.5" sets the rating to 3.5.
                    if (!rating.equals("0")) {
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingBar.setRating(Float.parseFloat(rating));
                    } else {
                        holder.ratingBar.setVisibility(View.GONE);
                    }
                    holder.img_activity.setImageResource(R.drawable.activity_connect);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                } else if (MainEvalList.get(position).getActivityName().equals("Attachment")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.img_activity.setImageResource(R.drawable.attachment);
                    holder.txt_description.setVisibility(View.VISIBLE);
                    holder.ivDownload.setVisibility(View.VISIBLE);
                    String get_attachment = MainEvalList.get(position).getAttachment();
                    // The text shows the extension, including the dot. If there is no dot, the
                    // whole attachment is shown.
                    holder.txt_description.setText(get_attachment.substring(Math.max(0, get_attachment.lastIndexOf("."))));
                } else if (MainEvalList.get(position).getActivityName().equals("Naps")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.naps_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Note")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.note_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Food")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.food_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Moods")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.mood_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Medications")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.medications_connect);
                } else {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.img_activity.setImageResource(R.drawable.activity_connect);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                }
                // The listener is set on every bind, so it holds this row's position and holder
                // rather than those of the recycled view's earlier row. The button changes at
                // once, before the server answers.
                holder.img_Like.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        holder.img_Like.setLiked(true);
                        // likeUnLike picks the flag from the stored state, which still holds the
                        // old value at this point.
                        likeUnLike(position);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        holder.img_Like.setLiked(false);
                        likeUnLike(position);
                    }
                });
                holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The saved name is the folder-name string joined directly to the part of
                        // the attachment after its last backslash. For example, "docs\report.pdf"
                        // gives the folder name followed by "report.pdf". With no backslash,
                        // lastIndexOf gives -1 and the whole attachment is used.
                        String fileName = getResources().getString(R.string.str_attachment_folder_name) + MainEvalList.get(position).getAttachment().substring(MainEvalList.get(position).getAttachment().lastIndexOf("\\") + 1);
                        File directoryFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.str_attachment_folder_name));
                        // have the object build the directory structure, if needed.
                        if (!directoryFile.exists()) {
                            directoryFile.mkdirs();
                        }
                        // create a File object for the output file
                        final File target = new File(directoryFile, fileName);
                        // Refuses any target whose resolved path leaves the download folder, such
                        // as a name containing "..", before anything is fetched.
                        if (!isInsideFolder(directoryFile, target)) {
                            Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The dialog is handed to AQuery, which shows download progress in it; the
                        // user cannot cancel it.
                        ProgressDialog prgDialog = new ProgressDialog(getActivity());
                        prgDialog.setMessage("Downloading. Please wait...");
                        prgDialog.setIndeterminate(false);
                        prgDialog.setMax(100);
                        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        prgDialog.setCancelable(false);
                        AQuery aq = new AQuery(getActivity()).progress(prgDialog);
                        // The download URL is the attachment text, trimmed and with each backslash
                        // turned into a forward slash.
                        aq.download(MainEvalList.get(position).getAttachment().trim().replace("\\", "/"), target, new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File object, AjaxStatus status) {
                                super.callback(url, object, status);
                                // A null file means the download failed, and only a toast is
                                // shown.
                                if (object != null) {
                                    Toast.makeText(getActivity(), "Download Completed. File downloaded to path - storage/" + getResources().getString(R.string.str_attachment_folder_name), Toast.LENGTH_LONG).show();
                                    int icon = R.drawable.app_icon;
                                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Intent intent = new Intent();

                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    // Opens the saved file with ACTION_VIEW and a wildcard type,
                                    // so the system chooses which app handles it.
                                    intent.setDataAndType(Uri.fromFile(target), "*/*");

                                    // Each download replaces the previous pending intent, which the
                                    // notification only launches and never fills in.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                    NotificationCompat.Builder myNotification = new NotificationCompat.Builder(getActivity());
                                    myNotification.setSmallIcon(icon)
                                            .setContentTitle(getString(R.string.app_name))
                                            .setContentText("File saved in " + getString(R.string.str_attachment_folder_name) + " folder")
                                            .setAutoCancel(true)
                                            .setSound(uri);
                                    myNotification.setContentIntent(pendingIntent);

                                    NotificationManager mNotificationManager =
                                            (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

                                    Notification note = myNotification.build();
                                    note.defaults |= Notification.DEFAULT_VIBRATE;
                                    note.defaults |= Notification.DEFAULT_SOUND;
                                    // Notification ID 0 is fixed, so each finished download
                                    // replaces the previous notification. Vibration and the
                                    // default sound are added to the defaults before posting.
                                    mNotificationManager.notify(0, note);
                                } else {
                                    Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
            return tempView;
        }

        /**
         * Sends the opposite of the current like state, with flag "0" to unlike and "1" to like.
         * The flag is kept per call, so each response applies the state its own tap asked for.
         */
        public void likeUnLike(final int position) {
            // The school ID is read again from SharedValues on each tap.
            m_schoolId = sharedValues.getData(sharedValues.schoolId);
            final String flag;
            if (MainEvalList.get(position).getIsLike().equals("True")) {
                flag = "0";
            } else {
                flag = "1";
            }
            RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
            Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
            WebApi webApi = retrofit.create(WebApi.class);
            Call<List<ResponseBean>> listCall = webApi.mobileLikeUnlikeTimeline(m_schoolId, MainEvalList.get(position).getActivityId(), flag);
            String s = "http://api.example/api/Mobile_LikeUnlikeTimeline?schoolid=" +
                    m_schoolId + "&Activityid=" +
                    MainEvalList.get(position).getActivityId() + "&flag=" + flag;
            listCall.enqueue(new Callback<List<ResponseBean>>() {
                @Override
                public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                    try {
                        int resCode = response.code();
                        List<ResponseBean> responseBeanList = response.body();
                        Log.e("", "onResponse code: " + resCode);
                        // The stored state flips only on HTTP 200 with a non-empty list whose
                        // first message is "success". Otherwise the button keeps what the tap
                        // showed until the row is bound again, and binding restores the stored
                        // state.
                        if (resCode == HttpsURLConnection.HTTP_OK) {
                            if (responseBeanList.size() > 0) {
                                if (responseBeanList.get(0).getMessage().equals("success")) {
                                    if (flag.equals("0")) {
                                        MainEvalList.get(position).setIsLike("False");
                                    } else {
                                        MainEvalList.get(position).setIsLike("True");
                                    }
                                    // Rebinds the rows so every like button matches the stored
                                    // state.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions, such as a null body, are printed, and the stored like state
                        // stays as it was.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                    // A failed request is only logged, and the stored like state is unchanged.
                    Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                }
            });
        }

        /**
         * Child views of one inflated row, looked up once and kept as that row's tag.
         */
        private class ViewHolder {
            public TextView txt_headingDate;
            public TextView txt_activity_title;
            public TextView txt_description;
            public TextView txt_time;
            public ImageView img_activity, img_head, ivDownload;
            LikeButton img_Like;
            public RatingBar ratingBar;
            public LinearLayout ll_date, ll_act;
        }
    }
}
