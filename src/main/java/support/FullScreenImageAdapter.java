/*
 * Shows gallery photos one per page in a ViewPager, with a like toggle and a share button on each
 * page. The constructor reads the school and student ids from SharedValues once, and
 * instantiateItem builds each page from the list entry at its position, loading the photo with
 * Glide. Tapping the heart flips that entry's "true"/"false" love flag in the shared list, redraws
 * the icon at once, then sends the new value to the like/unlike web call, reporting failures only
 * by toast or log. Sharing saves the image the page currently shows as a PNG on external storage
 * and offers it through a send chooser.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydabex.sanskar.stosacademypune.CommunicationManager;
import com.sydabex.sanskar.stosacademypune.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.GalleryListBean;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FullScreenImageAdapter extends PagerAdapter {

    /**
     * Serves as the Glide context, the inflater source, the toast context and the starter of the
     * share chooser.
     */
    private Activity activity;
    /**
     * The caller's list itself; like taps change its entries in place, so the caller sees the new
     * flags too.
     */
    List<GalleryListBean.TableBean> tableBeanList;
    /**
     * Written on every instantiateItem call, so it holds only the URL of the page built last; each
     * Glide load reads it right after setting it.
     */
    String encodedUrl;

    /**
     * Filled from preferences in the constructor; getData gives "" for a key never saved, so these
     * are empty strings rather than null then.
     */
    String albumID = "", schoolid = "", branchid = "", yearid = "", mStudentid = "";
    private LayoutInflater inflater;
    SharedValues sharedValues;


    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<GalleryListBean.TableBean> tableBeanList, String albumID) {
        this.activity = activity;
        this.tableBeanList = tableBeanList;
        this.albumID = albumID;

        // Read once here, so a later change in preferences is not seen by an adapter already
        // built.
        sharedValues = SharedValues.getInstance(activity);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
    }

    @Override
    public int getCount() {
        // One page per list entry.
        return this.tableBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the root views returned by instantiateItem, so the key object and the view are
        // the same instance; the cast needs the root of layout_fullscreen_image to be a
        // LinearLayout, or it throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = activity.getLayoutInflater();

        // Not attached here because the page is added to the pager at the end of this method.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

        final ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        TextView txt_photoname = viewLayout.findViewById(R.id.photoName);
        txt_photoname.setText(tableBeanList.get(position).getTitle());
        final ImageView iv_like = viewLayout.findViewById(R.id.iv_like);
        final ImageView iv_share = viewLayout.findViewById(R.id.iv_share);

        String url = tableBeanList.get(position).getPhotoUrl();

        // A null URL skips the load, leaving imgDisplay as the layout defines it.
        if (url != null) {
            // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg"; new URL checks the form
            // but encodes nothing else.
            url = url.replaceAll(" ", "%20");

            try {
                URL source = new URL(url);
                encodedUrl = source.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Cleared so a URL left over from an earlier page is not loaded for this one.
                encodedUrl = null;
            }

            Glide.with(activity).load(encodedUrl)
                    .placeholder(R.drawable.no_photo_icon)
                    .error(R.drawable.default_imagethumb)
                    .dontAnimate()
                    .into(imgDisplay);
        }

        // getIslove must not be null; any value other than exactly "true" shows the unliked heart.
        if (tableBeanList.get(position).getIslove().equals("true")) {
            iv_like.setImageResource(R.drawable.heart_like);
        } else {
            iv_like.setImageResource(R.drawable.heart_unlike);
        }

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Retrofit client and API proxy are built on each tap from
                // CommunicationManager.finalUrl.
                RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
                WebApi userAPI = retrofit.create(WebApi.class);

                // Flips the flag: "true" becomes "false", and any other value becomes "true".
                String like = "";
                if (tableBeanList.get(position).getIslove().equals("true")) {
                    like = "false";
                } else {
                    like = "true";
                }

                // The entry changes before the request is sent, so the icon shows the new state
                // even if the call later fails.
                tableBeanList.get(position).setIslove(like);
                // The pager's default getItemPosition keeps existing pages, so this page is not
                // rebuilt and its icon is set directly below.
                notifyDataSetChanged();

                if (tableBeanList.get(position).getIslove().equals("true")) {
                    iv_like.setImageResource(R.drawable.heart_like);

                } else {
                    iv_like.setImageResource(R.drawable.heart_unlike);
                }


                // The photo id goes out as text, with the new flag as the last argument.
                Call<List<ResponseBean>> call = userAPI.mobileLikeUnlikeAlbumPhotobyID(schoolid, mStudentid, albumID, String.valueOf(tableBeanList.get(position).getPhotoid()), like);
                // Used only for the log line below; Retrofit builds the real request from the
                // WebApi interface.
                String url = "http://webservice.example/api/mobile_LikeUnlikeAlbumPhotobyID?schoolid=" + schoolid + "&studentid=" + mStudentid + "&albumid="
                        + albumID + "&photoid=" + tableBeanList.get(position).getPhotoid() + "&isLove=" + like;
                Log.e("", "onClick: " + url);
                // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
                // thread, which lets them show toasts.
                call.enqueue(new Callback<List<ResponseBean>>() {
                    @Override
                    public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {

                        try {
                            final int resCode = response.code();
                            // A null body throws at size() below, which the catch only prints.
                            final List<ResponseBean> responseBeanList = response.body();
                            Log.e("", "onResponse code: " + resCode);

                            // A 200 with an empty list or any non-200 code shows the same toast;
                            // the local flag stays flipped either way.
                            if (resCode == HttpsURLConnection.HTTP_OK) {
                                if (responseBeanList.size() > 0) {
                                    // A "success" message is only logged, and any other message
                                    // gives no feedback.
                                    if (responseBeanList.get(0).getMessage().equals("success")) {
                                        Log.e("", "onResponse: like or unlike successfully");

                                    }

                                } else {
                                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                        // A network failure is only logged; the flag and icon keep the new value.
                        Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                    }
                });


            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != imgDisplay) {
                    // The drawing cache holds what the ImageView shows right now, which can be the
                    // placeholder if the photo has not loaded yet.
                    imgDisplay.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imgDisplay.getDrawingCache();
                    try {
                        // Every share writes to the same MyImages/Photos/studentImageView.png,
                        // replacing the last one.
                        String text = Environment.getExternalStorageDirectory() + "/MyImages";
                        File f = new File(text, "Photos");
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        File f1 = new File(f, "studentImageView.png");
                        if (!f1.exists()) {
                            f1.createNewFile();
                            Log.e("File path Created", "Success");
                        }
                        // Opening the stream truncates the file, and the finally closes it even
                        // when compress throws.
                        FileOutputStream fos = new FileOutputStream(f1);
                        try {
                            // PNG is lossless, so the quality value of 100 is ignored.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        Log.e("File path", " " + f1.getAbsolutePath());
                        Uri uri = Uri.fromFile(f1);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Shared By SchoolApp");
                        intent.setType("image/png");
                        activity.startActivity(Intent.createChooser(intent, "Email:"));

                    } catch (Exception e) {
                        // Any failure, including a missing storage permission, ends here with a
                        // toast asking for permission.
                        e.printStackTrace();
                        Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
