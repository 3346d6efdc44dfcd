/*
 * Hosts the main screen: a ViewPager with three fragment pages (Today's, Diary, Alert) tied to a
 * TabLayout whose tabs use a custom view with a title and a count badge. On creation it checks
 * that a password is stored, may register the push token, then asks the server for the parent's
 * status. A "true" status leads to a notification-count request whose results go into CountBean
 * static fields and SharedValues and are drawn as badges by badgeCount. Two local broadcast
 * receivers, registered only between onStart and onStop, refetch counts when a message arrives and
 * clear or redraw badges when the fragments ask.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.GcmBean;
import models.NotificationCountBean;
import models.ParentStatusBean;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.AlertDialogManager;
import support.CustomAlertDialog;
import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * Implements the listener interfaces of the three page fragments; the single onFragmentInteraction
 * below serves all of them.
 */
public class MainActivity extends AppCompatActivity implements DashboardFragment.OnFragmentInteractionListener,SchoolDiaryFragment.OnFragmentInteractionListener, AlertFragment.OnFragmentInteractionListener {

    /**
     * The adapter holds the three page fragments in tabTitle order, so a pager index is also a tab
     * index.
     */
    ViewPager viewPager;
    ViewPagerAdapter adapter;

    TabLayout tabLayout;
    ImageView ivMenu, ivAdd;
    TextView tv_header;
    LinearLayout ll_headerParent;
    /**
     * These helpers are created in onCreate, so any method here called before onCreate would meet
     * null fields.
     */
    CustomProgressBar customProgressBar;
    AlertDialogManager alertDialogManager;
    CommunicationManager cmMgr;
    NotificationManager notificationManager;
    SharedValues sharedValues;
    CustomAlertDialog customAlertDialog;
    /**
     * The order fixes the tab positions: 0 is Today's, 1 Diary, 2 Alert. onTabSelected,
     * badgeCount, prepareTabView and broadcastReceiver all rely on these indices.
     */
    String[] tabTitle = new String[]{"Today's","Diary","Alert"};

    /**
     * Read once from SharedValues in onCreate and reused by the requests built here, so a change
     * to the stored ids only takes effect when the screen is recreated.
     */
    String schoolid,branchid,studentid,yearid;

    /**
     * diaryCount and alertCount are the badge values prepareTabView shows. They start at 0, so the
     * first tab views have hidden badges. broadcastReceiver also uses them briefly to hold tab
     * indexes.
     */
    int todaysCount = 0, diaryCount = 0, alertCount = 0;

    /**
     * Set from the first row of the parent-status reply; it stays an empty string until that reply
     * arrives.
     */
    String parentStatus = "";
    String planId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cmMgr = new CommunicationManager(MainActivity.this);
        alertDialogManager = new AlertDialogManager();
        customProgressBar = CustomProgressBar.getInstance(MainActivity.this);
        customAlertDialog = new CustomAlertDialog(MainActivity.this);
        sharedValues = SharedValues.getInstance(MainActivity.this);
        notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        studentid = sharedValues.getData(SharedValues.studentId);
        yearid = sharedValues.getData(SharedValues.yearId);

        // Resets the stored notification id to 0 each time the screen is created; onBackPressed
        // does the same.
        sharedValues.saveIntData(SharedValues.NOTIFICATION_ID, 0);


