/*
 * Fills a list with comment rows built from TeacherCommentBean.TableBean items. getView reuses a
 * recycled row when it has one, finding its views only on first inflation and caching them in a
 * ViewHolder tag. It then shades odd rows grey, shows the staff name, loads the photo with Glide
 * or a fallback bitmap, and splits the added-on text into a four-word date and a trailing time.
 */
package models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydabex.sanskar.stosacademypune.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class CustomPersonallistAdapter extends ArrayAdapter<TeacherCommentBean.TableBean> {
    List<TeacherCommentBean.TableBean> tableBeanList;
    private Activity activity;
    private LayoutInflater inflater = null;

    public CustomPersonallistAdapter(@NonNull Activity activity, int layoutResourceId, @NonNull List<TeacherCommentBean.TableBean> tableBeanList) {
        super(activity, layoutResourceId, tableBeanList);
        this.activity = activity;
        this.tableBeanList = tableBeanList;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Without a recycled row, the layout is inflated and its views are found once. A recycled
        // row returns them from its tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_commentlist, null);
            holder = new ViewHolder();
            holder.rel = (LinearLayout) convertView.findViewById(R.id.lid);
            holder.title = (TextView) convertView.findViewById(R.id.tv_seen1);
            holder.addedOn = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ivcalpic = (ImageView) convertView.findViewById(R.id.ivcalPic);
            holder.thumb_image = (ImageView) convertView.findViewById(R.id.list_image);
            holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            holder.tv_date_new = (TextView) convertView.findViewById(R.id.tv_date_new);
            holder.bell = (ImageView) convertView.findViewById(R.id.ivUserchat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Odd positions get light grey and even ones white. Both branches set a color because a
        // recycled row keeps its old one.
        if (position % 2 == 1) {
            holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
        } else {
            holder.rel.setBackgroundColor(Color.WHITE);
        }
        holder.tv_category.setText(tableBeanList.get(position).getStaffname());
        final String photoUri = tableBeanList.get(position).getPhotoURL();
        try {
            // A null photo URL makes equals throw. The catch below handles that the same way as an
            // empty URL, by showing the no-photo bitmap.
            if (!photoUri.equals("")) {
                // Glide shows the no-photo image while loading and on failure, and scales the
                // result to 60 by 60 pixels.
                Glide.with(activity).load(photoUri).placeholder(R.drawable.no_photo_icon).error(R.drawable.no_photo_icon).override(60, 60).into(holder.thumb_image);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_photo_icon);
                holder.thumb_image.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_photo_icon);
            holder.thumb_image.setImageBitmap(bitmap);
        }
        String date1 = tableBeanList.get(position).getAddedon1();
        // The text must have at least four space-separated words, and the first four form the date
        // line. For "w1 w2 w3 w4 hh:mm:ss" the date line is "w1 w2 w3 w4" and the time line is the
        // last 8 characters, "hh:mm:ss".
        String[] dateParts = date1.split(" ");
        holder.tv_date_new.setText(dateParts[0] + " " + dateParts[1] + " " + dateParts[2] + " " + dateParts[3]);
        // last 8 characters hold the time part
        holder.addedOn.setText(tableBeanList.get(position).getAddedon1().substring(tableBeanList.get(position).getAddedon1().length() - 8, tableBeanList.get(position).getAddedon1().length()));
        holder.title.setText("Comment from");
        holder.thumb_image.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView title, time, addedOn, tv_category, tv_date_new;
        ImageView ivcalpic;
        ImageView thumb_image, bell;
        LinearLayout rel;
    }
}
