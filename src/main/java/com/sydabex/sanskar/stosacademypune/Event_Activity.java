/*
 * Shows the logged-in student's events for a date range, fetched from the server, and opens a
 * details screen for the tapped event. onCreate calls bindUiElements to set up views and read
 * stored ids, then, if online, calls downloadEvent. downloadEvent asks for events from the date
 * PickDateClass.getPreviousYearDate derives from the stored server date up to that server date.
 * The reply's rows go into tableBeanList, which both the adapter and the item click listener read
 * by position. After any HTTP reply, a stored event counter is checked, and if it is nonzero a
 * second call asks the server to clear it.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.EventBean;
import models.NewsAndEventInformation;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.PickDateClass;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class Event_Activity extends AppCompatActivity implements ICommonUtilities {

    Typeface mTypeFace;
    TextView tv_report;
    ListView eventListView;
    ArrayList<NewsAndEventInformation> mEventList;

    Intent readIntent;
    String readString;


    SharedValues sharedValues;
    CommunicationManager cmMgr;
    CustomProgressBar customProgressBar;


    /**
     * Only mStudentid gets an initial value here, but bindUiElements overwrites all four ids from
     * SharedValues before any request uses them.
     */
    String schoolid, branchid, yearid, mStudentid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        readIntent = getIntent();
        readString = readIntent.getStringExtra("CALL_TYPE");

        // Must run before the next lines: bindUiElements creates mEventList and cmMgr, and both
        // are used right after.
        bindUiElements();
        customProgressBar = CustomProgressBar.getInstance(this);
        mEventList.clear();

        // When offline no request is made; the activity shows a toast and closes itself.
        if (cmMgr.isOnline(this)) {
            downloadEvent();
        } else {
            Toast.makeText(this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Positions map straight onto tableBeanList because the adapter is built on that same
        // list; rows exist only after a successful reply has filled it.
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(Event_Activity.this, EventDetailsActivity.class);
                intent.putExtra("mCategoryName", tableBeanList.get(i).getCategoryName());
                intent.putExtra("mAddedon", tableBeanList.get(i).getAddedon());
                intent.putExtra("mComment", tableBeanList.get(i).getDescription());
                intent.putExtra("mPostedBy", tableBeanList.get(i).getPostedBy());
                intent.putExtra("mTitle", tableBeanList.get(i).getTitle());
                intent.putExtra("mStartEvent", tableBeanList.get(i).getStartEvent());
                intent.putExtra("mEndEvent", tableBeanList.get(i).getEndEvent());
                intent.putExtra("mStartTime", tableBeanList.get(i).getStartEvent());
                startActivity(intent);
            }
        });

    }

    private void downloadEvent() {
        customProgressBar.showDialog();

        // The stored server date, not the device clock, ends the range and serves as Edate;
        // lastDate starts it as Sdate.
        String serverDate = sharedValues.getData(SharedValues.serverDate);
        String currentDate = serverDate;
        String lastDate = PickDateClass.getPreviousYearDate(serverDate);

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<EventBean> listCall = webApi.mobileGetStudentEvent(schoolid, branchid, yearid, mStudentid,lastDate,currentDate);

        // This string mirrors the query the Retrofit call sends and is only written to the log.
        String url = CommunicationManager.finalUrl + "mobile_GetStudentEvent?schoolid=" + schoolid + "&branchid=" + branchid + "&yearid=" + yearid + "&studentid=" + mStudentid + "&Sdate=" + lastDate + "&Edate=" + currentDate;
        Log.e("", "downloadAttendance: " + url);

        listCall.enqueue(new Callback<EventBean>() {
            @Override
            public void onResponse(Call<EventBean> call, Response<EventBean> response) {
                try {
                    // Only HTTP 200 reaches the body; any other code leaves the list empty and
                    // shows the no-records text.
                    if (response.code() == HttpsURLConnection.HTTP_OK) {
                        EventBean eventBean = response.body();
                        // Stored in the activity field so the click listener can look up the
                        // tapped row later.
                        tableBeanList = eventBean.getTable();
                        if (tableBeanList.size() > 0) {
                            // The server signals a bad range through the first row: if its
                            // invalid-date field equals "Invalid Date", ignoring case, no list is
                            // shown.
                            if (tableBeanList.get(0).getInvalidDate().equalsIgnoreCase("Invalid Date")) {
                                DisplayMsg();
                            } else {
                                CustomEventAdapter customEventAdapter = new CustomEventAdapter(tableBeanList);
                                eventListView.setAdapter(customEventAdapter);
                            }
                        } else {
                            DisplayMsg();
                        }
                    } else {
                        DisplayMsg();
                    }
                    customProgressBar.dismissDialog();
                } catch (Exception ex) {
                    customProgressBar.dismissDialog();
                    ex.getMessage();
                    DisplayMsg();
                }

                // This runs after every HTTP reply, whether or not events were shown, but not
                // after a network failure, which goes to onFailure instead.
                CountBean.EVENT = sharedValues.getIntData(SharedValues.EVENT);
                if (CountBean.EVENT == 0) {
                    Log.e("", "onResponse: no need to clear notification");
                } else {
                    //to clear notification count
                    RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                    Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
                    WebApi webApi = retrofit.create(WebApi.class);
                    // The arguments are ordered school, student, branch, year, unlike the event
                    // call, and "Events" selects which counter the server clears.
                    Call<List<ResponseBean>> listCall = webApi.mobileClearNotificationCount(schoolid, mStudentid, branchid, yearid, "Events");
                    listCall.enqueue(new Callback<List<ResponseBean>>() {
                        @Override
                        public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                            int resCode = response.code();
                            List<ResponseBean> responseBeanList = response.body();
                            Log.e("", "onResponse code: " + resCode);
                            // A 200 reply without a message leaves the count uncleared.
                            if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {
                                String message = responseBeanList.get(0).getMessage();
                                Log.e("", "response message: " + message);

                                // Both the static field and the stored value are reset, so the
                                // in-memory and saved counts agree.
                                CountBean.EVENT = 0;
                                sharedValues.saveIntData(SharedValues.EVENT, CountBean.EVENT);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                            Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<EventBean> call, Throwable t) {
                // On a network failure the counter is left as it is; only the dialog and the
                // message are handled.
                customProgressBar.dismissDialog();
                DisplayMsg();
            }
        });
    }

    /**
     * Null until the first HTTP 200 reply assigns it.
     */
    List<EventBean.TableBean> tableBeanList;

    class CustomEventAdapter extends BaseAdapter {

        List<EventBean.TableBean> tableBeanList;
        LayoutInflater layoutInflater;
        Holder holder;

        /**
         * Keeps the same list reference the activity field holds, so getView and the click
         * listener see the same rows.
         */
        private CustomEventAdapter(List<EventBean.TableBean> tableBeanList) {
            this.tableBeanList = tableBeanList;
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the Holder saved as their tag, which avoids a findViewById
            // lookup per row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_event, parent, false);
                holder = new Holder();
                holder.viewLine1 = convertView.findViewById(R.id.viewLine1);
                holder.tvEventDate = (TextView) convertView.findViewById(R.id.tvEventDate);
                holder.tvEventTime = (TextView) convertView.findViewById(R.id.tvEventTime);
                holder.tvEventName = (TextView) convertView.findViewById(R.id.tvEventName);
                holder.tvInvitedBy = (TextView) convertView.findViewById(R.id.tvInvitedBy);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The connector line is hidden on the first row only, so it appears between rows.
            if (position == 0)
                holder.viewLine1.setVisibility(View.GONE);
            else
                holder.viewLine1.setVisibility(View.VISIBLE);
            // Expects a start value with at least six space-separated parts. For example, "Mon Jan
            // 05 2015 10:30 AM" gives the date "Mon Jan 05 2015" and the time "10:30AM", since
            // parts four and five are joined without a space. Fewer than six parts throws
            // ArrayIndexOutOfBoundsException.
            String[] arrDateTimeStart = tableBeanList.get(position).getStartEvent().split(" ");
            holder.tvEventDate.setText(arrDateTimeStart[0] + " " + arrDateTimeStart[1] + " " + arrDateTimeStart[2] + " " + arrDateTimeStart[3]);
            holder.tvEventTime.setText(arrDateTimeStart[4] + arrDateTimeStart[5]);
            holder.tvEventName.setText(tableBeanList.get(position).getTitle());
            holder.tvInvitedBy.setText("Invited by - " + tableBeanList.get(position).getPostedBy());
            return convertView;

        }

        @Override
        public int getCount() {
            return tableBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return tableBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since no stable id is taken from the data.
            return position;
        }

        private class Holder {
            TextView tvEventDate, tvEventTime, tvEventName, tvInvitedBy;
            View viewLine1;
        }
    }

    /**
     * Only sets the report text; an adapter already set on the list stays as it is.
     */
    public void DisplayMsg() {
        tv_report.setText(getString(R.string.str_no_records));
    }

    @Override
    public void onBackPressed() {
        // After finishing, the slide animations replace the default transition when closing.
        finish();
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    @Override
    public void bindUiElements() {
        // The font is loaded from assets on each bind and applied only to the report text.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setTypeface(mTypeFace);
        tv_report.setText("");

        eventListView = (ListView) findViewById(R.id.list1);
        // Replaces the list's layout params with a full-size layout and a 15-pixel top margin; the
        // margin is in raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.topMargin = 15;
        eventListView.setLayoutParams(params);
        eventListView.setDivider(null);
        eventListView.setDividerHeight(0);
        mEventList = new ArrayList<NewsAndEventInformation>();

        // These ids feed both the event request and the counter-clearing request.
        sharedValues = SharedValues.getInstance(this);
        cmMgr = new CommunicationManager(this);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
    }
}
