/*
 * Builds a list popup anchored to the top start of the window and pushed down by height pixels.
 * Its four entries map by position to three screens and to logout. Screens open through openScreen
 * with a slide animation. Logout first checks the network; parentLogout then sends the stored
 * school, branch and student ids plus the device's ANDROID_ID. Stored values change and the login
 * screen opens only when the server reports success. The popup is dismissed right after the tap,
 * while the request is still running, so the callbacks work on the activity rather than on the
 * dialog.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * Popup listing the menu screens and logout, shown under the header below the tapped menu icon.
 */
public class DialogMenuTitleBar extends Dialog {

    Activity activity;
    ListView lv_titleBar;
    CustomProgressBar customProgressBar;
    SharedValues sharedValues;
    CommunicationManager cmMgr;
    /**
     * The index of each label is its case number in the click listener. Reordering or inserting
     * labels needs the switch to change with it.
     */
    String[] menuItems = new String[]{"Holiday List", "Absentee List", "Feedback", "Logout"};

    public DialogMenuTitleBar(Activity activity, int width, int height) {
        super(activity);
        this.activity = activity;
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_titlebar_list);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // START puts this popup on the side opposite the add popup, which uses END.
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = height;
        getWindow().setAttributes(params);

        // sharedValues supplies the ids for the logout request. cmMgr is used for the online check
        // that comes before it.
        sharedValues = SharedValues.getInstance(activity);
        cmMgr = new CommunicationManager(activity);

        lv_titleBar = (ListView) findViewById(R.id.lv_titleBar);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.row_titlebar_list, menuItems);
        lv_titleBar.setAdapter(adapter);
        lv_titleBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                switch (pos) {
                    case 0:
                        openScreen(HolidayList.class);
                        break;
                    case 1:
                        openScreen(AbsenteeFormList_Activity.class);
                        break;
                    case 2:
                        openScreen(ViewFeedbackActivity.class);
                        break;
                    case 3:
                        // Without a connection no request is sent and only a toast appears. The
                        // popup still closes below.
                        if (cmMgr.isOnline(activity)) {
                            parentLogout();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * Shared by the first three entries. overridePendingTransition must follow startActivity to
     * apply to that transition.
     */
    private void openScreen(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Unregisters this device on the server; on success the stored session is marked logged out
     * and the login form is opened.
     */
    private void parentLogout() {
        // The progress dialog is shown before the request and dismissed first thing in both
        // callbacks, whatever the outcome.
        customProgressBar = CustomProgressBar.getInstance(activity);
        customProgressBar.showDialog();
        String schoolid = sharedValues.getData(SharedValues.schoolId);
        String branchid = sharedValues.getData(SharedValues.branchId);
        String studentid = sharedValues.getData(SharedValues.studentId);
        // ANDROID_ID, sent with the literal "Android", is the device identity passed to the logout
        // call.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        // Each logout asks the shared builder for a Retrofit instance for finalUrl and creates a
        // new WebApi proxy from it.
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<ResponseBean>> listCall = webApi.mobileParentLogout(schoolid, branchid, studentid, "Android", android_id);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they can show toasts and start activities.
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                customProgressBar.dismissDialog();
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                // The checks short-circuit left to right, so get(0) runs only for status 200 with
                // a non-empty list. The first bean's result must equal success, ignoring case.
                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList.size() > 0 && responseBeanList.get(0).getResult().equalsIgnoreCase("success")) {
                    // These three saved values are the only stored changes made on logout. No
                    // other saved id is touched here.
                    sharedValues.saveBooleanData(SharedValues.firstTime, true);
                    sharedValues.saveBooleanData(SharedValues.isFcmRegister, true);
                    sharedValues.saveData(SharedValues.password, "NO");
                    Intent loginIntent = new Intent(activity, ParentsAuth_Activity.class);
                    activity.startActivity(loginIntent);
                    // finish() closes the current activity, so Back from the login screen does not
                    // return to it.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    // A status other than 200, an empty list or any other result gives the same
                    // toast as a network failure. In all these cases nothing stored changes.
                    Toast.makeText(activity, "Logout failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                Toast.makeText(activity, "Logout failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
