/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface where each method maps to one
 * request made against the base URL given to the Retrofit builder. Most write calls send their
 * payload as one form field or multipart part named Json that holds serialized data. Reads put
 * ids, dates and flags into path segments instead. Calls that carry a photo or file use multipart
 * bodies made of an unnamed MultipartBody.Part plus named RequestBody parts. Each method returns a
 * Call that sends nothing until it is executed or enqueued, and whose body is converted by the
 * Gson converter that HttpManager registers.
 */
package com.dalsaren.humanos.managers;

import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;
import com.dalsaren.humanos.models.result.MapReportDao;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;
import com.dalsaren.humanos.models.result.ResultContactAllDao;
import com.dalsaren.humanos.models.result.ResultDataDao;
import com.dalsaren.humanos.models.result.ResultExpenseItemOnlineDao;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.models.result.ResultJobDao;
import com.dalsaren.humanos.models.result.ResultJobPhotoDao;
import com.dalsaren.humanos.models.result.ResultJobSignDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.models.result.ResultLocationDao;
import com.dalsaren.humanos.models.result.ResultLoginDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.models.result.ResultProjectDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeListOnlineDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceList;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceOnDateDao;
import com.dalsaren.humanos.models.result.ResultTodayAttendanceReportDao;
import com.dalsaren.humanos.models.result.ResultTodayLeaveReportDao;
import com.dalsaren.humanos.models.result.ResultWarningMessageDao;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Retrofit.create builds the implementation at runtime. Paths here are relative and resolve
 * against the base URL. A path with a leading slash would instead resolve from the host root and
 * drop any base path.
 */
public interface ApiService {

    /*----------------------------Application----------------------------*/
    @FormUrlEncoded
    @POST("Main/LoginWithLimitDevice")
    Call<ResultLoginDao> loginWithLimitDevice(@Field("UserName") String username,
                                              @Field("Password") String password,
                                              @Field("FirebaseToken") String firebaseToken,
                                              @Field("DeviceName") String deviceName,
                                              @Field("AppVersion") String appVersion,
                                              @Field("TimeZone") String timeZone);

    /**
     * Sends only the version string as a form field, and the reply is the generic ResultDataDao
     * shared by several unrelated calls below.
     */
    @FormUrlEncoded
    @POST("Main/SubmitOpenApp")
    Call<ResultDataDao> submitOpenAppVersion(@Field("AppVersion") String appVersion);

    /**
     * The long is written into the form body as decimal text.
     */
    @FormUrlEncoded
    @POST("Main/GetChanged")
    Call<ResultChangedDataDao> getChangedData(@Field("ClientVersion") long clientVersion);

    /*----------------------------Expense----------------------------*/
    @FormUrlEncoded
    @PUT("Expense/Reject")
    Call<ResultExpenseItemOnlineDao> rejectExpense(@Field("Json") String Json);

    /**
     * Uses the same Json form field and response type as rejectExpense, so approve and reject
     * differ only in their path.
     */
    @FormUrlEncoded
    @PUT("Expense/Approve")
    Call<ResultExpenseItemOnlineDao> approveExpense(@Field("Json") String Json);

    /**
     * The id is substituted into the path as decimal text, and the DELETE request carries no body.
     */
    @DELETE("Expense/{id}")
    Call<ResultExpenseItemOnlineDao> deleteExpense(@Path("id") long id);

    @Multipart
    @POST("Expense")
    Call<ResultExpenseItemOnlineDao> createExpense(@Part MultipartBody.Part photo, @Part("Json") RequestBody json);

    /**
     * Path values are percent-encoded by default, so a date containing a slash or space stays
     * within one segment instead of splitting the URL.
     */
    @GET("Expense/GetExpense4UserExpenseList/{date}/{getAll}")
    Call<ResultExpenseListOnlineDao> getExpense4UserExpenseList(@Path("date") String date, @Path("getAll") String getAll);

