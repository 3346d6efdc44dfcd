/*
 * Month-grid calendar with no meal data. It shows the current month through CalendarAdapter, with
 * today passed as the highlighted date, and its previous and next controls move the shared month
 * calendar and rebuild the grid. The meal table is hidden at start and never shown.
 */
package com.sydabex.sanskar.stosacademypune;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

import support.CalendarAdapter;

@SuppressWarnings({"deprecation", "ResourceType"})
public class CalendarViewNew extends AppCompatActivity {
    public GregorianCalendar month;
    public CalendarAdapter adapter;
    public Handler handler;
    TableLayout mealTable;
    CharSequence todayDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view_new);

        mealTable = (TableLayout) findViewById(R.id.meal_table);
        // Hidden at start; no path in this class makes it visible again.
        mealTable.setVisibility(View.GONE);

        month = (GregorianCalendar) GregorianCalendar.getInstance();
        todayDate = DateFormat.format("yyyy-MM-dd", month);

        // The adapter shares month, so the month changes below show up after refreshDays.
        adapter = new CalendarAdapter(this, month, todayDate);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);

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


    }


    // Same rule as in CalendarView: the last month rolls over to month 0 of the next year, day 1;
    // any other month keeps its day.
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


    // From month 0 the calendar goes to the last month of the previous year, day 1.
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


    // Unlike CalendarView, todayDate is not moved and no marks are reapplied; only the days and
    // the title follow the new month.
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
