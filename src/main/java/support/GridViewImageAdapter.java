/*
 * Fills a grid with square photo thumbnails, one per list entry, each side imageWidth pixels as
 * given by the caller. getView reuses a recycled ImageView or makes one, resets its size and scale
 * type, then either loads the photo with Glide or clears the cell when the entry has no URL.
 */
package support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydabex.sanskar.stosacademypune.R;
import com.bumptech.glide.Glide;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import models.GalleryListBean;

public class GridViewImageAdapter extends BaseAdapter {
    /**
     * Scratch value written on every getView call, holding only the URL of the cell bound last.
     */
    String encodedUrl;

    private Activity activity;
    List<GalleryListBean.TableBean> tableBeanList;
    /**
     * Side length in pixels used for both width and height of every cell.
     */
    private int imageWidth;

    public GridViewImageAdapter(Activity activity,
                                List<GalleryListBean.TableBean> tableBeanList, int imageWidth) {
        this.activity = activity;
        this.tableBeanList = tableBeanList;
        this.imageWidth = imageWidth;

    }

    @Override
    public int getCount() {
        return this.tableBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tableBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids change when entries move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;

        if (convertView == null) {
            // A bare ImageView is the whole cell; no layout is inflated.
            imageView = new ImageView(activity);
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on every call so new and recycled cells match; CENTER_CROP fills the square and
        // trims the longer side.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
                imageWidth));

        String url = tableBeanList.get(position).getPhotoUrl();

        if(url!=null) {

            // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg".
            url = url.replaceAll(" ", "%20");

            try {
                URL source = new URL(url);
                encodedUrl = source.toString();

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                // Cleared so the previous cell's URL is not loaded into this one.
                encodedUrl = null;
            }

            Glide.with(activity).load(encodedUrl)
                    .placeholder(R.drawable.no_photo_icon)
                    .error(R.drawable.default_imagethumb)
                    .dontAnimate()
                    .into(imageView);

        } else {
            // A recycled cell drops the earlier row's photo, as a new cell shows none.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        return imageView;
    }

}
