/*
 * Binds alert records to list rows, showing comment, category, a date and a time cut from one
 * timestamp string, a "Posted by" line, and a read or unread icon. Rows use a ViewHolder stored as
 * the view's tag, so findViewById runs only when a row is first inflated.
 */
package support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydabex.sanskar.stosacademypune.R;

import java.util.List;

import models.StudentAlertBean;

public class CustomListAlertAdapter extends ArrayAdapter<StudentAlertBean.TableBean> {

    private LayoutInflater inflater = null;
    Context context;
    String listType = "";
    Typeface mTypeFace;
    List<StudentAlertBean.TableBean> studentAlertBeanList;

    public CustomListAlertAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<StudentAlertBean.TableBean> studentAlertBeanList) {
        super(context, resource, studentAlertBeanList);
        this.context = context;
        this.studentAlertBeanList = studentAlertBeanList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_row_alert, null);

            holder = new ViewHolder();
            holder.rel = (LinearLayout) convertView.findViewById(R.id.lid);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.postedBy = (TextView) convertView.findViewById(R.id.tv_posted_by);
            holder.category = (TextView) convertView.findViewById(R.id.tv_category);
            holder.addedOn = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.bell = (ImageView) convertView.findViewById(R.id.ivUserPic);
            holder.seenUnseenImageView = (ImageView) convertView.findViewById(R.id.seenUnseenImageView);

            // The holder is kept in the tag so a recycled convertView skips the lookups and takes
            // the else branch.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Odd positions get grey RGB (236,236,236) and even ones white, so position 0 is white.
        if (position % 2 == 1) {
            holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
        } else {
            holder.rel.setBackgroundColor(Color.WHITE);
        }


        holder.title.setText(studentAlertBeanList.get(position).getComment());
        holder.category.setText(studentAlertBeanList.get(position).getCategoryname());
        // The date is the first four space-separated tokens of getAddedOn1; a value such as "A B C
        // D E" shows "A B C D", and fewer than four tokens throws ArrayIndexOutOfBoundsException.
        String arrDateTime[] = studentAlertBeanList.get(position).getAddedOn1().split(" ");

        holder.addedOn.setText(arrDateTime[0] + " " + arrDateTime[1] + " " + arrDateTime[2] + " " + arrDateTime[3]);
        // The time is the last eight characters of the same string, so a 20-character value yields
        // characters 12 to 19; a value shorter than eight characters throws.
        holder.tv_time.setText(studentAlertBeanList.get(position).getAddedOn1().substring(studentAlertBeanList.get(position).getAddedOn1().length() - 8, studentAlertBeanList.get(position).getAddedOn1().length()));

        // Only the "Posted by " prefix is wrapped in a black font tag; the poster name follows it
        // and is also parsed as HTML by Html.fromHtml.
        String postedBy = "<font color=\"black\">Posted by </font>" + studentAlertBeanList.get(position).getPostedBy();
        holder.postedBy.setText(Html.fromHtml(postedBy));

        // Only the exact string "0" shows the unread icon; any other value shows the read icon.
        if (studentAlertBeanList.get(position).getIsseen().equals("0")) {

            holder.seenUnseenImageView.setImageResource(R.drawable.unread);
        } else {
            holder.seenUnseenImageView.setImageResource(R.drawable.read);

        }

        return convertView;
    }

    public class ViewHolder {
        ImageView bell;
        TextView title;
        TextView category;
        TextView postedBy;
        ImageView thumb_image;
        TextView addedOn;
        TextView tv_time;
        TextView time;
        ImageView seenUnseenImageView;
        LinearLayout rel;
    }
}
