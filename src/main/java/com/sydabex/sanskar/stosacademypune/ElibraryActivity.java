/*
 * Lists e-library subjects fetched from the web API and lets the user narrow them by title through
 * a spinner. onCreate binds the views, then calls getLibrary only when the device is online. The
 * Retrofit callback fills the spinner with the distinct titles and installs a selection listener
 * that copies matching rows into elibraryPojoList. That list is the same instance the
 * ElibraryAdapter renders and getImages reads, so every change to it is followed by
 * notifyDataSetChanged. Tapping a row opens ViewLibraryActivity with that row's subject id.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;

import models.ElibraryPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

public class ElibraryActivity extends AppCompatActivity implements ICommonUtilities {

    ListView gallerylist;
    CommunicationManager communicationManager;
    SharedValues sharedValues;
    CustomProgressBar customProgressBar;
    /**
     * Holds the rows currently shown, all or filtered. It is shared by reference with
     * elibraryAdapter, so it is changed in place with clear and addAll rather than reassigned.
     */
    List<ElibraryPojo.TableBean> elibraryPojoList;
    ElibraryAdapter elibraryAdapter;
    Spinner categorySelectionSpinner;
    LinearLayout bottomLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elibrary);
        // bindUiElements must run first because it creates communicationManager, which the online
        // check below uses.
        bindUiElements();
        if (communicationManager.isOnline(this)) {
            getLibrary();
        } else {
            communicationManager.noNetwork();
        }
    }

    @Override
    public void bindUiElements() {
        customProgressBar = CustomProgressBar.getInstance(this);
        sharedValues = SharedValues.getInstance(this);
        communicationManager = new CommunicationManager(this);
        gallerylist = (ListView) findViewById(R.id.gallerylist);
        categorySelectionSpinner = (Spinner) findViewById(R.id.category_selection);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_write_bar);
        elibraryPojoList = new ArrayList<>();
        // The adapter is built on this exact list, so later clear and addAll calls on
        // elibraryPojoList change what the ListView shows.
        elibraryAdapter = new ElibraryAdapter(this, android.R.layout.simple_list_item_1, elibraryPojoList);
        gallerylist.setAdapter(elibraryAdapter);

        gallerylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the currently filtered list, so the id sent is the one for the
                // tapped, visible row.
                startActivity(new Intent(ElibraryActivity.this, ViewLibraryActivity.class).putExtra("subjectid",
                        elibraryPojoList.get(position).getEsubjectid()));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    public void getLibrary() {
        // The dialog is dismissed in both onResponse and onFailure, so each request ends with it
        // closed.
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);

        // School and branch ids are read from SharedValues, where they were stored before this
        // screen. The call runs asynchronously and the views are updated only in the callbacks.
        Call<ElibraryPojo> responseBeanCall = webApi.mobileGetAllElibrarySubject(sharedValues.getData(SharedValues.schoolId),
                sharedValues.getData(SharedValues.branchId));

        responseBeanCall.enqueue(new Callback<ElibraryPojo>() {
            @Override
            public void onResponse(Call<ElibraryPojo> call, Response<ElibraryPojo> response) {

                // Only HTTP 200 is treated as data; any other status shows the same toast as an
                // empty result.
                if (response.code() == HttpsURLConnection.HTTP_OK) {

                    ElibraryPojo elibraryPojo = response.body();
                    List<ElibraryPojo.TableBean> elibraryPojoTable = elibraryPojo.getTable();
                    // Only a non-empty table reveals the bottom bar and builds the spinner.
                    if (elibraryPojoTable.size() > 0) {
                        bottomLinearLayout.setVisibility(View.VISIBLE);
                        List<String> nameStringList = new ArrayList<>();
                        for (ElibraryPojo.TableBean tableBean : elibraryPojoTable) {
                            nameStringList.add(tableBean.getTitle());
                        }
                        // HashSet drops duplicate titles but keeps no fixed order. For example,
                        // titles Maths, Maths, Science give two categories, and with the prompt
                        // inserted at index 0 the spinner holds three entries.
                        Set<String> hashsetList = new HashSet<String>(nameStringList);
                        List<String> categoryList = new ArrayList<>();
                        categoryList.addAll(hashsetList);
                        categoryList.add(0, "Select Category");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ElibraryActivity.this,
                                android.R.layout.simple_dropdown_item_1line, categoryList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        categorySelectionSpinner.setAdapter(adapter);

                        categorySelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Position 0 is the "Select Category" prompt, so choosing it
                                // restores every row from the response.
                                if (position == 0) {
                                    elibraryPojoList.clear();
                                    elibraryPojoList.addAll(elibraryPojoTable);
                                    elibraryAdapter.notifyDataSetChanged();
                                } else {

                                    elibraryPojoList.clear();
                                    for (ElibraryPojo.TableBean tableBean : elibraryPojoTable) {

                                        // Other positions keep only rows whose title equals the
                                        // chosen entry. In the example above, choosing Maths
                                        // leaves two rows.
                                        if (categorySelectionSpinner.getItemAtPosition(position).equals(tableBean.getTitle()))
                                            elibraryPojoList.add(tableBean);
                                    }
                                    elibraryAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(ElibraryActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ElibraryActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                }
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<ElibraryPojo> call, Throwable t) {

                Log.e("", "onFailure: " + t.getMessage());
                customProgressBar.dismissDialog();
                Toast.makeText(ElibraryActivity.this, "No record found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the firstTime flag in SharedValues is true, coming back to this screen closes it
        // instead of showing it.
        if (sharedValues.getBooleanData(SharedValues.firstTime)) {
            finish();
        }
    }

    /**
     * Renders each subject row with its title, its document count, its date and an image. The list
     * it holds is the activity's elibraryPojoList itself.
     */
    public class ElibraryAdapter extends ArrayAdapter<ElibraryPojo.TableBean> {
        Activity context;
        List<ElibraryPojo.TableBean> elibraryPojoList;
        String encodedUrl;

        public ElibraryAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<ElibraryPojo.TableBean> elibraryPojoList) {
            super(context, resource, elibraryPojoList);
            this.context = context;
            this.elibraryPojoList = elibraryPojoList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = context.getLayoutInflater();
            ViewHolder holder;

            // Inflates only when no recycled row is offered. The ViewHolder stored as the tag
            // saves repeated findViewById calls when a row is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_elibrary_row, null);
                holder = new ViewHolder();
                holder.rel = (LinearLayout) convertView.findViewById(R.id.lid);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
                holder.addedOn = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Odd positions get light gray and even positions get white, giving alternating
            // stripes. Both branches set a color because a recycled row would otherwise keep its
            // previous one.
            if (position % 2 == 1) {

                holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
            } else {

                holder.rel.setBackgroundColor(Color.WHITE);
            }

            // For example, a title Physics with 4 documents shows as Physics(4).
            holder.txtTitle.setText(elibraryPojoList.get(position).getTitle() + "(" +
                    elibraryPojoList.get(position).getTotalDoc() + ")");
            holder.addedOn.setText(elibraryPojoList.get(position).getOndate1());
            elibraryPojoList.get(position).getSubjectimage();
            // getImages indexes the outer elibraryPojoList with the same position, which is valid
            // because it is the same list this adapter holds.
            getImages(holder.imageView, position);
            return convertView;
        }

        public class ViewHolder {
            LinearLayout rel;
            ImageView imageView;
            TextView txtTitle, addedOn;
        }
    }

    /**
     * Loads the subject image for the given position with Glide. It shows the nosubject drawable
     * while loading and when loading fails, and dontAnimate makes the image appear without a
     * transition animation.
     */
    public void getImages(ImageView imageView, int position) {

        Glide.with(ElibraryActivity.this)
                .load(elibraryPojoList.get(position).getSubjectimage())
                .placeholder(R.drawable.nosubject)
                .error(R.drawable.nosubject)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
