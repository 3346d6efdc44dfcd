/*
 * Fetches the holiday list for the stored school and year and shows each holiday in a RecyclerView
 * with its name, date range and day count. onCreate calls init, which reads the ids, creates the
 * progress bar and attaches MyAdapter to arrPojoHolidayCalendars, and only then starts
 * downloadHolidays when online. The download callback converts each server bean into a
 * Pojo_HolidayCalendar, appends it to that same list and notifies the adapter, so no new data has
 * to be handed to the adapter.
 */
package com.sydabex.sanskar.stosacademypune;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.HoliDayCalendarBean;
import models.Pojo_HolidayCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class HolidayList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    /**
     * The single backing list: MyAdapter holds this exact reference, so rows are added here and
     * then announced with notifyDataSetChanged.
     */
    private ArrayList<Pojo_HolidayCalendar> arrPojoHolidayCalendars;
    CustomProgressBar customProgressBar;
    SharedValues sharedValues;
    /**
     * Empty until init reads them from SharedValues; downloadHolidays sends them as the request
     * parameters.
     */
    String schoolid = "", yearid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);

        arrPojoHolidayCalendars = new ArrayList<>();

        // init must come before downloadHolidays because it creates customProgressBar and
        // mAdapter, which the download uses.
        init();

        CommunicationManager comMgr = new CommunicationManager(this);

        if (comMgr.isOnline(HolidayList.this)) {
            downloadHolidays();
        } else {
            comMgr.noNetwork();
        }
    }

    /**
     * Runs the request asynchronously; the dialog shown here is dismissed on every exit of
     * onResponse and in onFailure.
     */
    public void downloadHolidays() {
        customProgressBar.showDialog();

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<List<HoliDayCalendarBean>> listCall = webApi.mobileGetHolidayDetails(schoolid, yearid);
        // This string only feeds the log line; the request goes through the Retrofit call above.
        String requestUrl = "http://preschool-api.example/api/Mobile_GetHolidayDetails?schoolid=" + schoolid + "&yearid=" + yearid;
        Log.e("", "request url: " + requestUrl);

        listCall.enqueue(new Callback<List<HoliDayCalendarBean>>() {
            @Override
            public void onResponse(Call<List<HoliDayCalendarBean>> call, Response<List<HoliDayCalendarBean>> response) {
                int resCode = response.code();
                final List<HoliDayCalendarBean> holiDayCalendarBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                // The size is logged behind a null check, so a missing body logs 0.
                Log.e("", "onResponse: " + (holiDayCalendarBeanList != null ? holiDayCalendarBeanList.size() : 0));
                if (resCode == HttpsURLConnection.HTTP_OK) {

                    if (holiDayCalendarBeanList.size() > 0) {
                        // The first element's result field acts as the status of the whole reply:
                        // anything but "Success" shows the toast and adds nothing, while "Success"
                        // converts every element.
                        if (holiDayCalendarBeanList.get(0).getResult().equals("Success")) {
                            for (HoliDayCalendarBean holiDayCalendarBean : holiDayCalendarBeanList) {
                                Pojo_HolidayCalendar holidayCalendar = new Pojo_HolidayCalendar();
                                holidayCalendar.setHolidayName(holiDayCalendarBean.getHolidayName());
                                holidayCalendar.setStartHoliday(holiDayCalendarBean.getStartDate());
                                holidayCalendar.setEndHoliday(holiDayCalendarBean.getEndDate());
                                // Total days is stored as text; onBindViewHolder compares it,
                                // trimmed, with "1" to choose singular or plural.
                                holidayCalendar.setTotalDays(String.valueOf(holiDayCalendarBean.getTotalDays()));
                                // Rows are appended, not replaced, so another call to
                                // downloadHolidays would add them after the existing ones.
                                arrPojoHolidayCalendars.add(holidayCalendar);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(HolidayList.this, "Record not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HolidayList.this, "Record not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HolidayList.this, "Record not found", Toast.LENGTH_SHORT).show();
                }

                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<List<HoliDayCalendarBean>> call, Throwable t) {
                // Network or conversion failure: the dialog closes, the error is logged and the
                // same toast as an empty reply is shown.
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                Toast.makeText(HolidayList.this, "Record not found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up the list once with a vertical LinearLayoutManager, default item animations and a
     * divider between rows; the adapter starts with an empty list.
     */
    void init() {

        recyclerView = (RecyclerView) findViewById(R.id.lvHolidayList);
        sharedValues = SharedValues.getInstance(this);

        schoolid = sharedValues.getData(SharedValues.schoolId);
        yearid = sharedValues.getData(SharedValues.yearId);
        customProgressBar = CustomProgressBar.getInstance(this);

        mAdapter = new MyAdapter(arrPojoHolidayCalendars);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * An inner, non-static class, so onBindViewHolder can read the activity's
     * arrPojoHolidayCalendars; holidayList refers to that same list.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<Pojo_HolidayCalendar> holidayList;

        public MyAdapter(List<Pojo_HolidayCalendar> holidayList) {
            this.holidayList = holidayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_holiday, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Pojo_HolidayCalendar holiday = holidayList.get(position);
            // Alternating row shading by position: even rows get #F6F6F6, odd rows white; both
            // branches set a colour because recycled rows keep the colour from their previous
            // bind.
            if (position % 2 == 0) {
                holder.RelativeLayout1.setBackgroundColor(Color.parseColor("#F6F6F6"));
            } else {
                holder.RelativeLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.tvHolidayTitle.setText(holiday.getHolidayName());
            // A one-day holiday shows "1 day" and only its start date; any other count shows, for
            // example, "3 days" with "start - end". arrPojoHolidayCalendars and holidayList are
            // the same list, so both index the same row.
            if (arrPojoHolidayCalendars.get(position).getTotalDays().trim().equals("1")) {
                holder.tvTotalDays.setText(holiday.getTotalDays() + " day");
                holder.tvStartEndDate.setText(arrPojoHolidayCalendars.get(position).getStartHoliday());
            } else {
                holder.tvTotalDays.setText(holiday.getTotalDays() + " days");
                holder.tvStartEndDate.setText(holiday.getStartHoliday() + " - " + holiday.getEndHoliday());
            }

        }

        @Override
        public int getItemCount() {
            return holidayList.size();
        }

        /**
         * Caches the row's three text views and its background layout so binding does not search
         * the view tree each time.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvHolidayTitle, tvStartEndDate, tvTotalDays;
            RelativeLayout RelativeLayout1;

            public MyViewHolder(View convertView) {
                super(convertView);
                tvHolidayTitle = (TextView) convertView.findViewById(R.id.tvHolidayTitle);
                tvStartEndDate = (TextView) convertView.findViewById(R.id.tvStartEndDate);
                tvTotalDays = (TextView) convertView.findViewById(R.id.tvTotalDays);
                RelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
            }
        }
    }
}
