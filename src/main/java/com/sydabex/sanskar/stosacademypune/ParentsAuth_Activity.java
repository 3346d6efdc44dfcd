/*
 * Signs a parent in to a school account and then hands over to MainActivity. On a first launch,
 * marked by the stored firstTime flag, the username and password form is shown.
 * checkUserAuthentication posts the credentials with the school and branch ids from string
 * resources. On success it saves the student, year, class and division to SharedValues, clears
 * firstTime and registers the device token for notifications. Later launches hide the form and
 * call updateYearIdForParent with the saved ids, and pull-to-refresh retries that call. The
 * contact links dial or email the number and address shown, and CALL_PHONE is requested at run
 * time.
 */
package com.sydabex.sanskar.stosacademypune;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.GcmBean;
import models.ResponseBean;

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
 * Implements ICommonUtilities. onCreate calls its bindUiElements to look up the views and create
 * m_comMgr before any network check uses it.
 */
public class ParentsAuth_Activity extends AppCompatActivity implements ICommonUtilities {

    TextView tv_header, tv_call_no, tv_mail_id;
    LinearLayout parentLinearLayout;
    /**
     * The school and branch ids and names are read from string resources in onCreate, so they are
     * fixed for a build. The login request and the saved preferences both use them.
     */
    String str_school_id = "", str_branch_id = "", str_user_name = "", str_schooName = "", str_branchName = "";
    /**
     * These are filled from the first ResponseBean of a successful login and then written to
     * SharedValues. str_user_password holds the typed password from the moment Enter is tapped.
     */
    String str_user_password = "", str_yearId = "", str_planId = "", str_studentId = "";
    /**
     * str_classDivision joins the class name and division name with one space; the two ids are
     * kept separately as strings.
     */
    String str_classDivision = "", str_classId = "", str_divisionId = "";
    EditText et_user_name, et_user_password;
    Button btn_Enter;
    CommunicationManager m_comMgr;
    Typeface mTypeFace;
    CustomProgressBar customProgressBar;
    CustomAlertDialog customAlertDialog;
    SharedValues sharedValues;
    /**
     * These are set on a successful login so other code can read the student and school ids
     * directly. They stay null in this process until a login succeeds.
     */
    public static String StdID;
    public static String SchoolID;
    /**
     * The device ANDROID_ID, read in onCreate and sent as the unique device id in the notification
     * registration after login.
     */
    private String android_id;
    String regId = "";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to 1 when the phone number is tapped, so a later grant in onRequestPermissionsResult
     * places the call. It starts at 0, so answering only the startup permission request never
     * dials.
     */
    int clickStatus = 0;
    /**
     * Ids saved by an earlier login, read on a returning launch and sent again by pull-to-refresh.
     */
    String schoolId,branchId,studentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parents_auth_activity);

        // Read before anything else, so it is ready for the registration request that follows a
        // login.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Must run before the isOnline checks below, because it is where m_comMgr is created.
        bindUiElements();

        str_school_id = getResources().getString(R.string.str_school_id);
        str_branch_id = getResources().getString(R.string.str_branch_id);
        str_schooName = getResources().getString(R.string.str_school_name);
        str_branchName = getResources().getString(R.string.str_branchName);
        sharedValues = SharedValues.getInstance(this);
        // checkUserAuthentication stores false here after a successful login. A true value selects
        // the login form below and a false value selects the refresh path.
        boolean shared_PrefValue = sharedValues.getBooleanData(SharedValues.firstTime);
        customProgressBar = CustomProgressBar.getInstance(this);
        customAlertDialog = new CustomAlertDialog(this);

        // Run-time permissions exist only from API 23. On older versions the install-time grant
        // applies and nothing is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean status = checkPermissions();
            Log.e("", "onCreate: " + status);
            if (!status) {
                Log.e("", "run time permissions needed");
                // Asks for all nine permissions at once with request code 1. The answer arrives
                // asynchronously in onRequestPermissionsResult.
                takePermission();
            } else {
                Log.e("", "already run time permissions taken by user");
            }
        }

        // Caches the current messaging token when one is available. A null token leaves any value
        // saved earlier in place. Any exception is only printed, so the screen still opens.
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("", "Refreshed token : " + refreshedToken);
            if (refreshedToken != null) {
                sharedValues.saveData(SharedValues.tokenId, refreshedToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // First launch: show the form and turn off pull-to-refresh, because there are no saved ids
        // to refresh yet.
        if (shared_PrefValue) {
            parentLinearLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
        } else {
            // Returning user: the form stays hidden while the saved year, class and division are
            // refreshed. Without a network the activity closes instead.
            parentLinearLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);

            schoolId = sharedValues.getData(SharedValues.schoolId);
            branchId = sharedValues.getData(SharedValues.branchId);
            studentid = sharedValues.getData(SharedValues.studentId);
            if (m_comMgr.isOnline(this)) {
                updateYearIdForParent(schoolId,branchId,studentid);
            } else {
                Toast.makeText(this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        btn_Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before the request is sent. When the device is
                // offline, the activity finishes rather than trying.
                str_user_name = et_user_name.getText().toString();
                str_user_password = et_user_password.getText().toString();
                if (str_user_name.length() > 0 && str_user_password.length() > 0) {
                    if (m_comMgr.isOnline(ParentsAuth_Activity.this)) {
                        checkUserAuthentication();
                    } else {
                        Toast.makeText(ParentsAuth_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(ParentsAuth_Activity.this, "Username and Password are mandatory", Toast.LENGTH_SHORT).show();
                }
                // Hides the soft keyboard after every tap on Enter, whichever branch ran above.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_user_password.getWindowToken(), 0);
            }
        });

        tv_call_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check comes first. When it returns false it starts a request, and
                // clickStatus is already 1 by the time that asynchronous result arrives, so the
                // call is placed then.
                boolean status = checkCallPermission();
                clickStatus = 1;
                if (status) {
                    callPhone();
                }
            }
        });

        tv_mail_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a plain-text send intent addressed to the text of tv_mail_id. If no
                    // app can handle it, startActivity throws and the catch shows a toast instead.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tv_mail_id.getText().toString()});
                    startActivity(emailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ParentsAuth_Activity.this, "Sorry no client found for email", Toast.LENGTH_SHORT).show();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because updateYearIdForParent shows its own
                // progress dialog. The ids captured in onCreate are sent again.
                swipeRefreshLayout.setRefreshing(false);
                if (m_comMgr.isOnline(ParentsAuth_Activity.this)) {
                    updateYearIdForParent(schoolId,branchId,studentid);
                } else {
                    Toast.makeText(ParentsAuth_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void bindUiElements() {
        // m_comMgr and the typeface are created here, and onCreate and the click handlers use them
        // afterwards.
        m_comMgr = new CommunicationManager(this);
        // Loads the font from the assets folder. If the file is absent there, createFromAsset
        // throws and the screen does not open.
        mTypeFace = Typeface.createFromAsset(this.getAssets(), "fonts/calibri.ttf");

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        tv_call_no = (TextView) findViewById(R.id.tv_call_no);
        tv_call_no.setTypeface(mTypeFace);

        tv_mail_id = (TextView) findViewById(R.id.tv_mail_id);
        tv_mail_id.setTypeface(mTypeFace);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_name.setTypeface(mTypeFace);

        et_user_password = (EditText) findViewById(R.id.et_user_password);
        et_user_password.setTypeface(mTypeFace);

        btn_Enter = (Button) findViewById(R.id.btn_enter);
        btn_Enter.setTypeface(mTypeFace);

        parentLinearLayout = (LinearLayout) findViewById(R.id.parentLinearLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide animations after the default back handling finishes this activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void callPhone() {
        // Dials the number shown in tv_call_no directly with ACTION_CALL. The grant is checked
        // again here, and when CALL_PHONE is not granted nothing happens.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + tv_call_no.getText().toString()));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    //updateYearIdForParent
    public void updateYearIdForParent(String schoolId,String branchId,String studentId) {
        // The progress dialog shown here is dismissed on every branch of both callbacks. HTTP 200
        // with result "success" stores the new values and opens MainActivity. Any other result on
        // 200 shows the deactivated-account dialog. Other codes and network failures ask the user
        // to pull down and retry.
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread. That is why the callbacks can update views and show
        // toasts.
        Call<List<ResponseBean>> listCall = webApi.updateYearIdForParent(schoolId,branchId,studentId);
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);
                // Only the first element of the returned list is read. The comparison with
                // "success" is case-sensitive here, unlike in the login callback.
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    if (responseBeanList.get(0).getResult().equals("success")) {
                        int yearId = responseBeanList.get(0).getYearid();
                        int classId = responseBeanList.get(0).getClassid();
                        int divisionId = responseBeanList.get(0).getDivisionid();
                        String className = responseBeanList.get(0).getClassname();
                        String divisionName = responseBeanList.get(0).getDivisionname();

                        // The ids are stored as strings; for example, a yearid of 7 is saved as
                        // "7". The class and division names are stored as returned.
                        sharedValues.saveData(SharedValues.yearId,String.valueOf(yearId));
                        sharedValues.saveData(SharedValues.classId,String.valueOf(classId));
                        sharedValues.saveData(SharedValues.divisionId,String.valueOf(divisionId));
                        sharedValues.saveData(SharedValues.classname,className);
                        sharedValues.saveData(SharedValues.divisionname,divisionName);

                        customProgressBar.dismissDialog();
                        Intent intent = new Intent(ParentsAuth_Activity.this, MainActivity.class);
                        // SINGLE_TOP stops MainActivity from being created again if it is already
                        // on top of the task. finish removes this screen, so pressing back in
                        // MainActivity does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                    }else {
                        customProgressBar.dismissDialog();
                        // Any result other than "success" is reported as a deactivated account,
                        // and the user stays on this screen.
                        customAlertDialog.showDialog("Your account is deactivated. Kindly contact to administrator.",1);
                    }
                }else {
                    customProgressBar.dismissDialog();
                    Toast.makeText(ParentsAuth_Activity.this, "Something went wrong.\n Please pull down to refresh", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                // Runs on connection or conversion errors. The progress dialog is closed and the
                // user is told to pull down and retry.
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                Toast.makeText(ParentsAuth_Activity.this, "Something went wrong.\n Please pull down to refresh", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //postUserLogin
    public void checkUserAuthentication() {
        // The result string is compared case-insensitively with "Invalid Data", "Inactive Student"
        // and "success". The first two clear both fields so the user can type again. Any other
        // value, or a code other than 200, shows "Login failed try again".
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);

        Call<List<ResponseBean>> listCall = webApi.postUserLogin(str_school_id, str_branch_id, str_user_name, str_user_password);
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                Log.e("", "onResponse: " + responseBeanList);
                if (resCode == HttpsURLConnection.HTTP_OK) {
                    String result = responseBeanList.get(0).getResult();
                    if(result.equalsIgnoreCase("Invalid Data")){
                        customProgressBar.dismissDialog();
                        Toast.makeText(ParentsAuth_Activity.this, "Invalid Username or Password",Toast.LENGTH_SHORT).show();
                        et_user_name.setText("");
                        et_user_password.setText("");
                    }else if(result.equalsIgnoreCase("Inactive Student")){
                        customProgressBar.dismissDialog();
                        Toast.makeText(ParentsAuth_Activity.this, "Account Deactivated.Please Contact Administrator",Toast.LENGTH_SHORT).show();
                        et_user_name.setText("");
                        et_user_password.setText("");
                    }else if(result.equalsIgnoreCase("success")){
                        // Every value comes from the first element of the response list and is
                        // converted to a string for storage.
                        str_studentId = String.valueOf(responseBeanList.get(0).getStudentid());
                        str_yearId = String.valueOf(responseBeanList.get(0).getYearid());
                        str_planId = String.valueOf(responseBeanList.get(0).getPlanid());
                        // For a class name of "5" and a division name of "A", this gives "5 A".
                        // String.valueOf just passes the joined string through.
                        str_classDivision = String.valueOf(responseBeanList.get(0).getClassname() + " " + responseBeanList.get(0).getDivisionname());
                            str_classId = String.valueOf(responseBeanList.get(0).getClassid());
                            str_divisionId = String.valueOf(responseBeanList.get(0).getDivisionid());

                            // These statics are set before the preferences are written, so they
                            // are available as soon as MainActivity starts.
                            StdID = str_studentId;
                            SchoolID =str_school_id;
                            // Storing false in firstTime makes the next onCreate take the refresh
                            // path with the ids saved below.
                            sharedValues.saveBooleanData(SharedValues.firstTime, false);
                            sharedValues.saveData(SharedValues.schoolId, str_school_id);
                            sharedValues.saveData(SharedValues.schoolName, str_schooName);
                            sharedValues.saveData(SharedValues.branchId, str_branch_id);
                            sharedValues.saveData(SharedValues.branchName, str_branchName);
                            sharedValues.saveData(SharedValues.studentId, str_studentId);
                            sharedValues.saveData(SharedValues.yearId, str_yearId);
                            sharedValues.saveData(SharedValues.classDivision, str_classDivision);
                            sharedValues.saveData(SharedValues.classId, str_classId);
                            sharedValues.saveData(SharedValues.divisionId, str_divisionId);
                            sharedValues.saveData(SharedValues.password, str_user_password);
                            // callWebservice is set to true on every successful login; it is not
                            // read anywhere in this class.
                            sharedValues.saveBooleanData(SharedValues.callWebservice, true);

                            regId = sharedValues.getData(SharedValues.tokenId);

                        // The token is fetched again at login. refreshedToken keeps whatever
                        // getToken returned, which may be null, or it stays "" if that call threw.
                        final GcmBean gcmBean = new GcmBean();
                        String refreshedToken = "";
                        try {
                            refreshedToken = FirebaseInstanceId.getInstance().getToken();
                            Log.d("", "Refreshed token : " + refreshedToken);
                            if (refreshedToken != null) {
                                sharedValues.saveData(SharedValues.tokenId, refreshedToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A second Retrofit instance on the same base URL carries the notification
                        // registration.
                        RetrofitBuilder retrofitBuilder1 = RetrofitBuilder.getInstance();
                        Retrofit retrofit1 = retrofitBuilder1.getRetrofit(CommunicationManager.finalUrl);
                        WebApi webApi1 = retrofit1.create(WebApi.class);

                        // The registration body carries the school id, the student id, the token,
                        // the device type, ANDROID_ID and an empty result. The Gson JSON built
                        // below is used only for the log.
                        gcmBean.setSchoolid(str_school_id);
                        gcmBean.setStudentid(str_studentId);
                        gcmBean.setDeviceTokan(refreshedToken);
                        gcmBean.setDevicetype("Android");
                        gcmBean.setDeviceUniqueId(android_id);
                        gcmBean.setResult("");

                        Gson gson = new Gson();
                        String request = gson.toJson(gcmBean);
                        Log.e("", "RegisterDeviceForNotification: " + request);

                        Call<List<GcmBean>> listCall1 = webApi1.mobileRegisterDeviceForNotification(gcmBean);
                        // Whatever the outcome, MainActivity opens and this activity finishes, so
                        // a failed registration never holds back a login that has already
                        // succeeded.
                        listCall1.enqueue(new Callback<List<GcmBean>>() {
                            @Override
                            public void onResponse(Call<List<GcmBean>> call, Response<List<GcmBean>> response) {
                                if (response.code() == HttpsURLConnection.HTTP_OK) {
                                    List<GcmBean> gcmBeanList = response.body();
                                    // Checks that the list is not empty before reading element 0.
                                    // isFcmRegister is set to false only when that element reports
                                    // "success".
                                    if (gcmBeanList.size() > 0) {
                                        if (gcmBeanList.get(0).getResult().equals("success")) {
                                            Log.e("", "onResponse: successfully register");
                                            sharedValues.saveBooleanData(SharedValues.isFcmRegister, false);
                                        }
                                    }
                                }
                                customProgressBar.dismissDialog();
                                startActivity(new Intent(ParentsAuth_Activity.this, MainActivity.class));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }

                            @Override
                            public void onFailure(Call<List<GcmBean>> call, Throwable t) {
                                // A failed registration is only logged. Navigation continues
                                // exactly as in onResponse.
                                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                                customProgressBar.dismissDialog();
                                startActivity(new Intent(ParentsAuth_Activity.this, MainActivity.class));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }
                        });
                    }else {
                        customProgressBar.dismissDialog();
                        Toast.makeText(ParentsAuth_Activity.this, "Login failed try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    customProgressBar.dismissDialog();
                    Toast.makeText(ParentsAuth_Activity.this, "Login failed try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                Toast.makeText(ParentsAuth_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkPermissions() {
        // Returns true only when all nine permissions are granted. If even one is missing,
        // onCreate asks for the whole set again.
        int WRITE_CALENDAR = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
        int READ_CALENDAR = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR);
        int GET_ACCOUNTS = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        int ACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int ACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int CAMERA = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int CALL_PHONE = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        int READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return WRITE_CALENDAR == PackageManager.PERMISSION_GRANTED &&
                READ_CALENDAR == PackageManager.PERMISSION_GRANTED &&
                ACCESS_FINE_LOCATION == PackageManager.PERMISSION_GRANTED &&
                ACCESS_COARSE_LOCATION == PackageManager.PERMISSION_GRANTED &&
                GET_ACCOUNTS == PackageManager.PERMISSION_GRANTED &&
                CAMERA == PackageManager.PERMISSION_GRANTED &&
                CALL_PHONE == PackageManager.PERMISSION_GRANTED &&
                READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED &&
                WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED;
    }

    private void takePermission() {
        // Request code 1 is shared with checkCallPermission, so both answers arrive in the same
        // case of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(ParentsAuth_Activity.this,
                new String[]{
                        Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    public boolean checkCallPermission() {
        // Returns true below API 23 or when CALL_PHONE is already granted. Otherwise it returns
        // false at once and starts a request. When the system reports an earlier denial, an
        // explanation dialog comes first and its button sends the request.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                flag = false;

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {
                    // Show an explanation to the user; the permission is requested again
                    // once the user confirms the dialog.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    // Not cancelable, so the dialog can only be closed with the button that sends
                    // the request.
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Attention");
                    alertBuilder.setMessage("Permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ParentsAuth_Activity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 is handled, and only the first grant result is looked at. For the startup
        // request that entry is WRITE_CALENDAR, and for the call request it is CALL_PHONE.
        // clickStatus keeps a grant from dialing unless the number was tapped.
        switch (requestCode) {
            case 1: {
                // If the request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted; place the pending call if one was requested
                    if (clickStatus == 1) {
                        callPhone();
                    }
                } else {
                    // Shown when the first permission is denied or when the request is cancelled
                    // and the arrays come back empty.
                    Toast.makeText(this, "Permission is compulsory", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                break;
        }

    }
}
