/*
 * Declares the Retrofit service the app uses to reach the server's parent-side endpoints, covering
 * login and logout, device registration, student records, comments and file uploads, fees, the
 * e-library and the photo gallery. Retrofit builds the implementation at runtime from these
 * annotations and resolves each relative path against the base URL of the Retrofit instance that
 * creates it. No method does any I/O itself. Each returns a Call that runs only when execute() or
 * enqueue() is invoked, and the converter registered on that instance turns the response body into
 * the declared models type. Most reads are GET requests scoped by school, branch, year and student
 * identifiers passed as query strings.
 */
package support;

import java.util.List;

import models.AdminBean;
import models.AttendanceBean;
import models.CommentsReplyBean;
import models.DocBean;
import models.ElibraryPojo;
import models.EventBean;
import models.FeedbackBean;
import models.FeesBean;
import models.FeesScheduleBean;
import models.GalleryBean;
import models.GalleryListBean;
import models.GcmBean;
import models.HoliDayCalendarBean;
import models.MealCalenderBean;
import models.NotificationCountBean;
import models.ParentStatusBean;
import models.PostAdminBean;
import models.ResponseBean;
import models.StudentAbsenteeBean;
import models.StudentAlertBean;
import models.StudentProfileBean;
import models.TeacherCommentBean;
import models.TimeLineParent;
import models.TimeTableBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface WebApi {

    /**
     * The four values go in an application/x-www-form-urlencoded POST body rather than the URL, so
     * the password stays out of the query string; the reply is a JSON array read as a list of
     * ResponseBean.
     */
    @FormUrlEncoded
    @POST("GetParentLogin")
    Call<List<ResponseBean>> postUserLogin(@Field("schoolid") String SchoolId,
                                           @Field("branchid") String branchId,
                                           @Field("username") String userName,
                                           @Field("password") String password);

    /**
     * Each argument becomes one query parameter under the key shown, so the device type and unique
     * id travel in the URL alongside the school, branch and student ids.
     */
    @GET("Mobile_ParentLogout")
    Call<List<ResponseBean>> mobileParentLogout(@Query("schoolid") String schoolId,
                                                @Query("branchid") String branchId,
                                                @Query("studentid") String studentId,
                                                @Query("devicetype") String deviceType,
                                                @Query("deviceUniqueId") String deviceUniqueId);

    /**
     * The whole GcmBean is serialized into the request body by the converter, and the reply is
     * read back as a list of the same type, so the converter must handle GcmBean in both
     * directions.
     */
    @POST("mobile_RegisterDeviceForNotification")
    Call<List<GcmBean>> mobileRegisterDeviceForNotification(@Body GcmBean gcmBean);

    @POST("Mobile_GetParentstatusPass")
    Call<List<ParentStatusBean>> mobileGetParentStatusPass(@Body ParentStatusBean parentStatusBean);

    /**
     * Scoped by school, year and branch only; no student or parent id is sent.
     */
    @GET("GetAllAdminDetalis")
    Call<List<AdminBean>> getAllAdminDetalis(@Query("schoolid") String SchoolId,
                                             @Query("yearid") String yearId,
                                             @Query("branchid") String branchId);


    /**
     * Profile edits travel as GET query parameters, so Retrofit percent-encodes email, address and
     * primary_mob into the URL; an address with spaces or commas is encoded rather than rejected.
     */
    @GET("EditParentProfile")
    Call<List<ResponseBean>> editParentProfile(@Query("schoolid") String SchoolId,
                                               @Query("yearid") String yearId,
                                               @Query("branchid") String branchId,
                                               @Query("ParentId") String parentId,
                                               @Query("email") String email,
                                               @Query("address") String address,
                                               @Query("primary_mob") String primary_mob);

    /**
     * Unlike the other per-student calls, this sends no yearid parameter, only school, branch and
     * student.
     */
    @GET("UpdateYearIdForParent")
    Call<List<ResponseBean>> updateYearIdForParent(@Query("schoolid") String SchoolId,
                                                   @Query("branchid") String branchId,
                                                   @Query("studentid") String studentId);

    /**
     * The absentee request is posted as a serialized PostAdminBean body instead of query
     * parameters.
     */
    @POST("mobile_PostStudentAbsentee")
    Call<List<ResponseBean>> mobilePostStudentAbsentee(@Body PostAdminBean postBean);

    /**
     * The query keys, not the Java argument order, decide what the server receives. Because every
     * argument is a String, swapping two of them at a call site still compiles but sends the wrong
     * values.
     */
    @GET("mobile_GetStudentProfileInformations")
    Call<List<StudentProfileBean>> mobileGetStudentProfileInfo(@Query("schoolid") String SchoolId,
                                                               @Query("branchid") String branchid,
                                                               @Query("yearid") String yearId,
                                                               @Query("studentid") String studentId);

    /**
     * The argument order differs from the profile call: student id comes before year id here, so
     * callers copying a call from one to the other must reorder.
     */
    @GET("Mobile_GetNotificationCount")
    Call<List<NotificationCountBean>> mobileGetNotificationCount(@Query("schoolid") String SchoolId,
                                                                 @Query("branchid") String branchid,
                                                                 @Query("studentid") String studentId,
                                                                 @Query("yearid") String yearId);


    /**
     * pageNumber is sent as text; the timeline is read one page per call, with the caller choosing
     * the page value.
     */
    @GET("Mobile_getTimelinedatebyParentId")
    Call<List<TimeLineParent>> mobileGetTimelinedatebyParentId(@Query("schoolid") String SchoolId,
                                                               @Query("yearid") String yearId,
                                                               @Query("parentid") String parentId,
                                                               @Query("pagenumber") String pageNumber);


    /**
     * Holiday data is scoped only by school and year, with no branch or student.
     */
    @GET("Mobile_GetHolidayDetails")
    Call<List<HoliDayCalendarBean>> mobileGetHolidayDetails(@Query("schoolid") String SchoolId,
                                                            @Query("yearid") String yearId);


    /**
     * Returns a single StudentAlertBean rather than a list, so the server's JSON must be an object
     * at the top level, or the converter fails. The Sdate and Edate keys are sent with the
     * capitalisation shown.
     */
    @GET("mobile_GetStudentAlert")
    Call<StudentAlertBean> mobileGetStudentAlert(@Query("schoolid") String SchoolId,
                                                 @Query("branchid") String branchId,
                                                 @Query("yearid") String yearId,
                                                 @Query("studentid") String studentId,
                                                 @Query("Sdate") String sDate,
                                                 @Query("Edate") String eDate);


    /**
     * Same shape as the alert query, with the date range in Sdate and Edate, but the body is read
     * as one EventBean object.
     */
    @GET("mobile_GetStudentEvent")
    Call<EventBean> mobileGetStudentEvent(@Query("schoolid") String SchoolId,
                                          @Query("branchid") String branchId,
                                          @Query("yearid") String yearId,
                                          @Query("studentid") String studentId,
                                          @Query("Sdate") String sDate,
                                          @Query("Edate") String eDate);

    /**
     * Feedback comes back as a JSON array, converted element by element into FeedbackBean.
     */
    @GET("Mobile_GetStudentFeedBackListByStudentId")
    Call<List<FeedbackBean>> mobileGetStudentFeedBackListByStudentId(@Query("schoolid") String SchoolId,
                                                                     @Query("branchid") String branchId,
                                                                     @Query("yearid") String yearId,
                                                                     @Query("studentid") String studentId);


    /**
     * The timetable is read as one TimeTableBean object, not a list.
     */
    @GET("mobile_GetStudentTimeTable")
    Call<TimeTableBean> mobileGetStudentTimeTable(@Query("schoolid") String SchoolId,
                                                  @Query("branchid") String branchId,
                                                  @Query("yearid") String yearId,
                                                  @Query("studentid") String studentId);

    /**
     * Unlike the timetable, the meal calendar is read as a JSON array of MealCalenderBean.
     */
    @GET("mobile_GetStudentMealCalender")
    Call<List<MealCalenderBean>> mobileGetStudentMealCalender(@Query("schoolid") String SchoolId,
                                                              @Query("branchid") String branchId,
                                                              @Query("yearid") String yearId,
                                                              @Query("studentid") String studentId);


    /**
     * Uses the same Sdate and Edate range parameters as alerts and events; the result is one
     * TeacherCommentBean object.
     */
    @GET("mobile_GetStudentPersonalComment")
    Call<TeacherCommentBean> mobileGetStudentPersonalComment(@Query("schoolid") String SchoolId,
                                                             @Query("branchid") String branchId,
                                                             @Query("yearid") String yearId,
                                                             @Query("studentid") String studentId,
                                                             @Query("Sdate") String sDate,
                                                             @Query("Edate") String eDate);


    /**
     * The range is sent under the keys currentDate and lastDate rather than Sdate and Edate, so
     * the two date pairs are not interchangeable across these calls.
     */
    @GET("mobile_GetStudentAttendanceInfo")
    Call<AttendanceBean> mobileGetStudentAttendanceInfo(@Query("schoolid") String SchoolId,
                                                        @Query("branchid") String branchId,
                                                        @Query("yearid") String yearId,
                                                        @Query("studentid") String studentId,
                                                        @Query("currentDate") String currentDate,
                                                        @Query("lastDate") String lastDate);

    /**
     * Absentee entries return as a list, while mobileGetStudentAttendanceInfo returns a single
     * object for the same student scope.
     */
    @GET("Mobile_GetStudentAbsenteeList")
    Call<List<StudentAbsenteeBean>> mobileGetStudentAbsenteeList(@Query("schoolid") String SchoolId,
                                                                 @Query("branchid") String branchId,
                                                                 @Query("yearid") String yearId,
                                                                 @Query("studentid") String studentId);

    /**
     * Replies are selected by staff id and the comentid key rather than by student id; the result
     * is one CommentsReplyBean object.
     */
    @GET("mobile_GetCommentsfromPersonalComment")
    Call<CommentsReplyBean> mobileGetCommentsfromPersonalComment(@Query("schoolid") String SchoolId,
                                                                 @Query("branchid") String branchId,
                                                                 @Query("yearid") String yearId,
                                                                 @Query("staffid") String staffId,
                                                                 @Query("comentid") String comentid);


    /**
     * Each text field is a RequestBody built by the caller, which fixes its content type, and the
     * annotation supplies the form-data name. The trailing MultipartBody.Part is unnamed, so it
     * must carry its own Content-Disposition, for example one built with
     * MultipartBody.Part.createFormData from a field name, a file name and a body.
     */
    @Multipart
    @POST("UpdateStudentTeacherProfilePicNew")
    Call<List<ResponseBean>> updateStudentTeacherProfilePic(@Part("schoolid") RequestBody schoolid,
                                                            @Part("branchid") RequestBody branchid,
                                                            @Part("yearid") RequestBody yearid,
                                                            @Part("student_teacherid") RequestBody student_teacherid,
                                                            @Part("is_student") RequestBody is_student,
                                                            @Part MultipartBody.Part imgpath);


    /**
     * Sends ten parts in one request: nine named text fields and a final image part that names
     * itself. imagename and imagestatus travel as separate text parts next to the image.
     */
    @Multipart
    @POST("mobile_PostCommentsReplyNew")
    Call<List<ResponseBean>> mobilePostCommentsReply(@Part("schoolid") RequestBody schoolid,
                                                     @Part("branchid") RequestBody branchid,
                                                     @Part("yearid") RequestBody yearid,
                                                     @Part("staffid") RequestBody staffid,
                                                     @Part("comentid") RequestBody comentid,
                                                     @Part("studentid") RequestBody studentid,
                                                     @Part("strComment") RequestBody strComment,
                                                     @Part("imagename") RequestBody imagename,
                                                     @Part("imagestatus") RequestBody imagestatus,
                                                     @Part MultipartBody.Part image);


    /**
     * Same multipart layout as the reply upload: named text parts for the school, parent name,
     * ids, comment and status, followed by the self-describing file part.
     */
    @Multipart
    @POST("mobile_SendFileNew")
    Call<List<ResponseBean>> mobileSendFile(@Part("schoolid") RequestBody schoolid,
                                            @Part("parentname") RequestBody parentname,
                                            @Part("branchid") RequestBody branchid,
                                            @Part("yearid") RequestBody yearId,
                                            @Part("studentid") RequestBody studentId,
                                            @Part("staffid") RequestBody staffId,
                                            @Part("comment") RequestBody comment,
                                            @Part("status") RequestBody status,
                                            @Part MultipartBody.Part multipart);


    /**
     * alertId is an int, written into the URL as decimal text, so 42 becomes alertid=42.
     */
    @GET("Mobile_SeenAlertByStudentId")
    Call<List<ResponseBean>> mobileSeenAlertByStudentId(@Query("schoolid") String SchoolId,
                                                        @Query("studentid") String studentId,
                                                        @Query("alertid") int alertId);

    /**
     * Unlike alertId above, sendfileid is passed as a String.
     */
    @GET("Mobile_SeenFeedBakByIdForParent")
    Call<List<ResponseBean>> mobileSeenFeedBakByIdForParent(@Query("schoolid") String SchoolId,
                                                            @Query("yearid") String yearId,
                                                            @Query("sendfileid") String sendFileId);

    /**
     * The like state is sent under the keys activityId and IsLikeUnlike.
     */
    @GET("Mobile_ParentLikeUnlike")
    Call<List<ResponseBean>> mobileParentLikeUnlike(@Query("schoolid") String SchoolId,
                                                    @Query("activityId") String activityId,
                                                    @Query("IsLikeUnlike") String IsLikeUnlike);

    /**
     * This timeline variant uses the keys Activityid and flag instead, so its arguments cannot be
     * sent to mobileParentLikeUnlike under the same names.
     */
    @GET("Mobile_LikeUnlikeTimeline")
    Call<List<ResponseBean>> mobileLikeUnlikeTimeline(@Query("schoolid") String SchoolId,
                                                      @Query("Activityid") String activityId,
                                                      @Query("flag") String flag);

    /**
     * Subjects come back as one ElibraryPojo object rather than a list.
     */
    @GET("Mobile_GetAllElibrarySubject")
    Call<ElibraryPojo> mobileGetAllElibrarySubject(@Query("schoolid") String SchoolId,
                                                   @Query("branchid") String branchId);

    /**
     * subjectid is an int, rendered in decimal such as subjectid=5, and the documents for it are
     * read as one DocBean.
     */
    @GET("Mobile_GetAllElibraryDocumentBySubjectId")
    Call<DocBean> mobileGetAllElibraryDocumentBySubjectId(@Query("schoolid") String SchoolId,
                                                          @Query("branchid") String branchid,
                                                          @Query("subjectid") int subjectid);

    /**
     * Besides school and student, the fee schedule also needs a class id.
     */
    @GET("Mobile_FeeScheduleByStudId")
    Call<List<FeesScheduleBean>> mobileFeeSchedule(@Query("schoolid") String SchoolId,
                                                   @Query("studentid") String studentId,
                                                   @Query("classid") String classId);

    /**
     * The fee list is scoped only by school and student.
     */
    @GET("Mobile_FeesListParent")
    Call<List<FeesBean>> mobileFeesListParent(@Query("schoolid") String SchoolId,
                                              @Query("studentid") String studentId);

    /**
     * Albums for a school and branch are read as one GalleryBean object.
     */
    @GET("Mobile_GetFrontAlbumForManageGallery")
    Call<GalleryBean> mobileGetFrontAlbumForManageGallery(@Query("schoolid") String SchoolId,
                                                          @Query("branchid") String branchid);

    /**
     * albumid is a String here and in the like call below; the result is one GalleryListBean that
     * carries the per-student like data.
     */
    @GET("mobile_GetAlbumPhotosWithLikebyID")
    Call<GalleryListBean> mobileGetAlbumPhotosWithLikebyID(@Query("schoolid") String SchoolId,
                                                           @Query("albumid") String albumid,
                                                           @Query("studentid") String studentid);

    /**
     * isLove is sent as text together with the student, album and photo ids that identify the
     * photo.
     */
    @GET("mobile_LikeUnlikeAlbumPhotobyID")
    Call<List<ResponseBean>> mobileLikeUnlikeAlbumPhotobyID(@Query("schoolid") String SchoolId,
                                                            @Query("studentid") String studentid,
                                                            @Query("albumid") String albumid,
                                                            @Query("photoid") String photoid,
                                                            @Query("isLove") String isLove);

    /**
     * The argument order places studentid before branchid and yearid, and moduleName is passed
     * through unchanged as a query value.
     */
    @GET("Mobile_ClearNotificationCount")
    Call<List<ResponseBean>> mobileClearNotificationCount(@Query("schoolid") String SchoolId,
                                                          @Query("studentid") String studentid,
                                                          @Query("branchid") String branchid,
                                                          @Query("yearid") String yearid,
                                                          @Query("moduleName") String moduleName);

}
