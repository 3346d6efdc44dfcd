/*
 * Supplies ViewPager pages that each show one image from a CommentsReplyBean.TableBean list.
 * instantiateItem inflates a page, hides its like and share icons, has Picasso load the item's
 * image name as a URL, adds the page to the pager and returns the page view itself as the page
 * key. isViewFromObject and destroyItem rely on that key being the view, and encodedUrl holds the
 * address computed by the latest call.
 */
package models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydabex.sanskar.stosacademypune.R;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Pager adapter showing one full-screen image per item of tableBeanList; the list is held by
 * reference, so a caller that changes it must notify the adapter before the pager reads getCount
 * again.
 */
public class NewFullScreenImageAdapter extends PagerAdapter {
    List<CommentsReplyBean.TableBean> tableBeanList;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Overwritten on each instantiateItem call that has a non-null image name, and read only in
     * that same branch, so it carries nothing from one page to the next.
     */
    String encodedUrl;

    public NewFullScreenImageAdapter(Activity activity, List<CommentsReplyBean.TableBean> tableBeanList) {
        this.activity = activity;
        this.tableBeanList = tableBeanList;
    }

    @Override
    public int getCount() {
        return this.tableBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so an identity check is enough; the cast throws
        // ClassCastException unless the inflated root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the returned value is the page view itself, which is added to
        // the pager once below and returned as the key.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);

        ImageView iv_share = (ImageView) viewLayout.findViewById(R.id.iv_share);
        ImageView iv_like = (ImageView) viewLayout.findViewById(R.id.iv_like);
        iv_like.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);

        String imageUrl = tableBeanList.get(position).getImagename();
        if (imageUrl != null) {
            // Only spaces are escaped, e.g. "a b.jpg" becomes "a%20b.jpg"; new URL checks the form
            // but encodes nothing else.
            imageUrl = imageUrl.replaceAll(" ", "%20");
            URL url = null;
            try {
                url = new URL(imageUrl);
                encodedUrl = url.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // No earlier page's address is loaded: the page shows the placeholder.
                encodedUrl = null;
            }


            Picasso.with(activity).load(encodedUrl)
                    .placeholder(R.drawable.no_photo_icon)
                    .error(R.drawable.default_imagethumb) // optional
                    .into(imgDisplay);
        }

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }
}
