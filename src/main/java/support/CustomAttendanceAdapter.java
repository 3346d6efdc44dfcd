/*
 * Fills one list row per attendance record, coloring the date, status text and calendar icon by
 * the status string, with backgrounds alternating white and light grey. getView reuses the
 * recycled row when given one and looks up its views each time. Every status branch resets all the
 * colors, icon, text and visibilities it touches, so a reused row carries nothing from its
 * previous record.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sydabex.sanskar.stosacademypune.R;

import java.util.List;

import models.AttendanceBean;

public class CustomAttendanceAdapter extends ArrayAdapter<AttendanceBean.TableBean> {

    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * data is the same list passed to the superclass, so getView reads items by position from the
     * list the adapter counts.
     */
    private List<AttendanceBean.TableBean> data;
    Typeface mTypeFace;

    public CustomAttendanceAdapter(Activity a, int textViewResourceId, List<AttendanceBean.TableBean> mAttendanceList) {
        super(a, textViewResourceId, mAttendanceList);
        activity = a;
        data = mAttendanceList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Calibri font is loaded from assets once per adapter and applied to the three text
        // views on every bind.
        mTypeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/calibri.ttf");

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_attendance, null);

        TableRow tr3= (TableRow)vi.findViewById(R.id.tr3);
        LinearLayout LinearLayout1 = (LinearLayout) vi
                .findViewById(R.id.LinearLayout1);
        TextView tvholiday = (TextView) vi.findViewById(R.id.tv_holiday);
        TextView attendance_date = (TextView) vi.findViewById(R.id.attendance_date);
        ImageView imageView = (ImageView) vi.findViewById(R.id.imageView1);
        ImageView ivholiday = (ImageView) vi.findViewById(R.id.iv_holiday);
        TextView attendance_status = (TextView) vi.findViewById(R.id.attendance_status);
        attendance_date.setTypeface(mTypeFace);
        attendance_status.setTypeface(mTypeFace);
        tvholiday.setTypeface(mTypeFace);

        // Alternating background: position 0 is white, 1 is #F6F6F6, 2 is white again.
        if (position % 2 == 0) {
            LinearLayout1.setBackgroundColor(activity.getResources().getColor(R.color.White));
        } else {
	/*Setting alternate color to listview_item*/
            LinearLayout1.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }


        attendance_date.setText(data.get(position).getAddedOn());

        // Status is compared ignoring case, so "ABSENT" and "Absent" reach the same branch; it
        // must not be null, since equalsIgnoreCase is called on it. Absent shows red date and
        // status with the red calendar icon, and hides the holiday icon, holiday text and tr3.
        if (data.get(position).getAttendanceStatus().equalsIgnoreCase("Absent")) {
            attendance_date.setTextColor(Color.RED);
            attendance_status.setTextColor(Color.RED);
            tvholiday.setTextColor(Color.BLACK);
            imageView.setImageResource(R.drawable.calred);
            attendance_status.setText(data.get(position).getAttendanceStatus());
            attendance_status.setVisibility(View.VISIBLE);
            ivholiday.setVisibility(View.INVISIBLE);
            tvholiday.setVisibility(View.INVISIBLE);
            tr3.setVisibility(View.GONE);
        } else if (data.get(position).getAttendanceStatus().equalsIgnoreCase("present")) {

            // Present uses green RGB (57,178,73) for the date only, with black status text and the
            // green icon.
            attendance_date.setTextColor(Color.rgb(57, 178, 73));
            attendance_status.setTextColor(Color.BLACK);
            tvholiday.setTextColor(Color.BLACK);
            attendance_status.setText(data.get(position).getAttendanceStatus());
            imageView.setImageResource(R.drawable.calgreen);
            attendance_status.setVisibility(View.VISIBLE);
            ivholiday.setVisibility(View.INVISIBLE);
            tvholiday.setVisibility(View.INVISIBLE);
            tr3.setVisibility(View.GONE);
        } else if (data.get(position).getAttendanceStatus().equalsIgnoreCase("holiday")) {

            // Holiday shows the holiday icon, holiday text and tr3 and makes the status INVISIBLE,
            // which keeps its space in the layout, with date and status in blue RGB (91,155,213).
            attendance_date.setTextColor(Color.rgb(91, 155, 213));
            attendance_status.setTextColor(Color.rgb(91, 155, 213));
            tvholiday.setTextColor(Color.BLACK);
            attendance_status.setText(data.get(position).getAttendanceStatus());
            imageView.setImageResource(R.drawable.calblue);
            ivholiday.setVisibility(View.VISIBLE);
            tvholiday.setVisibility(View.VISIBLE);
            attendance_status.setVisibility(View.INVISIBLE);
            tr3.setVisibility(View.VISIBLE);
        } else if (data.get(position).getAttendanceStatus().equalsIgnoreCase("sunday")) {

            // Sunday is laid out like holiday but with black date and status, red holiday text and
            // the blue icon.
            attendance_date.setTextColor(Color.BLACK);
            attendance_status.setTextColor(Color.BLACK);
            tvholiday.setTextColor(Color.RED);
            attendance_status.setText(data.get(position).getAttendanceStatus());
            imageView.setImageResource(R.drawable.calblue);
            ivholiday.setVisibility(View.VISIBLE);
            tvholiday.setVisibility(View.VISIBLE);
            attendance_status.setVisibility(View.INVISIBLE);
            tr3.setVisibility(View.VISIBLE);
        } else {

            // Any other status, including an empty one, is shown as text in black with the grey
            // calendar icon and the holiday parts hidden.
            attendance_date.setTextColor(Color.BLACK);
            attendance_status.setTextColor(Color.BLACK);
            tvholiday.setTextColor(Color.BLACK);
            attendance_status.setText(data.get(position).getAttendanceStatus());
            imageView.setImageResource(R.drawable.calgray);
            attendance_status.setVisibility(View.VISIBLE);
            ivholiday.setVisibility(View.INVISIBLE);
            tvholiday.setVisibility(View.INVISIBLE);
            tr3.setVisibility(View.GONE);
        }
        return vi;
    }


}