    @GET("Expense/GetExpense4ApproveList/{date}/{getAll}")
    Call<ResultExpenseListOnlineDao> getExpense4ApproveExpenseList(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * Returns the list wrapper type, not the single-item type used by create, update and delete.
     */
    @GET("Expense/{id}")
    Call<ResultExpenseListOnlineDao> getExpense(@Path("id") long id);

    /**
     * Same multipart layout as createExpense, sent with PUT to the same path.
     */
    @Multipart
    @PUT("Expense")
    Call<ResultExpenseItemOnlineDao> updateExpense(@Part MultipartBody.Part photo, @Part("Json") RequestBody json);

    /*--------------------------Location--------------------------*/
    @FormUrlEncoded
    @POST("Location")
    Call<ResultLocationDao> createLocation(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("Location")
    Call<ResultLocationDao> updateLocation(@Field("Json") String json);


    /*--------------------------Job--------------------------*/

    @FormUrlEncoded
    @PUT("Job/ClockCheck/{checkTimeType}")
    Call<ResultJobDao> clockInAssignedJob(@Field("Json") String json, @Path("checkTimeType") int checkTimeType);

    @FormUrlEncoded
    @PUT("Job")
    Call<ResultJobDao> updateJob(@Field("Json") String json);

    @FormUrlEncoded
    @POST("Job")
    Call<ResultJobDao> createJob(@Field("Json") String json);

    /**
     * Job photos and signatures use the same photo-plus-Json multipart layout as expenses. The
     * Java parameter name Photo never reaches the wire, because the part names itself.
     */
    @Multipart
    @POST("JobPhoto")
    Call<ResultJobPhotoDao> createJobPhoto(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);

    @Multipart
    @PUT("JobPhoto")
    Call<ResultJobPhotoDao> updateJobPhoto(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);

    @Multipart
    @POST("JobSign")
    Call<ResultJobSignDao> createJobSign(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);

    @Multipart
    @PUT("JobSign")
    Call<ResultJobSignDao> updateJobSign(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);


    /*--------------------------TimeAttendance--------------------------*/

    @FormUrlEncoded
    @PUT("TimeAttendance")
    Call<ResultTimeAttendanceDao> submitTimeAttendance(@Field("Json") String json);

    /**
     * Multipart form of submitTimeAttendance on the same PUT path. It adds a second named part,
     * JsonPhoto, next to Json.
     */
    @Multipart
    @PUT("TimeAttendance")
    Call<ResultTimeAttendanceDao> submitTimeAttendanceMultipart(@Part MultipartBody.Part photo, @Part("Json") RequestBody json
            , @Part("JsonPhoto") RequestBody jsonPhoto);

    @GET("TimeAttendance/GetOnDate/{date}/{getAll}")
    Call<ResultTimeAttendanceOnDateDao> getTimeattendanceOnDate(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * The three path values are filled in the order date, attendanceStatus, overDistanceOnly, with
     * the int written as decimal text.
     */
    @GET("TimeAttendance/GetAttendanceForMobileTodayReport/{date}/{attendanceStatus}/{overDistanceOnly}")
    Call<ResultTodayAttendanceReportDao> getAttendanceForMobileTodayReport(@Path("date") String date,
                                                                           @Path("attendanceStatus") int attendanceStatus,
                                                                           @Path("overDistanceOnly") String overDistanceOnly);

    /**
     * Both stamp calls return the attendance list type rather than a single attendance record.
     */
    @FormUrlEncoded
    @PUT("TimeAttendance/StampTimeBreak")
    Call<ResultTimeAttendanceList> stampBreakTime(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("TimeAttendance/StampAttendance")
    Call<ResultTimeAttendanceList> stampAttendance(@Field("Json") String json);


    /*--------------------------RequestOvertime--------------------------*/

    @FormUrlEncoded
    @POST("RequestOvertime/PreCalOtTime")
    Call<ResultRequestOvertimeDao> preCalOtTime(@Field("OtUserID") int otUserID,
                                                @Field("Json") String json);

    /**
     * OtUserID travels as its own form field beside Json, the same as in preCalOtTime and
     * updateRequestOvertime.
     */
    @FormUrlEncoded
    @POST("RequestOvertime")
    Call<ResultRequestOvertimeDao> createRequestOvertime(@Field("OtUserID") int otUserID,
                                                         @Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestOvertime/Approve")
    Call<ResultRequestOvertimeDao> approveRequestOvertime(@Field("Json") String json);

    @FormUrlEncoded
    @PUT("RequestOvertime/Reject")
    Call<ResultRequestOvertimeDao> rejectRequestOvertime(@Field("Json") String json);

    /**
     * The fixed segment 1 after GetByParams is the only difference from the path of
     * getMyRequestOvertimeList, which uses 2. Date and otStatus follow it in both.
     */
    @GET("RequestOvertime/GetByParams/1/{date}/{otStatus}")
    Call<ResultRequestOvertimeListOnlineDao> getRequestOvertimeForApproval(@Path("date") String date, @Path("otStatus") int otStatus);

    @FormUrlEncoded
    @PUT("RequestOvertime")
    Call<ResultRequestOvertimeDao> updateRequestOvertime(@Field("OtUserID") int otUserID,
                                                         @Field("Json") String json);
    @GET("RequestOvertime/{id}")
    Call<ResultRequestOvertimeDao> getRequestOvertime(@Path("id") long id);

    @GET("RequestOvertime/GetByParams/2/{date}/{otStatus}")
    Call<ResultRequestOvertimeListOnlineDao> getMyRequestOvertimeList(@Path("date") String date, @Path("otStatus") int otStatus);

    @DELETE("RequestOvertime/{id}")
    Call<ResultRequestOvertimeDao> deleteRequestOvertime(@Path("id") long id);

    /*-----------------------------Leave-----------------------------*/

    @FormUrlEncoded
    @PUT("Leave/Reject")
    Call<ResultLeaveDao> rejectLeave(@Field("Json") String Json);

    @FormUrlEncoded
    @PUT("Leave/Approve")
    Call<ResultLeaveDao> approveLeave(@Field("Json") String Json);

    @DELETE("Leave/{id}")
    Call<ResultLeaveDao> deleteLeave(@Path("id") long id);

    @GET("Leave/GetLeave4UserLeaveList/{date}/{getAll}")
    Call<ResultLeaveOnlineDao> getLeave4UserLeaveList(@Path("date") String date, @Path("getAll") String getAll);

    @GET("Leave/GetLeave4ApproveList/{date}/{getAll}")
    Call<ResultLeaveOnlineDao> getLeave4ApproveList(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * Returns the today-leave report type, unlike the other two Leave list calls, which share
     * ResultLeaveOnlineDao.
     */
    @GET("Leave/GetByDate/{date}/{getAll}")
    Call<ResultTodayLeaveReportDao> getLeaveByDate(@Path("date") String date, @Path("getAll") String getAll);

    /**
     * Reads from the LeaveSummary resource rather than Leave, with year, id and language all ints
     * placed in that order.
     */
    @GET("LeaveSummary/GetYearStatWithLocale/{year}/{id}/{language}")
    Call<ResultLeaveStatDao> getLeaveStat(@Path("year") int year,
                                          @Path("id") int id,
                                          @Path("language") int language);

    @GET("Leave/{id}")
    Call<ResultLeaveOnlineDao> getLeave(@Path("id") long id);

    /**
     * Leave update and create take an optional file part the same way expenses do, and passing
     * null sends only Json.
     */
    @Multipart
    @PUT("Leave")
    Call<ResultLeaveDao> updateLeave(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);

    @Multipart
    @POST("Leave")
    Call<ResultLeaveDao> createLeave(@Part MultipartBody.Part Photo, @Part("Json") RequestBody json);


    /**
     * startLeave and endLeave are free-form strings written into the path, so their format has to
     * match what the server parses.
     */
    @GET("Leave/CalLeaveDuration/{leaveTypeID}/{startLeave}/{endLeave}")
    Call<ResultLeaveDao> getCalLeaveDuration(@Path("leaveTypeID") long leaveTypeID,
                                             @Path("startLeave") String startLeave,
                                             @Path("endLeave") String endLeave);

    /*-------------------------------Contact-------------------------------------------*/

    @FormUrlEncoded
    @POST("Contact/UpdateAll")
    Call<ResultContactAllDao> updateContactAll(@Field("JsonContact") String JsonContact,
                                                      @Field("JsonContactDetails") String JsonContactDetails,
                                                      @Field("JsonDeletedContactDetailIds") String JsonDeletedContactDetailIds);

    /*-----------------------------Project-----------------------------*/
    @FormUrlEncoded
    @PUT("Project")
    Call<ResultProjectDao> updateProject(@Field("Json") String Json);

    @FormUrlEncoded
    @POST("Project")
    Call<ResultProjectDao> createProject(@Field("Json") String json);


    /*-----------------------------Notification-----------------------------*/
    @FormUrlEncoded
    @PUT("Notification")
    Call<ResultNotificationDao> updateNotification(@Field("Json") String json);

    /**
     * This and the next two calls declare PUT with no parameters, so Retrofit sends an empty
     * request body.
     */
    @PUT("Notification/DeleteAll")
    Call<ResultNotificationDao> deleteAllNotification();

    @PUT("Notification/MarkAsReadAll")
    Call<ResultNotificationDao> markAllReadNotification();

    @PUT("Notification/DeletePreviousMonths")
    Call<ResultNotificationDao> deletePreviousNotification();

    /*----------------------------RequestAttendance----------------------------*/

    @FormUrlEncoded
    @POST("RequestAttendance")
    Call<ResultRequestAttendanceDao> createRequestAttendance(@Field("Json") String json);

    @GET("RequestAttendance/{id}")
    Call<ResultRequestAttendanceDao> getRequestAttendance(@Path("id") long id);

    @FormUrlEncoded
    @PUT("RequestAttendance")
    Call<ResultRequestAttendanceDao> updateRequestAttendance(@Field("Json") String json);

    @DELETE("RequestAttendance/{id}")
    Call<ResultRequestAttendanceDao> deleteRequestAttendance(@Path("id") long id);

    @FormUrlEncoded
    @PUT("RequestAttendance/Approve")
    Call<ResultRequestAttendanceDao> approveRequestAttendance(@Field("Json") String Json);

    @FormUrlEncoded
    @PUT("RequestAttendance/Reject")
    Call<ResultRequestAttendanceDao> rejectRequestAttendance(@Field("Json") String Json);

    /**
     * GetForApprove and GetForClockCheck take the same date and getAll segments and return the
     * same list type.
     */
    @GET("RequestAttendance/GetForApprove/{date}/{getAll}")
    Call<ResultRequestAttendanceListOnlineDao> getRequestAttendanceForApprove(@Path("date") String date, @Path("getAll") String getAll);

    @GET("RequestAttendance/GetForClockCheck/{date}/{getAll}")
    Call<ResultRequestAttendanceListOnlineDao> getRequestAttendanceForClockCheck(@Path("date") String date, @Path("getAll") String getAll);


    /**
     * Unlike the other id lookups, this id is a String, so any text is accepted and
     * percent-encoded into the path.
     */
    @GET("CompanyMessage/{companyMessageID}")
    Call<ResultCompanyMessageDao> getCompanyMessage(@Path("companyMessageID") String companyMessageID);

    @GET("WarningAbsence/{warningAbsenceId}")
    Call<ResultWarningMessageDao> getWarningAbsence(@Path("warningAbsenceId") int warningAbsenceId);

    @GET("WarningLate/{warningLateId}")
    Call<ResultWarningMessageDao> getWarningLate(@Path("warningLateId") int warningLateId);

    @FormUrlEncoded
    @POST("Main/ChangePassword")
    Call<ResultDataDao> submitChangePassword(@Field("NewPlainTextPassword") String NewPlainTextPassword);

    @FormUrlEncoded
    @POST("Main/UpdateUserLanguage")
    Call<ResultDataDao> updateUserLanguage(@Field("LanguageID") int languageID);

    /**
     * Attendance photos go to their own resource, separate from the photo part of
     * submitTimeAttendanceMultipart.
     */
    @Multipart
    @POST("AttendancePhoto")
    Call<ResultDataDao> uploadAttendancePhoto(@Part MultipartBody.Part photo
            , @Part("Json") RequestBody json);

    /**
     * Path is a named text part sent beside the file part.
     */
    @Multipart
    @POST("File")
    Call<ResultDataDao> uploadFile(@Part MultipartBody.Part Photo
            , @Part("Path") RequestBody path);


    /*-------------------------------Map-------------------------------------------*/

    @GET("Main/GetLatestLocation/{date}")
    Call<MapReportDao> getLastLocationByDate(@Path("date") String date);

}
