/*
 * Fills a list with one row per album, showing the like count, title, date, category and a cover
 * image loaded by Glide, with alternate rows shaded grey. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag and hands the image load to getImages. getCroppedBitmap is a
 * separate helper that draws any bitmap into an 80 by 80 circle.
 */
package support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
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

import models.GalleryBean;

public class GalleryListAdapter extends ArrayAdapter<GalleryBean.TableBean> {
    Activity context;
    /**
     * The same list given to the ArrayAdapter superclass, read by position in getView.
     */
    List<GalleryBean.TableBean> galleryBeanList;
    String encodedUrl;


    public GalleryListAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<GalleryBean.TableBean> galleryBeanList) {
        super(context, resource, galleryBeanList);
        this.context = context;
        this.galleryBeanList = galleryBeanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        GalleryListAdapter.ViewHolder holder = null;

        LayoutInflater mInflater = context.getLayoutInflater();

        // Rows are inflated only when no recycled view is passed; the holder keeps the found child
        // views so later calls skip findViewById.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.gallery_list_row, null);

            holder = new GalleryListAdapter.ViewHolder();
            holder.rel = view.findViewById(R.id.lid);
            holder.txtTitle = view.findViewById(R.id.tv_title);
            holder.imageView = view.findViewById(R.id.list_image);
            holder.addedOn = view.findViewById(R.id.tv_date);
            holder.category = view.findViewById(R.id.tv_category);
            holder.tvLikeCount = view.findViewById(R.id.tvLikeCount);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GalleryListAdapter.ViewHolder) view.getTag();
        }

        // The concatenation turns the count into text whatever its type, so setText never reads it
        // as a resource id.
        holder.tvLikeCount.setText(""+galleryBeanList.get(position).getAlbumlikecount());
        // Odd positions get light grey (236, 236, 236) and even ones white; it is set on every
        // call because a recycled row keeps the colour of its last position.
        if (position % 2 == 1) {
            holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));

        } else {
            holder.rel.setBackgroundColor(Color.WHITE);
        }
        holder.txtTitle.setText(galleryBeanList.get(position).getTitle());
        holder.addedOn.setText(galleryBeanList.get(position).getOndate1());
        holder.category.setText(galleryBeanList.get(position).getAlbumcategory());

        getImages(holder.imageView, position);

        return view;
    }

    public void getImages(ImageView imageView, int position) {
        // The image name goes to Glide as it is, with nophoto shown both while loading and on
        // error.
        Glide.with(context).load(galleryBeanList.get(position).getImagename1())
                .placeholder(R.drawable.nophoto)
                .error(R.drawable.nophoto)
                .dontAnimate()
                .into(imageView);
    }

    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The output is a fixed 80 by 80 square whatever the input size.
        Bitmap output = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect2 = new Rect(0, 0, 80, 80);
        Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The circle centred at (40, 40) with radius 40 exactly fills the square and sets the
        // alpha mask.
        canvas.drawCircle(40, 40, 40, paint);

        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is scaled into 80 by 80 without keeping its aspect, so a 160 by 80
        // bitmap is squeezed to half its width.
        canvas.drawBitmap(bitmap, rect1, rect2, paint);

        return output;
    }

    public class ViewHolder {
        TextView txtTitle, addedOn, category, tvLikeCount;
        ImageView imageView;
        LinearLayout rel;
    }
}
