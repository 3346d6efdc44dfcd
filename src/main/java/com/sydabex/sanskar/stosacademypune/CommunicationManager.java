/*
 * Holds the server address and a set of request string constants, loads the saved school and
 * branch ids, registers the device for push notifications and checks network connectivity.
 * Building an instance reads the "preferences" store and copies the school and branch ids into
 * static fields, so every instance shares them. RegisterDeviceForNotification fills a GcmBean and
 * sends it through a Retrofit WebApi built on finalUrl. The Retrofit callback writes the server's
 * answer into the instance's result field. isOnline and noNetwork are independent helpers for
 * checking the connection and telling the user when there is none.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import models.GcmBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.RetrofitBuilder;
import support.WebApi;

public class CommunicationManager {
    /**
     * Public string constants whose values mostly repeat their names, though not always exactly:
     * for example, mobileGetStudentProfileInfo holds "mobile_GetStudentProfileInformations" and
     * eDate holds "Edate".
     */
    public static final String photoid = "photoid";
    public static final String albumid = "albumid";
    public static final String branchid = "branchid";
    public static final String mobileGetStudentPersonalComment = "mobile_GetStudentPersonalComment";
    public static final String mobilePostStudentAbsentee = "mobile_PostStudentAbsentee";
    public static final String mobileRegisterDeviceForNotification = "mobile_RegisterDeviceForNotification";
    public static final String mobileSeenAlertByStudentId = "Mobile_SeenAlertByStudentId";
    public static final String mobileGetStudentAlert = "mobile_GetStudentAlert";
    public static final String mobileGetStudentEvent = "mobile_GetStudentEvent";
    public static final String getAllAdminDetalis = "GetAllAdminDetalis";
    public static final String mobileGetHolidayDetails = "Mobile_GetHolidayDetails";
    public static final String mobileGetStudentAttendanceInfo = "mobile_GetStudentAttendanceInfo";
    public static final String mobileGetStudentProfileInfo = "mobile_GetStudentProfileInformations";
    public static final String mobileGetStudentTimeTable = "mobile_GetStudentTimeTable";
    public static final String mobileGetStudentMealCalender = "mobile_GetStudentMealCalender";
    public static final String mobileGetStudentAbsenteeList = "Mobile_GetStudentAbsenteeList";
    public static final String mobileGetAllElibrarySubject = "Mobile_GetAllElibrarySubject";
    public static final String mobileGetAllElibraryDocumentBySubjectId = "Mobile_GetAllElibraryDocumentBySubjectId";
    public static final String mobileParentLogout = "Mobile_ParentLogout";
    public static final String mobileGetParentstatusPass = "Mobile_GetParentstatusPass";
    public static final String mobileGetStudentFeedBackListByStudentId = "Mobile_GetStudentFeedBackListByStudentId";
    public static final String mobileSeenFeedBakByIdForParent = "Mobile_SeenFeedBakByIdForParent";
    public static final String editParentProfile = "EditParentProfile";
    public static final String mobileFeeSchedule = "Mobile_FeeScheduleByStudId";
    public static final String mobileGetNotificationCount = "Mobile_GetNotificationCount";
    public static final String mobileClearNotificationCount = "Mobile_ClearNotificationCount";
    public static final String mobile_FeesListParent = "Mobile_FeesListParent";
    public static final String mobileParentLikeUnlike = "Mobile_ParentLikeUnlike";

    /**
     * Static and mutable, so each construction overwrites them for the whole app; they stay ""
     * until the first instance is built and become "0" when the preference key is absent.
     */
    public static String m_schoolId = "";
    public static String m_branchId = "";
    public static final String schoolid = "schoolid";
    public static final String studentid = "studentid";
    public static final String yearid = "yearid";
    public static final String lastDate = "lastDate";
    public static final String ParentId = "ParentId";
    public static final String activityId = "activityId";
    public static final String currentDate = "currentDate";
    public static final String pagenumber = "pagenumber";
    public static final String parentid = "parentid";
    public static final String comentid = "comentid";
    public static final String eDate = "Edate";
    public static final String sDate = "Sdate";
    public static final String updateStudentTeacherProfilePic = "UpdateStudentTeacherProfilePicNew";
    public static final String updateYearIdForParent = "UpdateYearIdForParent";
    public static final String mobileGetFrontAlbumForManageGallery = "Mobile_GetFrontAlbumForManageGallery";
    public static final String mobileGetAlbumPhotosWithLikebyID = "mobile_GetAlbumPhotosWithLikebyID";
    public static final String mobileLikeUnlikeAlbumPhotobyID = "mobile_LikeUnlikeAlbumPhotobyID";
    public static final String mobileGetCommentsfromPersonalComment = "mobile_GetCommentsfromPersonalComment";
    public static final String mobilePostCommentsReply = "mobile_PostCommentsReplyNew";
    public static final String mobileGetTimelinedatebyParentId = "Mobile_getTimelinedatebyParentId";
    public static final String mobileSendFile = "mobile_SendFileNew";
    public static final String mobileLikeUnlikeTimeline = "Mobile_LikeUnlikeTimeline";
    public static final String Activityid = "Activityid";

    public static String testingUrl = "https://institutewebapi.example/api/";
    /**
     * Copied from testingUrl once, at class initialisation, so later changes to testingUrl do not
     * reach finalUrl; RegisterDeviceForNotification uses finalUrl as the Retrofit base URL.
     */
    public static String finalUrl = testingUrl;
    public static final String flag = "flag";
    public static final String IsLikeUnlike = "IsLikeUnlike";
    public static final String moduleName = "moduleName";
    public static final String isLove = "isLove";
    public static final String username = "username";
    public static final String password = "password";
    public static final String userLoginUrl = "GetParentLogin";
    public static final String primary_mob = "primary_mob";
    public static final String email = "email";
    public static final String address = "address";


    Context m_context;
    /**
     * Starts as "invalid" and is replaced only when a response carries a readable first element,
     * so it can keep a value from an earlier call on the same instance.
     */
    String result = "invalid";
    SharedPreferences shared_pref;

    /**
     * Loads preferences at once so the static school and branch ids are current before any request
     * is made.
     */
    CommunicationManager(Context context) {
        this.m_context = context;
        getShared_Preferences();
    }

    private void getShared_Preferences() {
        try {
            // Any exception here is only printed, which leaves m_schoolId and m_branchId at their
            // previous values.
            shared_pref = m_context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
            m_schoolId = shared_pref.getString("SchoolId", "0");
            m_branchId = shared_pref.getString("BranchId", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String RegisterDeviceForNotification(String schoolid, String studentid, String deviceTokan, String devicetype, String android_id) throws Exception {
        RetrofitBuilder builder = RetrofitBuilder.getInstance();
        Retrofit retrofit = builder.getRetrofit(finalUrl);
        // A new WebApi proxy is created on every call from the Retrofit instance for finalUrl.
        WebApi webApi = retrofit.create(WebApi.class);
        GcmBean notificaitonBean = new GcmBean();
        notificaitonBean.setSchoolid(schoolid);
        notificaitonBean.setStudentid(studentid);
        notificaitonBean.setDeviceTokan(deviceTokan);
        notificaitonBean.setDevicetype(devicetype);
        notificaitonBean.setDeviceUniqueId(android_id);
        // The server's answer comes back in this same field of the first returned bean, so it is
        // sent empty.
        notificaitonBean.setResult("");

        // The JSON string is only logged; the request itself takes the bean object.
        Gson gson = new Gson();
        String json = gson.toJson(notificaitonBean);
        Log.e("", "RegisterDeviceForNotification: " + json);
        Call<List<GcmBean>> call = webApi.mobileRegisterDeviceForNotification(notificaitonBean);

        // The request is asynchronous; the returned value is the result known at call time.
        call.enqueue(new Callback<List<GcmBean>>() {
            @Override
            public void onResponse(Call<List<GcmBean>> call, Response<List<GcmBean>> response) {
                try {
                    // Retrofit calls onResponse for any HTTP status, so a null body or an empty
                    // list throws here; the catch prints it and result keeps its old value.
                    int statusCode = response.code();
                    List<GcmBean> gcmBeanList = response.body();
                    Log.e("", "onResponse code: " + statusCode);
                    // Only the first bean's result is read; any further entries are ignored.
                    result = gcmBeanList.get(0).getResult();
                    Log.e("", "onResponse: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<GcmBean>> call, Throwable t) {
                try {
                    // A transport failure is only logged and result is not touched.
                    Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return result;
    }

    public void noNetwork() {
        // Uses the context saved at construction, so it must be able to show a toast.
        Toast.makeText(m_context, "No internet connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the context passed in, not m_context; a connecting network counts as online, and a
     * missing service or any exception gives false.
     */
    public boolean isOnline(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = cm.getActiveNetworkInfo();
            if (nwInfo != null && nwInfo.isConnectedOrConnecting()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }


}
