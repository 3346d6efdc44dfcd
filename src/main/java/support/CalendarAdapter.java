package support;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydabex.sanskar.stosacademypune.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Month grid of seven columns, Sunday first. The cells hold whole weeks, so the first row starts
 * with the last days of the previous month and the last row ends with the first days of the next.
 * The adapter keeps the activity's own calendar, so refreshDays() shows the month it now holds.
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * One "yyyy-MM-dd" date per grid cell, read by the activity on a tap.
     */
    public static List<String> dayString;

    private Context mContext;
    private LayoutInflater inflater;
    private GregorianCalendar month;
    private String todayDate;
    /**
     * "" matches no cell until the first tap.
     */
    private String selectedDate = "";
    private ArrayList<String> items;

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar, CharSequence todayDate) {
        mContext = c;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        month = monthCalendar;
        // The shared calendar is put on day 1, so the activity's month steps never overflow
        // from days 29-31 into the month after.
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        // This must be "yyyy-MM-dd", e.g. "2012-12-02", to match a cell.
        this.todayDate = todayDate.toString();
        items = new ArrayList<String>();
        // The list is static and rebuilt here, so any earlier adapter reading dayString now sees
        // this adapter's days.
        dayString = new ArrayList<String>();
        refreshDays();
    }

    /**
     * Dates must be "yyyy-MM-dd". This does not redraw the grid, so the caller refreshes it.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Every branch below sets the background, the text colour and the icon's visibility, so a
        // reused cell keeps nothing from its previous date.
        if (convertView == null) {
            v = inflater.inflate(R.layout.calendar_item, parent, false);
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        ImageView mealIcon = (ImageView) v.findViewById(R.id.date_icon);

        // "2012-12-02" shows as "2".
        String date = dayString.get(position);
        String[] separatedTime = date.split("-");
        dayView.setText(separatedTime[2].replaceFirst("^0*", ""));

        // The tapped day is grey, today is blue, other days are plain, with the days of the
        // neighbouring months in grey text.
        if (date.equals(selectedDate)) {
            v.setBackgroundResource(R.drawable.calgray);
            dayView.setTextColor(Color.parseColor("#212121"));
        } else if (date.equals(todayDate)) {
            v.setBackgroundResource(R.drawable.calblue);
            dayView.setTextColor(Color.parseColor("#212121"));
        } else if (separatedTime[1].equals(DateFormat.format("MM", month).toString())) {
            v.setBackgroundResource(R.drawable.midcal);
            dayView.setTextColor(Color.parseColor("#212121"));
        } else {
            v.setBackgroundResource(R.drawable.midcal);
            dayView.setTextColor(Color.parseColor("#757575"));
        }

        // A green mark under the days that have meals.
        if (items.contains(date)) {
            mealIcon.setVisibility(View.VISIBLE);
        } else {
            mealIcon.setVisibility(View.INVISIBLE);
        }

        // setSelected reads this tag back.
        v.setTag(date);
        return v;
    }

    /**
     * The view must be a cell made by getView, whose tag holds its date.
     */
    public void setSelected(View view) {
        selectedDate = (String) view.getTag();
        notifyDataSetChanged();
    }

    public void refreshDays() {
        // This rebuilds the list in place without notifying, so callers follow it with
        // notifyDataSetChanged().
        dayString.clear();

        // It works on copies, so the shared month calendar is not moved.
        GregorianCalendar firstDay = (GregorianCalendar) month.clone();
        firstDay.set(GregorianCalendar.DAY_OF_MONTH, 1);
        // SUNDAY is 1 and SATURDAY is 7, so this is 0 to 6. A month starting on a Wednesday (4)
        // gets 3 leading days.
        int leadingDays = firstDay.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        int monthDays = firstDay.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        // Whole weeks: 28, 35 or 42 cells.
        int cells = ((leadingDays + monthDays + 6) / 7) * 7;

        // With 3 leading days and 31 in the month, (3+31+6)/7 = 5 rows, which is 35 cells starting
        // 3 days before the 1st.
        GregorianCalendar day = (GregorianCalendar) firstDay.clone();
        day.add(GregorianCalendar.DAY_OF_MONTH, -leadingDays);
        for (int n = 0; n < cells; n++) {
            dayString.add(DateFormat.format("yyyy-MM-dd", day).toString());
            // add() crosses month and year ends by itself, e.g. 2012-12-31 then 2013-01-01.
            day.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }
}
