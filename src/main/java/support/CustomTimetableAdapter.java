/*
 * Builds one timetable row per entry, showing its time and subject and, for a taught period, the
 * staff name and photo. A null subject prints "----", and a subject of "Break" in any letter case
 * shows in red without teacher details.
 */
package support;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydabex.sanskar.stosacademypune.R;

import java.util.List;

import models.NewTimeTableBean;

public class CustomTimetableAdapter extends ArrayAdapter<NewTimeTableBean>{

    private LayoutInflater inflater=null;
    List<NewTimeTableBean> timeTableInformationList;
    Context context;

    public CustomTimetableAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<NewTimeTableBean> timeTableInformationList) {
        super(context, resource, timeTableInformationList);
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.timeTableInformationList=timeTableInformationList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when given one and inflates list_row_timetable only otherwise;
        // views are looked up on every call.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row_timetable,null);

        NewTimeTableBean timeTableInformation = timeTableInformationList.get(position);

        TextView attendance_date = (TextView) vi.findViewById(R.id.attendance_date);
        TextView attendance_status = (TextView) vi.findViewById(R.id.attendance_status);
        TextView tv_teacherName= (TextView)vi.findViewById(R.id.tv_teacherName);
        ImageView userpic= (ImageView)vi.findViewById(R.id.photopic);
        TextView tv_subject= (TextView)vi.findViewById(R.id.tv_subject);

        // The time is set on every bind, whatever the subject.
        attendance_date.setText(timeTableInformation.getTime());

        if (timeTableInformation.getSubject()!=null)
        {

            attendance_status.setText(timeTableInformation.getSubject());
            // Break rows clear the teacher text and hide the photo and tv_subject, but leave the
            // teacher view's visibility as the recycled row had it; its text is empty either way.
            if (timeTableInformation.getSubject().equalsIgnoreCase("Break"))
            {
                attendance_status.setTextColor(Color.RED);
                tv_teacherName.setText("");
                userpic.setVisibility(View.GONE);
                tv_subject.setVisibility(View.GONE);
            }
            else
            {
                // Other subjects use blue #0085c5 and set all three teacher views VISIBLE, which
                // undoes the GONE a recycled null-subject row may carry.
                attendance_status.setTextColor(Color.parseColor("#0085c5"));
                tv_teacherName.setText(timeTableInformation.getStaff());
                userpic.setVisibility(View.VISIBLE);
                tv_subject.setVisibility(View.VISIBLE);
                tv_teacherName.setVisibility(View.VISIBLE);
            }
        }
        else

        {
            // Hides the teacher name, picture and tv_subject, so a recycled row shows none of them.
            attendance_status.setText("----");
            attendance_status.setTextColor(Color.BLACK);
            tv_teacherName.setVisibility(View.GONE);
            userpic.setVisibility(View.GONE);
            tv_subject.setVisibility(View.GONE);

        }


        return vi;
    }
}
