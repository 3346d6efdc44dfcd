/*
 * Loads a student's weekly timetable from the web service and shows one day's periods at a time in
 * a list, with a spinner choosing the day. onCreate binds the views, then checks connectivity and
 * either starts the download or shows a network-error toast and closes. The download reads school,
 * branch, year and student ids from SharedValues, and its Retrofit callback hands a non-empty
 * table to displayTimeTable. That method preselects today's day in the spinner. It then installs a
 * listener that rebuilds the shared row list from the chosen day's subject and staff columns and
 * tells the adapter to redraw.
 */
package com.sydabex.sanskar.stosacademypune;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.NewTimeTableBean;
import models.TimeTableBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.CustomTimetableAdapter;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * Implements ICommonUtilities through bindUiElements, which must run before any other member here
 * touches a view, the adapter or cmMgr.
 */
public class Timetable_Activity extends AppCompatActivity implements ICommonUtilities {

    Spinner sp_select_day;
    ListView lv_timeTable;
    /**
     * The row list owned by customTimetableAdapter, which was built on this same object. It is
     * cleared and refilled in place so the adapter sees each day's rows after
     * notifyDataSetChanged; assigning a new list would detach it from the adapter.
     */
    List<NewTimeTableBean> tempTimeTableList;
    CustomTimetableAdapter customTimetableAdapter;
    /**
     * Filled from SharedValues at the start of each download and passed to the web call in this
     * order: school, branch, year, student.
     */
    String yearid, branchid, schoolid;
    String mStudentid = "";
    CustomProgressBar customProgressBar;
    CommunicationManager cmMgr;
    SharedValues sharedValues;
    Typeface mTypeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        // Runs first because it creates cmMgr, used two lines below, and the adapter that
        // displayTimeTable later refreshes.
        bindUiElements();
        // Set before downloadTimeTable, which shows this dialog right away.
        customProgressBar = CustomProgressBar.getInstance(this);
        if (cmMgr.isOnline(this))
            downloadTimeTable();
        else {
            // When offline, no request is made; the toast is shown and the activity closes.
            Toast.makeText(this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Display time table list on
     * spinner and listview
     *
     * @param tableBeanList holds Timetable information
     */

    public void displayTimeTable(final List<TimeTableBean.TableBean> tableBeanList) {
        // Each call starts from an empty list, so rows from an earlier call never mix with the new
        // day's rows.
        tempTimeTableList.clear();
        // "EEEE" gives the full weekday name of the current date, for example "Wednesday", which
        // the switch maps to spinner position 2. A name that matches none of the cases changes
        // neither the selection nor the list.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        switch (dayOfTheWeek) {
            case "Monday":
                // Monday and Sunday also fill the list here, from the getMon/getMonstaff and
                // getSun/getSunstaff columns. For Tuesday to Saturday only the selection is set,
                // and the list stays empty until the listener below rebuilds it.
                sp_select_day.setSelection(0);
                for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                    NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                    newTimeTableBean.setSubject(timeTableInformation.getMon());
                    newTimeTableBean.setStaff(timeTableInformation.getMonstaff());
                    // Every row takes its time from getTimePeriod, which is shared by all days;
                    // only subject and staff depend on the day.
                    newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                    tempTimeTableList.add(newTimeTableBean);
                }
                break;
            case "Tuesday":
                sp_select_day.setSelection(1);
                break;
            case "Wednesday":
                sp_select_day.setSelection(2);
                break;
            case "Thursday":
                sp_select_day.setSelection(3);
                break;
            case "Friday":
                sp_select_day.setSelection(4);
                break;
            case "Saturday":
                sp_select_day.setSelection(5);
                break;
            case "Sunday":
                sp_select_day.setSelection(6);
                for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                    NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                    newTimeTableBean.setSubject(timeTableInformation.getSun());
                    newTimeTableBean.setStaff(timeTableInformation.getSunstaff());
                    newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                    tempTimeTableList.add(newTimeTableBean);
                }
                break;
        }
        // The listener is attached after the preselection above and keeps the tableBeanList passed
        // to this call. Spinner positions map to days in order: 0 reads the Mon columns, 1 Tue, 2
        // Wed, 3 Thu, 4 Fri, 5 Sat and 6 Sun.
        sp_select_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first makes each selection show only that day's rows. With five entries
                // in tableBeanList, picking any position from 0 to 6 yields five rows, one per
                // period, even when a subject value is empty.
                tempTimeTableList.clear();
                switch (position) {
                    case 0:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getMon());
                            newTimeTableBean.setStaff(timeTableInformation.getMonstaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 1:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getTue());
                            newTimeTableBean.setStaff(timeTableInformation.getTuestaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 2:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getWed());
                            newTimeTableBean.setStaff(timeTableInformation.getWedstaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 3:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getThu());
                            newTimeTableBean.setStaff(timeTableInformation.getThustaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 4:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getFri());
                            newTimeTableBean.setStaff(timeTableInformation.getFristaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 5:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getSat());
                            newTimeTableBean.setStaff(timeTableInformation.getSatstaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                    case 6:
                        for (TimeTableBean.TableBean timeTableInformation : tableBeanList) {
                            NewTimeTableBean newTimeTableBean = new NewTimeTableBean();
                            newTimeTableBean.setSubject(timeTableInformation.getSun());
                            newTimeTableBean.setStaff(timeTableInformation.getSunstaff());
                            newTimeTableBean.setTime(timeTableInformation.getTimePeriod());
                            tempTimeTableList.add(newTimeTableBean);
                        }
                        break;
                }
                // Each of cases 0 to 6 adds one row per entry, so the list is empty here only when
                // no case matched or tableBeanList is empty. An empty list is only logged, and the
                // adapter is still notified so the list view clears.
                if (tempTimeTableList.size() == 0) {
                    DisplayMsg();
                }
                customTimetableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The same empty check for the preselected day. If the preselected day is Tuesday to
        // Saturday, the list is still empty at this point, so the message is logged.
        if (tempTimeTableList.size() == 0) {
            DisplayMsg();
        }
        customTimetableAdapter.notifyDataSetChanged();
    }

    /**
     * getting day wise timetable for student
     */
    private void downloadTimeTable() {
        // Shown before the request and dismissed in every callback path, including the exception
        // branch.
        customProgressBar.showDialog();

        // The ids are read again on every download, so the request uses whatever SharedValues
        // holds at that moment.
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<TimeTableBean> listCall = webApi.mobileGetStudentTimeTable(schoolid, branchid, yearid, mStudentid);
        // Built only for the log line. With ids 3, 1, 2 and 15, finalUrl is followed by
        // mobile_GetStudentTimeTable?schoolid=3&branchid=1&yearid=2&studentid=15.
        String url = CommunicationManager.finalUrl + "mobile_GetStudentTimeTable?schoolid=" + schoolid + "&branchid=" + branchid
                + "&yearid=" + yearid + "&studentid=" + mStudentid;
        Log.e("", "downloadAttendance: " + url);
        // enqueue sends the request asynchronously, and on Android Retrofit delivers these
        // callbacks on the main thread, so displayTimeTable can touch the views directly.
        listCall.enqueue(new retrofit2.Callback<TimeTableBean>() {
            @Override
            public void onResponse(Call<TimeTableBean> call, Response<TimeTableBean> response) {
                try {
                    // Only a 200 response is read; any other code just dismisses the progress
                    // dialog and leaves the list empty.
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        TimeTableBean timeTableBean = response.body();
                        List<TimeTableBean.TableBean> tableBeanList = timeTableBean.getTable();
                        // An empty table is not passed on. displayTimeTable therefore runs only
                        // with at least one row, and in the empty case the spinner gets no
                        // listener.
                        if (tableBeanList.size() > 0) {
                            displayTimeTable(tableBeanList);
                        }
                    }
                    customProgressBar.dismissDialog();
                } catch (Exception e) {
                    customProgressBar.dismissDialog();
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Call<TimeTableBean> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Logs message to console
     */
    public void DisplayMsg() {
        // Logs only; nothing is shown on screen when a day has no rows.
        Log.e("", "Selected day time table not found: ");
    }

    @Override
    public void bindUiElements() {

        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        // The SharedValues instance set up here is the one downloadTimeTable later reads the ids
        // from.
        sharedValues = SharedValues.getInstance(this);
        cmMgr = new CommunicationManager(this);
        sp_select_day = (Spinner) findViewById(R.id.sp_select_day);
        lv_timeTable = (ListView) findViewById(R.id.lv_timeTable);
        tempTimeTableList = new ArrayList<>();
        customTimetableAdapter = new CustomTimetableAdapter(this, android.R.layout.simple_list_item_1, tempTimeTableList);
        lv_timeTable.setAdapter(customTimetableAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that the slide_in and slide_out animations replace the default
        // transition when this screen closes.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
