/*
 * Lists the current student's alerts, fetched from the web service for a date range, and opens
 * AlertDetailsActivity for a tapped row. onCreateView binds views through ButterKnife and reads
 * the school, branch, year, student and server date from SharedValues. It sets a default range of
 * the fifteen days ending at the server date, which the view-previous button replaces with a range
 * from PickDateClass. A download runs on a pull-to-refresh, on that button, or on an
 * "Alert_Refresh" local broadcast handled by refresh(); each download clears the list and
 * broadcasts a badge reset first. Tapping an unseen alert also reports it as seen, and the row is
 * marked once the server replies "success".
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.ResponseBean;
import models.StudentAlertBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomAlertDialog;
import support.CustomListAlertAdapter;
import support.CustomProgressBar;
import support.PickDateClass;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class AlertFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Typeface mTypeFace;
    SharedValues sharedValues;

    @BindView(R.id.list1)
    ListView alertListView;

    @BindView(R.id.btnViewPrevious)
    Button btnViewPrevious;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    CustomProgressBar customProgressBar;

    @BindView(R.id.tv_report)
    TextView tv_report;

    Unbinder unbinder;
    /**
     * Range strings sent as Sdate and Edate. Both stay empty until onCreateView parses the server
     * date or the view-previous button sets them.
     */
    String schoolid,branchid,yearid,startDate = "",endDate = "",readString;
    /**
     * Copies of the tapped row's fields. alertId must be set before updateIsSeen runs, because
     * that call sends this field rather than reading it from the row.
     */
    String mStudentid = "",mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "", mTitle = "";
    int alertId;

    MyReceiver myReceiver;

    CommunicationManager cmMgr;

    /**
     * Created empty in bindUiElements, but replaced by the response's own list on every HTTP 200
     * reply; an adapter built earlier keeps pointing at the list it was given.
     */
    List<StudentAlertBean.TableBean> studentAlertBeanList;

    CustomListAlertAdapter customListAlertAdapter;

    public AlertFragment() {
        // Required empty public constructor
    }

    public static AlertFragment newInstance(String param1, String param2) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_alert, container, false);
        customProgressBar=CustomProgressBar.getInstance(getActivity());
        bindUiElements(convertView);
        tv_report.setVisibility(View.GONE);
        sharedValues = SharedValues.getInstance(getActivity());
        schoolid = sharedValues.getData(SharedValues.schoolId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        String serverDate = sharedValues.getData(SharedValues.serverDate);
        try {
            // Default range: the last 15 days up to the server date
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date today = format.parse(serverDate);
            // 15 * 24 * 60 * 60 * 1000l is 1,296,000,000 ms, or fifteen days, and the trailing l
            // makes the product a long. For a server date D the range runs from D minus fifteen
            // days to D. If parsing throws, both strings keep their earlier values, which are
            // empty on first creation.
            Date rangeStart = new Date(today.getTime() - 15 * 24 * 60 * 60 * 1000l);
            startDate = format.format(rangeStart);
            endDate = serverDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(startDate, "onCreateView: " + startDate);
        Log.e(endDate, "onCreateView: " + endDate);



        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // The swipe spinner is stopped at once; the progress dialog from
                // downloadStudentAlert shows the loading state instead. When offline, the host
                // activity is closed after the toast.
                swipeRefreshLayout.setRefreshing(false);

                if (cmMgr.isOnline(getActivity())) {
                    downloadStudentAlert();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        });

        alertListView.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible, so swiping down
                // inside a scrolled list scrolls it instead of reloading.
                if (firstVisibleItem == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);

            }
        });

        return convertView;
    }

    /**
     * Receives the row position from the view binding. mTitle also takes the category name, so
     * both extras carry the same text. The empty teacherPic makes AlertDetailsActivity show its
     * default picture.
     */
    @OnItemClick(R.id.list1)
    public void onItemSelected(int pos) {
        mCategoryName = studentAlertBeanList.get(pos).getCategoryname();
        mAddedon = studentAlertBeanList.get(pos).getAddedOn1();
        mComment = studentAlertBeanList.get(pos).getComment();
        mPostedBy = studentAlertBeanList.get(pos).getPostedBy();
        mTitle = studentAlertBeanList.get(pos).getCategoryname();
        alertId = studentAlertBeanList.get(pos).getAlertid();

        // Only rows whose isseen is "0" are reported, so tapping an alert that is already seen
        // sends no request.
        if (studentAlertBeanList.get(pos).getIsseen().equals("0")){
            updateIsSeen(pos);
        }

        Intent intent = new Intent(getActivity(),AlertDetailsActivity.class);
        intent.putExtra("mCategoryName",mCategoryName);
        intent.putExtra("mAddedon",mAddedon);
        intent.putExtra("mComment",mComment);
        intent.putExtra("mPostedBy",mPostedBy);
        intent.putExtra("mTitle",mTitle);
        intent.putExtra("teacherPic","");
        startActivity(intent);
    }

    @OnClick(R.id.btnViewPrevious)
    public void onViewClick(View view) {
        // Makes the range end at the server date and start at PickDateClass.getPreviousYearDate of
        // that date, then downloads. When offline it closes the host activity, as a pull does.
        switch (view.getId()) {
            case R.id.btnViewPrevious:
                String serverDate = sharedValues.getData(SharedValues.serverDate);
                endDate = serverDate;
                startDate = PickDateClass.getPreviousYearDate(serverDate);
                if (cmMgr.isOnline(getActivity())) {
                    downloadStudentAlert();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Sends alertId as seen for this school and student; position only picks the row to mark
     * locally. On HTTP 200 with a first message of "success", the row's isseen becomes "1" and the
     * list redraws. Any other reply, or a failure, leaves it at "0", so the next tap reports it
     * again.
     */
    public void updateIsSeen(final int position){
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        final StudentAlertBean.TableBean alert = studentAlertBeanList.get(position);

        Call<List<ResponseBean>> listCall = webApi.mobileSeenAlertByStudentId(schoolid,mStudentid,alertId);

        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                if (response.code() == HttpsURLConnection.HTTP_OK){
                    List<ResponseBean> responseBeanList = response.body() ;
                    if (responseBeanList.size() > 0 && responseBeanList.get(0).getMessage().equals("success")){
                        // The tapped alert is kept from request time, so a reload finishing first
                        // cannot make this mark another row.
                        alert.setIsseen("1");
                        customListAlertAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                Log.e("", "onFailure: "+t.getMessage() );
            }
        });

    }

    /**
     * Clears the list, tells listeners to reset the alert badge, then fetches the range from
     * startDate to endDate. The progress dialog is dismissed on every outcome.
     */
    public void downloadStudentAlert() {

        customProgressBar.showDialog();
        // Clearing first means a reload never shows old rows under the progress dialog.
        studentAlertBeanList.clear();
        // No adapter exists yet when a pull or view-previous comes before the first refresh.
        if (customListAlertAdapter != null) {
            customListAlertAdapter.notifyDataSetChanged();
        }

        clearAlertCount();

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);

        // Built only for the log line below; the request itself is made from the same six values
        // by mobileGetStudentAlert.
        String requestUrl = CommunicationManager.finalUrl +
                "mobile_GetStudentAlert?schoolid=" + schoolid + "&branchid=" + branchid + "&yearid=" + yearid +
                "&studentid=" + mStudentid + "&Sdate=" + startDate + "&Edate=" + endDate;
        Log.e("", "schoolId: " + requestUrl);
        Call<StudentAlertBean> listCall = webApi.mobileGetStudentAlert(schoolid, branchid, yearid, mStudentid, startDate, endDate);

        listCall.enqueue(new Callback<StudentAlertBean>() {

            @Override
            public void onResponse(Call<StudentAlertBean> call, Response<StudentAlertBean> response) {
                // Alerts that arrive after the fragment was detached have no views to show in.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        // Replaces the list reference instead of filling the old list, so a new
                        // adapter is built below for the new list.
                        studentAlertBeanList = response.body().getTable();
                        if (studentAlertBeanList.size()>0) {
                            // The service marks a bad range with a first row whose invalidDate is
                            // "Invalid Date" (compared ignoring case). That case, an empty table
                            // or a non-200 code all show the no-records text.
                            if(studentAlertBeanList.get(0).getInvalidDate().equalsIgnoreCase("Invalid Date"))
                                DisplayMsg();
                            else
                            {
                                tv_report.setVisibility(View.GONE);
                                customListAlertAdapter = new CustomListAlertAdapter(getActivity(), android.R.layout.simple_list_item_1, studentAlertBeanList);
                                alertListView.setAdapter(customListAlertAdapter);
                                customListAlertAdapter.notifyDataSetChanged();
                            }
                        } else {
                            DisplayMsg();
                        }
                    } else {
                        DisplayMsg();
                    }
                    // A null body or a failing getter throws inside the try and reaches the catch,
                    // which still dismisses the dialog and shows the message.
                    customProgressBar.dismissDialog();

                } catch (Exception e) {
                    customProgressBar.dismissDialog();
                    e.printStackTrace();
                    DisplayMsg();
                }
            }

            @Override
            public void onFailure(Call<StudentAlertBean> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                customProgressBar.dismissDialog();
                DisplayMsg();

            }
        });

    }

    /**
     * Only reveals the no-records text; it does not touch the list or its adapter.
     */
    public void DisplayMsg() {
        tv_report.setVisibility(View.VISIBLE);
        tv_report.setText(getString(R.string.str_no_records));
    }

    /**
     * Must run before any other use of the bound fields, cmMgr or the list. onCreateView calls it
     * before it reads tv_report or sets the listeners.
     */
    public void bindUiElements(View convertView) {
        unbinder = ButterKnife.bind(this, convertView);
        mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri.ttf");
        btnViewPrevious.setVisibility(View.VISIBLE);
        tv_report.setTypeface(mTypeFace);

        cmMgr = new CommunicationManager(getActivity());
        studentAlertBeanList = new ArrayList<StudentAlertBean.TableBean>();

    }
    /**
     * Handles the "Alert_Refresh" broadcast. It attaches a new adapter over the current list, so
     * downloadStudentAlert finds an adapter to notify, then downloads if online or closes the host
     * activity if not.
     */
    public void refresh() {
        customListAlertAdapter = new CustomListAlertAdapter(getActivity(), android.R.layout.simple_list_item_1, studentAlertBeanList);
        alertListView.setAdapter(customListAlertAdapter);
        Log.i("Refresh", "YES");
        if (cmMgr.isOnline(getActivity())) {
            downloadStudentAlert();
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
    private OnFragmentInteractionListener mListener;

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching fails with a
        // RuntimeException; onDetach clears mListener again.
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
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which sets the four bound view fields to null.
        unbinder.unbind();
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: each resume registers a new MyReceiver and the session receiver,
        // and this removes them, so refresh and session broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sessionReceiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sessionClear();
        }
    };

    public void onResume() {
        super.onResume();
        myReceiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, new IntentFilter("Alert_Refresh"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sessionReceiver,
                new IntentFilter("sessionClear"));
    }

    /**
     * Sends "fragment_Refresh" with frag_Count "clear_alert" and alert_position 2; this happens at
     * the start of every download, before the request goes out.
     */
    private void clearAlertCount() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        Intent broadcastIntent = new Intent("fragment_Refresh");
        broadcastIntent.putExtra("frag_Count", "clear_alert");
        broadcastIntent.putExtra("alert_position", 2);
        lbm.sendBroadcast(broadcastIntent);
    }

    /**
     * Runs on a "sessionClear" broadcast and shows the deactivated-account message through
     * CustomAlertDialog with mode 1.
     */
    private void sessionClear(){
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.",1);
    }
}
