/*
 * Downloads the school's gallery albums for the stored school and branch, fills a category spinner
 * from them and lists the albums of the chosen category, opening the album screen on tap. onCreate
 * runs init first, which binds the views and reads the school, branch, year and student ids from
 * SharedValues, then starts downloadGallery only when the device is online. The download callback
 * builds the spinner, whose selection listener refills a shared myList and rebuilds the list
 * adapter, and the item click listener reads from that same myList. After a 200 reply, a non-zero
 * stored gallery badge count is cleared on the server and then locally.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CountBean;
import models.GalleryBean;
import models.GalleryInfo;
import models.ResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.GalleryListAdapter;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class GalleryListActivity extends AppCompatActivity {

    CustomProgressBar customProgressBar;
    LinearLayout bottomLinearLayout;
    ListView listview;
    Typeface mTypeFace;
    String schoolid;
    String branchid;
    String yearid;
    /**
     * Spinner labels; index i here names the category whose id sits at index i of
     * mGalleryCategoryId, because both lists are always appended together, with index 0 holding
     * the "Select Category" placeholder.
     */
    ArrayList<String> mGalleryCategory;
    /**
     * Category ids kept as strings, starting with "-1" for the placeholder; the filter compares
     * them with String.valueOf of each album's category id.
     */
    ArrayList<String> mGalleryCategoryId;
    Spinner category_selection;
    ArrayList<GalleryInfo> mGalleryList;
    /**
     * Public and static so it can be read outside this class; set false when the screen is created
     * and true once it stops or is destroyed.
     */
    public static boolean stopDownloading = false;
    SharedValues sharedValues;
    String mStudentid;
    /**
     * Every album from the last successful response; the spinner listener filters this list into
     * myList and does not change it.
     */
    List<GalleryBean.TableBean> galleryBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list);

        galleryBeanList = new ArrayList<>();
        galleryBeanList.clear();
        // init must run before the download: it binds the list, spinner and bottom bar and reads
        // the ids that the request sends.
        init();
        stopDownloading = false;

        customProgressBar = CustomProgressBar.getInstance(this);

        CommunicationManager communicationManager = new CommunicationManager(this);
        // Offline, no request is made and the list stays empty; only noNetwork is called.
        if (communicationManager.isOnline(this)) {
            downloadGallery();

        } else {
            communicationManager.noNetwork();
        }

    }

    /**
     * Requests the album list asynchronously; the dialog shown here is dismissed on every path of
     * both callbacks, including the exception handler.
     */
    private void downloadGallery() {

        customProgressBar.showDialog();

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<GalleryBean> listCall = webApi.mobileGetFrontAlbumForManageGallery(schoolid, branchid);

        // Built by hand only for the log line below; the request itself goes through the Retrofit
        // call above.
        String requestUrl = CommunicationManager.finalUrl + "Mobile_GetFrontAlbumForManageGallery?schoolid=" + schoolid + "&branchid=" + branchid;

        Log.e("", "downloadAttendance: " + requestUrl);

        listCall.enqueue(new Callback<GalleryBean>() {
            @Override
            public void onResponse(Call<GalleryBean> call, Response<GalleryBean> response) {

                try {

                    int resCode = response.code();

                    // Only HTTP 200 is treated as data; any other code shows the "No record found"
                    // toast and skips the badge clearing.
                    if (resCode == HttpsURLConnection.HTTP_OK) {
                        GalleryBean galleryResponse = response.body();
                        galleryBeanList = galleryResponse.getTable();
                        // An empty table skips the spinner and list setup and shows a toast, but
                        // the badge clearing below still runs.
                        if (galleryBeanList.size() > 0) {
                            bottomLinearLayout.setVisibility(View.VISIBLE);
                            // Final so both listeners can share it: the selection listener refills
                            // it and the click listener indexes it, so a tapped row position
                            // matches the list the adapter was built from.
                            final List<GalleryBean.TableBean> myList = new ArrayList<>();
                            myList.clear();

                            // Opens the album screen with the tapped album's id, category, date
                            // and title, then finishes this activity, which removes it from the
                            // back stack.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(GalleryListActivity.this, GalleryDisplayActivity.class);
                                    intent.putExtra("albumId", String.valueOf(myList.get(position).getAlbumid()));
                                    intent.putExtra("categoryName", myList.get(position).getAlbumcategory());
                                    intent.putExtra("dateAdded", myList.get(position).getOndate1());
                                    intent.putExtra("title", myList.get(position).getTitle());
                                    startActivity(intent);
                                    finish();

                                }
                            });


                            // The placeholder goes first so spinner position 0 means no filter and
                            // real categories start at position 1.
                            boolean isDouble = false;
                            mGalleryCategory.add("Select Category");
                            mGalleryCategoryId.add("-1");

                            // Collects each distinct category once, in first-seen order. Example:
                            // albums with category ids 5, 7, 5 give ids ["-1", "5", "7"] with the
                            // matching names; the second 5 is found by the scan and skipped.
                            for (GalleryBean.TableBean galleryBean : galleryBeanList) {

                                String id = String.valueOf(galleryBean.getAlbumCategoryId());
                                // With only the placeholder present, the first album's category
                                // cannot be a duplicate, so it is added without scanning.
                                if (mGalleryCategoryId.size() < 2) {
                                    mGalleryCategoryId.add(id);
                                    String catName = galleryBean.getAlbumcategory();
                                    mGalleryCategory.add(catName);
                                } else {
                                    // Linear scan over the ids collected so far; the break leaves
                                    // isDouble true on a match, and a full pass with no match
                                    // leaves it false.
                                    for (int i = 0; i < mGalleryCategoryId.size(); i++) {
                                        isDouble = false;
                                        if (mGalleryCategoryId.get(i).equals(id)) {
                                            isDouble = true;
                                            break;
                                        }
                                    }
                                    if (!isDouble) {
                                        mGalleryCategoryId.add(id);
                                        String catName = galleryBean.getAlbumcategory();
                                        mGalleryCategory.add(catName);
                                    }
                                }
                            }

                            // The spinner shows the labels in mGalleryCategory; both row layouts
                            // come from the platform.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(GalleryListActivity.this, android.R.layout.simple_dropdown_item_1line, mGalleryCategory);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            category_selection.setAdapter(adapter);
                            category_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> arg0,
                                                           View arg1, int position, long arg3) {

                                    // Position 0 is the placeholder, so the list shows every album
                                    // in response order.
                                    if (position == 0) {
                                        myList.clear();
                                        myList.addAll(galleryBeanList);

                                        GalleryListAdapter adapter = new GalleryListAdapter(GalleryListActivity.this, R.layout.gallery_list_row, myList);
                                        listview.setAdapter(adapter);
                                    } else {
                                        // The same position indexes the parallel id list, so the
                                        // filter uses the id that was added together with the
                                        // chosen label.
                                        String id = mGalleryCategoryId.get(position);
                                        Log.e("id", id);

                                        myList.clear();

                                        // Keeps albums whose category id, as a string, equals the
                                        // chosen id; choosing id "7" keeps only albums of category
                                        // 7.
                                        for (GalleryBean.TableBean galleryBean : galleryBeanList) {

                                            if (id.equals(String.valueOf(galleryBean.getAlbumCategoryId())))
                                                myList.add(galleryBean);
                                        }

                                        // A new adapter is made on each selection rather than
                                        // notifying the old one.
                                        GalleryListAdapter adapter = new GalleryListAdapter(GalleryListActivity.this, R.layout.gallery_list_row, myList);
                                        listview.setAdapter(adapter);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });

                        } else {
                            Toast.makeText(GalleryListActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                        }

                        // Loads the persisted gallery badge count into the static
                        // CountBean.GALLERY, which code outside this class can read.
                        CountBean.GALLERY = sharedValues.getIntData(SharedValues.GALLERY);
                        if (CountBean.GALLERY == 0) {
                            Log.e("", "badgeCount: count zero");
                            // nothing to clear, skip the service call
                        } else {
                            RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
                            Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
                            WebApi webApi = retrofit.create(WebApi.class);
                            // Asks the server to clear the notification count for this school,
                            // student, branch and year, with the literal "Gallary" as the last
                            // argument.
                            Call<List<ResponseBean>> listCall = webApi.mobileClearNotificationCount(schoolid, mStudentid, branchid, yearid, "Gallary");
                            listCall.enqueue(new Callback<List<ResponseBean>>() {
                                @Override
                                public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                                    int resCode = response.code();
                                    final List<ResponseBean> responseBeanList = response.body();
                                    Log.e("", "onResponse code: " + resCode);
                                    // The local count is reset and saved only for a 200 reply with
                                    // a non-empty body; otherwise the stored count stays non-zero,
                                    // so the clear is sent again the next time this screen loads.
                                    if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList != null && responseBeanList.size() > 0) {
                                        String message = responseBeanList.get(0).getMessage();
                                        Log.e("", "response message: " + message);
                                        CountBean.GALLERY = 0;
                                        sharedValues.saveIntData(SharedValues.GALLERY, CountBean.GALLERY);
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                                    // Failures are only logged; the stored count is left as it
                                    // was.
                                    Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                                }
                            });
                        }

                    } else {
                        Toast.makeText(GalleryListActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                    }

                    customProgressBar.dismissDialog();

                } catch (Exception e) {
                    // Any exception while handling the reply, such as a null body reaching
                    // getTable, ends here; the dialog is dismissed so it does not stay on screen,
                    // and nothing is shown to the user.
                    customProgressBar.dismissDialog();
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Call<GalleryBean> call, Throwable t) {
                // Network or conversion failure: the dialog closes and the same toast as for a
                // non-200 reply is shown.
                customProgressBar.dismissDialog();
                Toast.makeText(GalleryListActivity.this, "No record found", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Binds the views and reads the stored ids once; ids saved later are not seen by this
     * instance.
     */
    private void init() {
        sharedValues = SharedValues.getInstance(this);
        mGalleryList = new ArrayList<>();
        listview = (ListView) findViewById(R.id.gallerylist);
        category_selection = (Spinner) findViewById(R.id.category_selection);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_write_bar);
        mGalleryCategory = new ArrayList<>();
        mGalleryCategoryId = new ArrayList<>();
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        mStudentid = sharedValues.getData(SharedValues.studentId);
    }


    @Override
    protected void onDestroy() {
        stopDownloading = true;
        // The AQuery cache is cleaned in the background only when this activity is the root of its
        // task.
        if (isTaskRoot()) {
            AQUtility.cleanCacheAsync(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Marks downloading as stopped whenever the screen leaves view, even if it returns later,
        // since onCreate is the only place that resets the flag.
        stopDownloading = true;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animations to the exit transition, after super.onBackPressed has
        // finished the activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
