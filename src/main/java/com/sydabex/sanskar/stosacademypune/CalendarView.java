/*
 * Month-grid calendar that marks the days that have meals and shows the meal table for the current
 * day or a tapped day. The meal list comes from the intent extra "meal"; convertDate turns each
 * dd-MM-yyyy date into yyyy-MM-dd so it can be compared with the grid's day strings. The
 * GregorianCalendar month is shared with CalendarAdapter. The previous and next controls, and taps
 * on days from other months, change it and call refreshCalendar, which rebuilds the days and posts
 * calendarUpdater to recompute the marked dates and today's table.
 */
package com.sydabex.sanskar.stosacademypune;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import models.MealCalenderBean;

import support.CalendarAdapter;

@SuppressWarnings({"deprecation", "ResourceType"})
public class CalendarView extends AppCompatActivity {
    public GregorianCalendar month;
    public CalendarAdapter adapter;
    public Handler handler;
    public ArrayList<String> items;
    TextView txt_bfast, txt_brunch, txt_dinner, txt_lunch, txt_snacks, tvNoRecords;
    // Set to 1 on the first refresh and never read in this class.
    int what = 0;
    CharSequence todayDate;
    // Keeps the launch date, while todayDate is rewritten on every refresh.
    CharSequence staticTodayDate;
    LinearLayout rLayout;
    TableLayout mealTable;
    TableRow bfastTableRow, brunchTableRow, lunchTableRow, snacksTableRow, trNoRecords;
    List<MealCalenderBean> mealCalenderBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view);
        initialize();

        // Read before calendarUpdater is posted, because both that runnable and the tap handler
        // loop over this list.
        mealCalenderBeanList = (ArrayList<MealCalenderBean>) getIntent().getSerializableExtra("meal");
        // Hidden until calendarUpdater or a tap finds a meal for the shown date.
        mealTable.setVisibility(View.GONE);

        // Set before any formatting below, so the month names in the title and the
        // SimpleDateFormat patterns use US conventions for the whole process.
        Locale.setDefault(Locale.US);

        rLayout = (LinearLayout) findViewById(R.id.text);
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        items = new ArrayList<String>();
        todayDate = DateFormat.format("yyyy-MM-dd", month);
        staticTodayDate = DateFormat.format("yyyy-MM-dd", month);

        // The adapter keeps this same calendar object, so setNextMonth and setPreviousMonth change
        // what the adapter sees.
        adapter = new CalendarAdapter(this, month, todayDate);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);

        handler = new Handler();
        // The runnable runs on this thread's looper after onCreate returns, so the meal dates are
        // marked once the views exist.
        handler.post(calendarUpdater);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // removing the previous view if added
                if (rLayout.getChildCount() > 0) {
                    rLayout.removeAllViews();
                }
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // dayString is the adapter's static list of yyyy-MM-dd strings, indexed by grid
                // position.
                String selectedGridDate = CalendarAdapter.dayString
                        .get(position);
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*",
                        "");// taking last part of date. ie; 2 from 2012-12-02.
                // Stripping the leading zeros first means "07" parses as 7.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    // A day above 10 in the first eight cells can only be spill-over from the
                    // previous month, for example day 29 at position 2.
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    // A day below 7 after position 28 belongs to the next month, for example day 3
                    // at position 33.
                    setNextMonth();
                    refreshCalendar();
                }

                ((CalendarAdapter) parent.getAdapter()).setSelected(v);

                // Empty defaults hide every meal row when no bean matches the tapped date.
                String brunch = "";
                String lunch = "";
                String sncks = "";
                String bfast = "";

                boolean fromDBFlag = false;
                // The loop does not break, so if several beans share a date, the last one wins.
                for (MealCalenderBean mealCalenderBean : mealCalenderBeanList) {
                    // convertDate returns "" when parsing fails, so such a bean never matches a
                    // grid date.
                    if (selectedGridDate.equals(convertDate(mealCalenderBean.getAddedon1()))) {
                        brunch = mealCalenderBean.getBrunch();
                        lunch = mealCalenderBean.getLunch();
                        sncks = mealCalenderBean.getSnacks();
                        bfast = mealCalenderBean.getBfast();
                        fromDBFlag = true;
                    }
                }

                if (fromDBFlag) {
                    mealTable.setVisibility(View.VISIBLE);
                } else {
                    mealTable.setVisibility(View.GONE);
                }

                // Each row is shown only when its meal text is non-empty; the table can still be
                // visible with every row hidden.
                if (bfast.contentEquals("")) {
                    bfastTableRow.setVisibility(View.GONE);
                } else {
                    bfastTableRow.setVisibility(View.VISIBLE);
                    txt_bfast.setText(bfast);
                }
                if (brunch.contentEquals("")) {
                    brunchTableRow.setVisibility(View.GONE);
                } else {
                    brunchTableRow.setVisibility(View.VISIBLE);
                    txt_brunch.setText(brunch);
                }
                if (lunch.contentEquals("")) {
                    lunchTableRow.setVisibility(View.GONE);
                } else {
                    lunchTableRow.setVisibility(View.VISIBLE);
                    txt_lunch.setText(lunch);
                }
                if (sncks.contentEquals("")) {
                    snacksTableRow.setVisibility(View.GONE);
                } else {
                    snacksTableRow.setVisibility(View.VISIBLE);
                    txt_snacks.setText(sncks);
                }

            }
        });


    }


    // Needs the layout from setContentView, because every lookup here reads from it.
    private void initialize() {
        txt_bfast = (TextView) findViewById(R.id.bfast_meal);
        txt_brunch = (TextView) findViewById(R.id.brunch_meal);
        txt_dinner = (TextView) findViewById(R.id.dinner_meal);
        txt_lunch = (TextView) findViewById(R.id.lunch_meal);
        txt_snacks = (TextView) findViewById(R.id.snacks_meal);
        tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
        bfastTableRow = (TableRow) findViewById(R.id.bfast_row);
        brunchTableRow = (TableRow) findViewById(R.id.brunch_row);
        lunchTableRow = (TableRow) findViewById(R.id.lunch_row);
        snacksTableRow = (TableRow) findViewById(R.id.snacks_row);
        trNoRecords = (TableRow) findViewById(R.id.trNoRecords);
        mealTable = (TableLayout) findViewById(R.id.meal_table);
    }


    // At the last month (December) the calendar jumps to month 0 of the next year on day 1;
    // otherwise only MONTH is incremented and the day of the month is kept.
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        }

    }


    // Mirror of setNextMonth: from month 0 it goes to the last month of the previous year, day 1.
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    // Rebuilds the list of meal dates for the adapter to mark, and fills the meal table for
    // todayDate, the date month pointed to at the last refresh.
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            // The list is cleared so that a refresh does not add each meal date a second time.
            items.clear();

            String brunch = "";
            String lunch = "";
            String sncks = "";
            String bfast = "";

            boolean fromDBFlag = false;
            for (MealCalenderBean mealCalenderBean : mealCalenderBeanList) {
                items.add(convertDate(mealCalenderBean.getAddedon1()));
                if (todayDate.equals(convertDate(mealCalenderBean.getAddedon1()))) {
                    brunch = mealCalenderBean.getBrunch();
                    lunch = mealCalenderBean.getLunch();
                    sncks = mealCalenderBean.getSnacks();
                    bfast = mealCalenderBean.getBfast();
                    fromDBFlag = true;
                }
            }

            // The adapter gets the full list every time, not only the dates of the shown month.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            if (fromDBFlag) {
                mealTable.setVisibility(View.VISIBLE);
            } else {
                mealTable.setVisibility(View.GONE);
            }

            if (bfast.contentEquals("")) {
                bfastTableRow.setVisibility(View.GONE);
            } else {
                bfastTableRow.setVisibility(View.VISIBLE);
                txt_bfast.setText(bfast);
            }
            if (brunch.contentEquals("")) {
                brunchTableRow.setVisibility(View.GONE);
            } else {
                brunchTableRow.setVisibility(View.VISIBLE);
                txt_brunch.setText(brunch);
            }
            if (lunch.contentEquals("")) {
                lunchTableRow.setVisibility(View.GONE);
            } else {
                lunchTableRow.setVisibility(View.VISIBLE);
                txt_lunch.setText(lunch);
            }
            if (sncks.contentEquals("")) {
                snacksTableRow.setVisibility(View.GONE);
            } else {
                snacksTableRow.setVisibility(View.VISIBLE);
                txt_snacks.setText(sncks);
            }

        }
    };

    // Posting calendarUpdater before todayDate is updated still works: the runnable runs only
    // after this click handler returns, so it sees the new date.
    public void refreshCalendar() {
        what = 1;
        TextView title = (TextView) findViewById(R.id.title);

        // The days are rebuilt from the already moved month before the marks are reapplied by the
        // posted runnable.
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater);

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        // After a month change this is the same day in the new month, or day 1 when the year
        // changes, so the table shows that day's meals.
        todayDate = DateFormat.format("yyyy-MM-dd", month);
        adapter.notifyDataSetChanged();
    }

    // Converts dd-MM-yyyy to yyyy-MM-dd; on a parse failure it prints the stack trace and returns
    // an empty string.
    public static String convertDate(String changeDate) {
        String convertDate = "";

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(changeDate);
            convertDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertDate;
    }

    // Adds nothing to the default back behaviour.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