        // Must run after setContentView because it looks up header views in the inflated layout.
        headerConfig();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The adapter is filled before setupWithViewPager, so the TabLayout creates one tab per
        // page, three in all.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps one page on each side of the current one alive; with three pages, sitting on the
        // middle Diary page keeps all three.
        viewPager.setOffscreenPageLimit(1);
        try{
            // Custom tab views can only be set once setupWithViewPager has created the tabs.
            // cancelAll runs whether or not this throws, so notifications are cleared either way.
            setupTabIcons();
            notificationManager.cancelAll();
        }catch (Exception ee){
            ee.printStackTrace();
            notificationManager.cancelAll();
        }
        // Starts the login check and the network requests; their replies arrive asynchronously,
        // after the tab listener below is attached.
        callWebService();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selecting Diary or Alert sends a local broadcast so that page can reload;
                // Today's sends none. Example: tapping the third tab gives position 2 and sends
                // Alert_Refresh.
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                if (position == 1){
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
                    Intent i = new Intent("Diary_Refresh");
                    lbm.sendBroadcast(i);
                }else if (position == 2){
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
                    Intent i = new Intent("Alert_Refresh");
                    lbm.sendBroadcast(i);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Required by the fragment listener interfaces; it does nothing here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * A stored password of "NO" stops everything with a login dialog, and being offline shows an
     * error dialog. Otherwise it may register the device for push messages and then always asks
     * for the parent status. The two requests are enqueued independently, so their replies can
     * arrive in either order.
     */
    public void callWebService(){

        String password = sharedValues.getData(SharedValues.password);
        // True means the device still needs registering; it is set to false only after the server
        // answers success.
        boolean isFcmRegister = sharedValues.getBooleanData(SharedValues.isFcmRegister);
        try {

            // Calls equals on the stored value, so a null password throws; every exception from
            // here on is caught and only printed.
            if (password.equals("NO")){

                customAlertDialog.showDialog("Please login to continue",1);

            }else{
                if (cmMgr.isOnline(MainActivity.this)) {
                    if (isFcmRegister) {
                        GcmBean gcmBean = new GcmBean();
                        String refreshedToken = "";
                        // If getToken throws, the request still goes out with an empty token. A
                        // null token is sent as is, but it is not saved over the stored tokenId.
                        try {
                            refreshedToken = FirebaseInstanceId.getInstance().getToken();
                            Log.d("", "Refreshed token : " + refreshedToken);

                            if (refreshedToken != null) {
                                sharedValues.saveData(SharedValues.tokenId, refreshedToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
                        final WebApi webApi = retrofit.create(WebApi.class);

                        gcmBean.setSchoolid(sharedValues.getData(SharedValues.schoolId));
                        gcmBean.setStudentid(sharedValues.getData(SharedValues.studentId));
                        gcmBean.setDeviceTokan(refreshedToken);
                        gcmBean.setDevicetype("Android");
                        // The unique id comes from a static field of SplashScreen_Activity, so it
                        // holds whatever that class set before this screen opened.
                        gcmBean.setDeviceUniqueId(SplashScreen_Activity.SecureID);
                        gcmBean.setResult("");

                        Gson gson = new Gson();
                        String request = gson.toJson(gcmBean);
                        Log.e("", "RegisterDeviceForNotification: " + request);

                        Call<List<GcmBean>> listCall = webApi.mobileRegisterDeviceForNotification(gcmBean);
                        listCall.enqueue(new Callback<List<GcmBean>>() {
                            @Override
                            public void onResponse(Call<List<GcmBean>> call, Response<List<GcmBean>> response) {
                                // Only a 200 reply whose first row's result is exactly "success"
                                // (case-sensitive) clears the flag. Any other reply leaves it
                                // true, so registration is tried again the next time
                                // callWebService runs.
                                if (response.code() == HttpsURLConnection.HTTP_OK) {
                                    List<GcmBean> gcmBeanList = response.body();

                                    if (gcmBeanList.size() > 0) {
                                        if (gcmBeanList.get(0).getResult().equals("success")) {
                                            Log.e("", "onResponse: successfully register");
                                            sharedValues.saveBooleanData(SharedValues.isFcmRegister, false);
                                        } else {
                                            Log.e("", "onResponse: unsuccessfully register");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<List<GcmBean>> call, Throwable t) {
                                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                            }
                        });
                    }

                    // Runs whether or not registration was needed or succeeded.
                    mobileGetParentStatusPass();
                } else {
                    alertDialogManager.showAlertDialog(MainActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
                }
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Sends the stored ids and password to the server and branches on the result text of the first
     * returned row. The progress dialog shown here is dismissed at the end of onResponse or in
     * onFailure, before any follow-up count request has finished.
     */
    public void mobileGetParentStatusPass() {

        String password = sharedValues.getData(SharedValues.password);

        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);

        ParentStatusBean parentStatusBean = new ParentStatusBean();

        parentStatusBean.setSchoolid(schoolid);
        // The request carries plan id "0" and an empty date; the first row of the reply supplies
        // the plan id and the server date kept below.
        parentStatusBean.setPlanID("0");
        parentStatusBean.setResult("");
        parentStatusBean.setStudentid(studentid);
        parentStatusBean.setBranchid(branchid);
        parentStatusBean.setYearid(yearid);
        parentStatusBean.setPassword(password);
        parentStatusBean.setTodaysDate("");

        WebApi webApi = retrofit.create(WebApi.class);

        Call<List<ParentStatusBean>> listCall = webApi.mobileGetParentStatusPass(parentStatusBean);
        listCall.enqueue(new Callback<List<ParentStatusBean>>() {
            @Override
            public void onResponse(Call<List<ParentStatusBean>> call, Response<List<ParentStatusBean>> response) {

                int resCode = response.code();
                List<ParentStatusBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);

                // Only HTTP 200 with a row is handled; anything else just dismisses the progress
                // bar at the end of the method.
                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {

                    // Only the first element matters; an empty body with a 200 status is skipped.
                    parentStatus = responseBeanList.get(0).getResult();
                    planId = responseBeanList.get(0).getPlanID();

                    // Matching is case-insensitive. "true" saves the server date and fetches the
                    // counts. The password-changed text, or "false", "failure" or "Error", each
                    // show a dialog. Any other text shows nothing and only closes the progress
                    // dialog.
                    if (parentStatus.equalsIgnoreCase("true")) {

                        String todaysDate = responseBeanList.get(0).getTodaysDate();
                        sharedValues.saveData(SharedValues.serverDate, todaysDate);

                        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);

                        WebApi webApi = retrofit.create(WebApi.class);

                        // This second request is made only for an active parent; its results feed
                        // saveNotificationCounts, which also redraws the badges.
                        Call<List<NotificationCountBean>> listCall = webApi.mobileGetNotificationCount(schoolid, branchid, studentid, yearid);
                        listCall.enqueue(new Callback<List<NotificationCountBean>>() {
                            @Override
                            public void onResponse(Call<List<NotificationCountBean>> call, Response<List<NotificationCountBean>> response) {
                                int resCode = response.code();
                                List<NotificationCountBean> responseBeanList = response.body();
                                Log.e("", "onResponse code: " + resCode);
                                Log.e("", "onResponse: " + responseBeanList);
                                // A non-200 reply or an empty list leaves the counts and badges as
                                // they were.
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

                    } else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
                        // Shows the app's own password-changed message instead of the server's
                        // text.
                        String str_pswd_change = getResources().getString(R.string.str_logout_pswdchange);
                        customAlertDialog.showDialog(str_pswd_change, 1);
                    } else if (parentStatus.equalsIgnoreCase("false")) {
                        customProgressBar.dismissDialog();
                        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
                    } else if (parentStatus.equalsIgnoreCase("failure")) {
                        customProgressBar.dismissDialog();
                        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
                    } else if (parentStatus.equalsIgnoreCase("Error")) {
                        customProgressBar.dismissDialog();
                        customAlertDialog.showDialog("Your account is deactivated.Kindly contact to administrator.", 1);
                    }
                }
                // Runs for every reply, including the branches above that have already dismissed
                // it.
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<ParentStatusBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Copies the server counts into CountBean static fields and into SharedValues, then redraws
     * the tab badges. The list is read by fixed position: 0 to 5, 7, 8 and 10, skipping 6 and 9.
     * So position 4 feeds the Diary badge and position 3 the Alert badge.
     */
    public void saveNotificationCounts(List<NotificationCountBean> responseBeanList) {
        try {
            // Reading index 10 needs at least eleven entries. A shorter non-empty list throws
            // partway through; the catch prints it, the counts already copied stay in place, and
            // badgeCount is not reached. An empty list skips the copy but still redraws.
            if (responseBeanList.size() != 0) {

                CountBean.ABSEN = responseBeanList.get(0).getNotificationCount();
                CountBean.DIARY = responseBeanList.get(1).getNotificationCount();
                CountBean.COMMENT = responseBeanList.get(2).getNotificationCount();
                CountBean.fragAlertCount = responseBeanList.get(3).getNotificationCount();
                CountBean.fragDiaryCount = responseBeanList.get(4).getNotificationCount();
                CountBean.EVENT = responseBeanList.get(5).getNotificationCount();
                CountBean.GALLERY = responseBeanList.get(7).getNotificationCount();
                CountBean.DAYCARE = responseBeanList.get(8).getNotificationCount();
                CountBean.FEEDBACK = responseBeanList.get(10).getNotificationCount();

                // The same values are saved so they outlast the process; badgeCount itself reads
                // the static fields, apart from the COMMENT value it logs.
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
            badgeCount();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Redraws the Diary and Alert badges from CountBean.fragDiaryCount and fragAlertCount: a count
     * above 0 shows its number, otherwise the badge is hidden. Example: fragDiaryCount 3 shows "3"
     * on the Diary tab, and 0 hides it. The Today's tab is not touched.
     */
    private void badgeCount() {

        try {
            TabLayout.Tab diaryTab = tabLayout.getTabAt(1);
            // While the Diary tab has no custom view nothing happens, not even the set_count
            // broadcast below. A missing tab or view throws into the catch, which only prints.
            if (diaryTab.getCustomView() != null){

                View diaryView = diaryTab.getCustomView();

                TextView diaryTitle = (TextView) diaryView.findViewById(R.id.tv_title);
                TextView diaryBadge = (TextView) diaryView.findViewById(R.id.tv_count);

                diaryTitle.setText(tabTitle[1]);

                if (CountBean.fragDiaryCount > 0){
                    diaryBadge.setText(""+CountBean.fragDiaryCount);
                    diaryBadge.setVisibility(View.VISIBLE);
                }else{
                    diaryBadge.setVisibility(View.GONE);
                }

                TabLayout.Tab alertTab = tabLayout.getTabAt(2);
                View alertView = alertTab.getCustomView();

                TextView alertTitle = (TextView) alertView.findViewById(R.id.tv_title);
                TextView alertBadge = (TextView) alertView.findViewById(R.id.tv_count);

                alertTitle.setText(tabTitle[2]);

                if (CountBean.fragAlertCount > 0){
                    alertBadge.setText(""+CountBean.fragAlertCount);
                    alertBadge.setVisibility(View.VISIBLE);
                }else{
                    alertBadge.setVisibility(View.GONE);
                }

                // This value is only logged; the broadcast carries no extras, so its receivers
                // must read the counts themselves.
                int count = sharedValues.getIntData(SharedValues.COMMENT);
                Log.e("", "badgeCount: "+count);
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
                Intent i = new Intent("set_count");
                lbm.sendBroadcast(i);
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Asks the server to reset the count for one module and does not wait on the result. The first
     * message of the reply is only logged, and the local CountBean values are not changed. A null
     * or empty body throws into the catch.
     */
    public void clearNotificationCount(String schoolid, String studentid, String branchid, String yearid, String moduleName) {
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);

        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<ResponseBean>> listCall = webApi.mobileClearNotificationCount(schoolid, studentid, branchid, yearid, moduleName);
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                try {
                    int resCode = response.code();
                    List<ResponseBean> responseBeanList = response.body();
                    Log.e("", "onResponse code: " + resCode);
                    Log.e("", "onResponse: " + responseBeanList);
                    if (resCode == HttpsURLConnection.HTTP_OK) {
                        String message = responseBeanList.get(0).getMessage();
                        Log.e("", "response message: " + message);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    //it is used for set background flag value. Is this app is in background then set true otherwise false.
    public boolean isAppIsInBackground() {
        // Starts true, so an exception, or finding no match, reports the app as in the background.
        boolean isInBackground = true;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // From Lollipop on, the app counts as in the foreground when any process with
            // foreground importance lists this package. Older versions compare the package of the
            // top activity of the most recent task.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(this.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
                if (componentInfo.getPackageName().equals(this.getPackageName())) {
                    isInBackground = false;
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return isInBackground;
    }

    /**
     * Refetches the notification counts, as mHandleMessageReceiver does when a message arrives. It
     * then redraws the badges and, while the app is in the foreground, clears the notifications.
     */
    public void updateAdapter() {

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);

        WebApi webApi = retrofit.create(WebApi.class);

        Call<List<NotificationCountBean>> listCall = webApi.mobileGetNotificationCount(schoolid, branchid, studentid, yearid);
        listCall.enqueue(new Callback<List<NotificationCountBean>>() {
            @Override
            public void onResponse(Call<List<NotificationCountBean>> call, Response<List<NotificationCountBean>> response) {

                int resCode = response.code();
                List<NotificationCountBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);

                if (resCode == HttpsURLConnection.HTTP_OK) {

                    if (responseBeanList.size() > 10) {

                        // Uses the same fixed positions as saveNotificationCounts; a list with fewer
                        // than eleven entries changes no count.
                        CountBean.ABSEN = responseBeanList.get(0).getNotificationCount();
                        CountBean.DIARY = responseBeanList.get(1).getNotificationCount();
                        CountBean.COMMENT = responseBeanList.get(2).getNotificationCount();
                        CountBean.fragAlertCount = responseBeanList.get(3).getNotificationCount();
                        CountBean.fragDiaryCount = responseBeanList.get(4).getNotificationCount();
                        CountBean.EVENT = responseBeanList.get(5).getNotificationCount();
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
                }
                // Runs for every reply, so a non-200 reply or a short list redraws the badges from
                // the counts already held; onFailure does not redraw.
                badgeCount();

                // While the app is in the background its notifications stay in the tray. When it
                // is in front and already shows the new counts, they are cleared.
                if (isAppIsInBackground()) {
                    Log.e("", "onResponse: app background");
                } else {
                    notificationManager.cancelAll();
                }
            }

            @Override
            public void onFailure(Call<List<NotificationCountBean>> call, Throwable t) {
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Needs setContentView first; it sets the header colours and makes both the add and menu icons
     * visible.
     */
    void headerConfig() {
        ll_headerParent = (LinearLayout) findViewById(R.id.ll_headerParent);
        ll_headerParent.setBackgroundColor(Color.WHITE);

        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);

        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        ivMenu.setVisibility(View.VISIBLE);

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTextColor(Color.BLACK);
    }

    /**
     * Each addFragment is followed by setAdapter. The end state is one adapter holding the three
     * fragments in tabTitle order, which is what setupWithViewPager reads.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter.addFragment(new DashboardFragment(), tabTitle[0]);
        viewPager.setAdapter(adapter);
        adapter.addFragment(new SchoolDiaryFragment(), tabTitle[1]);
        viewPager.setAdapter(adapter);
        adapter.addFragment(new AlertFragment(), tabTitle[2]);
        viewPager.setAdapter(adapter);
    }

    /**
     * Replaces each tab's default view with a custom one. It needs a tab for each entry in
     * tabTitle; otherwise getTabAt returns null and this throws into the catch in onCreate.
     */
    private void setupTabIcons() {
        for (int i = 0; i < tabTitle.length; i++) {
            tabLayout.getTabAt(i).setCustomView(prepareTabView(i));
        }
    }

    /**
     * Builds a custom tab view with the title from tabTitle. Its badge is shown only when the
     * matching diaryCount or alertCount is above 0, and position 0 never has one. It is called
     * only from setupTabIcons, so later badge changes go through badgeCount or broadcastReceiver.
     */
    private View prepareTabView(int pos) {
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_title.setText(tabTitle[pos]);
        if (pos == 0) {
            tv_count.setVisibility(View.GONE);
        } else if (pos == 1) {
            if (diaryCount > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("" + diaryCount);
            } else {
                tv_count.setVisibility(View.GONE);
            }
        } else if (pos == 2) {
            if (alertCount > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("" + alertCount);
            } else {
                tv_count.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Keeps two parallel lists, fragments and titles, that addFragment grows together, so the same
     * index gives a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Runs the default back handling first, then the slide animation and the same notification-id
     * reset as onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        sharedValues.saveIntData(SharedValues.NOTIFICATION_ID, 0);
    }

    @Override
    protected void onStop() {
        // Pairs with the registrations in onStart, so neither receiver handles broadcasts while
        // the screen is stopped.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mHandleMessageReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so each return to the screen registers
        // them once and broadcasts are handled while the screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("fragment_Refresh"));
    }

    /**
     * Clears every notification this app has posted each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        notificationManager.cancelAll();
    }

    //this broadcast for updateAdapter class for update data when notification come on same screen.
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message intent must carry an "inactive" extra. If its value is "inactive", in
            // any case, the deactivated dialog is shown and sessionClear is broadcast. Any other
            // value refetches the counts through updateAdapter.
            if (intent.getStringExtra("inactive").equalsIgnoreCase("inactive")) {
                new CustomAlertDialog(MainActivity.this).showDialog("Your account is deactivated.Kindly contact to administrator.",1);
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
                Intent i = new Intent("sessionClear");
                lbm.sendBroadcast(i);
            } else {
                updateAdapter();
            }
        }
    };

    /**
     * Handles fragment_Refresh from the fragments, chosen by the frag_Count extra. clear_diary and
     * clear_alert hide one badge and ask the server to clear that module, while notCount redraws
     * all three tabs from CountBean. Other values do nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("fragment_Refresh")){

                String frag_Count = intent.getStringExtra("frag_Count");

                if (frag_Count.equals("clear_diary")){
                    // diaryCount briefly holds the tab index from diary_position, which is 0 (the
                    // Today's tab) when missing. It is then reset to 0, so prepareTabView would
                    // show no Diary badge.
                    diaryCount = intent.getIntExtra("diary_position",0);
                    TabLayout.Tab diaryTab = tabLayout.getTabAt(diaryCount);
                    View diaryView = diaryTab.getCustomView();
                    diaryCount = 0;
                    TextView diaryTitle = (TextView) diaryView.findViewById(R.id.tv_title);
                    TextView diaryBadge = (TextView) diaryView.findViewById(R.id.tv_count);
                    diaryTitle.setText(tabTitle[1]);
                    diaryBadge.setVisibility(View.GONE);
                    // The server is asked to clear only when the local count is above 0;
                    // CountBean.fragDiaryCount itself is not changed here.
                    if (CountBean.fragDiaryCount > 0){
                        clearNotificationCount(schoolid,studentid,branchid,yearid,"Activity_Timeline");
                    }
                }else if (frag_Count.equals("clear_alert")){
                    // Same steps as clear_diary, for the Alert tab and the Alert module.
                    alertCount = intent.getIntExtra("alert_position",0);
                    TabLayout.Tab alertTab = tabLayout.getTabAt(alertCount);
                    View alertView = alertTab.getCustomView();
                    alertCount = 0;
                    TextView alertTitle = (TextView) alertView.findViewById(R.id.tv_title);
                    TextView alertBadge = (TextView) alertView.findViewById(R.id.tv_count);
                    alertTitle.setText(tabTitle[2]);
                    alertBadge.setVisibility(View.GONE);
                    if (CountBean.fragAlertCount > 0){
                        clearNotificationCount(schoolid,studentid,branchid,yearid,"Alert");
                    }
                }else if (frag_Count.equals("notCount")){

                    // Sets both flags so prepareTabView would show badges; the badges drawn below
                    // use the CountBean counts instead.
                    diaryCount = 1;
                    alertCount = 1;

                    int diaryPosition = intent.getIntExtra("diary_position",0);
                    TabLayout.Tab diaryTab = tabLayout.getTabAt(diaryPosition);
                    View diaryView = diaryTab.getCustomView();
                    TextView diaryTitle = (TextView) diaryView.findViewById(R.id.tv_title);
                    TextView diaryBadge = (TextView) diaryView.findViewById(R.id.tv_count);
                    diaryTitle.setText(tabTitle[1]);
                    if (CountBean.fragDiaryCount > 0){
                        diaryBadge.setVisibility(View.VISIBLE);
                        diaryBadge.setText(""+CountBean.fragDiaryCount);
                    }else {
                        diaryBadge.setVisibility(View.GONE);
                    }

                    int alertPosition = intent.getIntExtra("alert_position",0);
                    TabLayout.Tab alertTab = tabLayout.getTabAt(alertPosition);
                    View alertView = alertTab.getCustomView();
                    TextView alertTitle = (TextView) alertView.findViewById(R.id.tv_title);
                    TextView alertBadge = (TextView) alertView.findViewById(R.id.tv_count);
                    alertTitle.setText(tabTitle[2]);
                    if (CountBean.fragAlertCount > 0){
                        alertBadge.setVisibility(View.VISIBLE);
                        alertBadge.setText(""+CountBean.fragAlertCount);
                    }else {
                        alertBadge.setVisibility(View.GONE);
                    }

                    // The Today's badge is always hidden, whatever its count.
                    int todaysPosition = intent.getIntExtra("todays_position",0);
                    TabLayout.Tab todaysTab = tabLayout.getTabAt(todaysPosition);
                    View todaysView = todaysTab.getCustomView();
                    TextView todaysTitle = (TextView) todaysView.findViewById(R.id.tv_title);
                    TextView todaysBadge = (TextView) todaysView.findViewById(R.id.tv_count);
                    todaysTitle.setText(tabTitle[0]);
                    todaysBadge.setVisibility(View.GONE);

                }
            }
        }
    };

    /**
     * Opens the menu popup, sized from the width and height of the clicked view.
     */
    public void menuTitleBar(View view) {

        //calling dialog class for menu list popup.
        DialogMenuTitleBar dialogMenuTitlebar = new DialogMenuTitleBar(MainActivity.this, view.getWidth(), view.getHeight());
        dialogMenuTitlebar.show();
    }

    /**
     * Opens the add popup, sized from the clicked view in the same way as menuTitleBar.
     */
    public void addTitleBar(View view) {
        //calling dialog class for add list popup.

        DialogAddTitleBar dialogAddTitlebar = new DialogAddTitleBar(MainActivity.this, view.getWidth(), view.getHeight());
        dialogAddTitlebar.show();
    }

}
