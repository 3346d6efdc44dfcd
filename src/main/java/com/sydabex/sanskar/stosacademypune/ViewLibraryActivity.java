/*
 * Lists e-library documents for one subject in a two-column grid and lets the user view or
 * download each one. onCreate binds the views, reads the subject id from the intent and, when
 * online, fetches the documents through Retrofit, appending them to a list that the adapter shares
 * by reference. Tapping a row's overflow area stores that row's title and document name in adapter
 * fields, then opens a popup menu whose actions read those fields. Download saves the file under a
 * folder on external storage with a timestamped name, then posts a notification that opens it.
 * While the firstTime shared flag is true, both the tap and the menu actions close the activity
 * instead.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.DocBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.AppConstant;
import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * bindUiElements overrides the ICommonUtilities method; onCreate calls it before anything else
 * touches the fields below.
 */
public class ViewLibraryActivity extends AppCompatActivity implements ICommonUtilities{

    RecyclerView recyclerView;
    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * The same list instance is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    List<DocBean.TableBean> tableBeanList;
    SharedValues sharedValues;
    CustomProgressBar customProgressBar;
    CommunicationManager communicationManager;
    /**
     * Stays 0 when the launching intent carries no "subjectid" extra, and is sent to the server as
     * is.
     */
    int subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_library);

        // Must run before the online check, because it creates communicationManager; swapping the
        // order would dereference a null field.
        bindUiElements();

        //get intent data
        subjectId = getIntent().getIntExtra("subjectid", 0);

        if (communicationManager.isOnline(this)) {
            getDocDetails();
        }else {
            communicationManager.noNetwork();
        }
    }

    /**
     * Shows the progress dialog, then enqueues an asynchronous request keyed by the stored school
     * id, branch id and subjectId. The callbacks run later, and results are appended with addAll,
     * never cleared, so a second call would add the same rows again.
     */
    public void getDocDetails() {
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        Call<DocBean> responseBeanCall = webApi.mobileGetAllElibraryDocumentBySubjectId(sharedValues.getData(SharedValues.schoolId),
                sharedValues.getData(SharedValues.branchId), subjectId);
        responseBeanCall.enqueue(new Callback<DocBean>() {
            @Override
            public void onResponse(Call<DocBean> call, Response<DocBean> response) {
                // Only HTTP 200 counts as success; any other status shows the same "Record not
                // found" toast as an empty table and leaves the grid unchanged.
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    DocBean docBean = response.body();
                    List<DocBean.TableBean> table = docBean.getTable();
                    if (table.size() > 0) {
                        tableBeanList.addAll(table);
                        recyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ViewLibraryActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewLibraryActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path here and again in onFailure, so
                // it never stays open after the request ends.
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<DocBean> call, Throwable t) {
                // Retrofit calls this for network or conversion errors rather than for HTTP error
                // codes, which go to onResponse above.
                Log.e("", "onFailure: " + t.getMessage());
                customProgressBar.dismissDialog();
                Toast.makeText(ViewLibraryActivity.this, "Record not found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindUiElements() {
        customProgressBar = CustomProgressBar.getInstance(this);
        communicationManager = new CommunicationManager(this);
        sharedValues = SharedValues.getInstance(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        tableBeanList = new ArrayList<>();
        // Created empty; rows appear only after getDocDetails succeeds.
        recyclerViewAdapter = new RecyclerViewAdapter(tableBeanList);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default; the slide animation applies to
        // that exit.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        private List<DocBean.TableBean> tableBeanList;

        public RecyclerViewAdapter(List<DocBean.TableBean> tableBeanList) {
            this.tableBeanList = tableBeanList;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_view_library, parent, false);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            // Replaces the inflated params so each cell fills its grid column's width and wraps
            // its content's height.
            layoutView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return rcv;
        }

        /**
         * Shared by all rows, not per item: they hold the values of the row whose overflow was
         * tapped most recently, and downloadFile and the view action read them later.
         */
        String title, documentName;

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, int position) {
            final DocBean.TableBean items = tableBeanList.get(position);
            String documentname = items.getDocumentname();
            // A recycled holder may hold another document: a row whose name is missing or has
            // no dot keeps this title and icon, with no click listener.
            holder.moduleImageView.setImageResource(R.drawable.unknowndoc);
            holder.titleTextView.setText(items.getTitle());
            holder.overFlowRelativeLayout.setOnClickListener(null);

            try {
                if (documentname != null) {
                    // Takes the extension including the dot, which picks the icon below; a name
                    // without a dot makes substring(-1) throw, which the catch swallows.
                    String extension = items.getDocumentname().substring(items.getDocumentname().lastIndexOf("."));
                    // Matching ignores case; for example "report.PDF" gives ".PDF" and the pdf
                    // icon, while "data.tar.gz" gives ".gz" and falls to the unknown icon.
                    if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")) {
                        holder.moduleImageView.setImageResource(R.drawable.excel);
                        holder.titleTextView.setText(items.getTitle());
                    } else if (extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")) {
                        holder.moduleImageView.setImageResource(R.drawable.doc);
                        holder.titleTextView.setText(items.getTitle());
                    } else if (extension.equalsIgnoreCase(".pdf")) {
                        holder.moduleImageView.setImageResource(R.drawable.pdf);
                        holder.titleTextView.setText(items.getTitle());

                    } else if (extension.equalsIgnoreCase(".txt")) {
                        holder.moduleImageView.setImageResource(R.drawable.notepad_doc);
                        holder.titleTextView.setText(items.getTitle());
                    } else {
                        holder.moduleImageView.setImageResource(R.drawable.unknowndoc);
                        holder.titleTextView.setText(items.getTitle());
                    }

                    // Attached only after the extension was parsed without throwing, so any
                    // documentName stored by this listener contains a dot.
                    holder.overFlowRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            title = items.getTitle();
                            // When the flag is set the activity finishes and documentName is left
                            // untouched.
                            if (sharedValues.getBooleanData(SharedValues.firstTime)) {
                                finish();
                            }else {
                                documentName = items.getDocumentname();
                                showPopupMenu(holder.overflow);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            public TextView titleTextView;
            public ImageView moduleImageView;
            public ImageView overflow;
            public RelativeLayout overFlowRelativeLayout;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
                moduleImageView = (ImageView) itemView.findViewById(R.id.docImageView);
                // overflow is only the anchor for the popup; the click itself is caught on the
                // surrounding RelativeLayout.
                overflow = (ImageView) itemView.findViewById(R.id.overflow);
                overFlowRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.overflow_RelativeLayout);
            }
        }

        /**
         * Builds a target file from the stored title and documentName, refuses it if it resolves
         * outside the attachment folder, then downloads with a horizontal progress dialog.
         */
        private void downloadFile() {

            //File Name
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss");
            String date = simpleDateFormat.format(new Date());
            // The name is title, underscore, the formatted time, then the extension with its dot;
            // for example title "Notes" and a name ending ".pdf" gives
            // "Notes_<dd-MM-yyyy_HH:mm:ss>.pdf". The substring cannot throw here, because
            // documentName is only set from rows whose extension already parsed.
            final String fileName  = title+ "_" + date + documentName.substring(documentName.lastIndexOf("."));

            //Folder creation
            final File directoryFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.str_attachment_folder_name));
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
            //File creation
            final File target = new File(directoryFile, fileName);
            // The title comes from the server and may contain separators or "../" segments that
            // point outside the folder; such targets show "Download Failed" and nothing is
            // fetched.
            if (!isInsideFolder(directoryFile, target)) {
                Toast.makeText(ViewLibraryActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }

            ProgressDialog prgDialog = new ProgressDialog(ViewLibraryActivity.this);
            prgDialog.setMessage("Downloading. Please wait...");
            prgDialog.setIndeterminate(false);
            prgDialog.setMax(100);
            prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prgDialog.setCancelable(false);
            AQuery aQuery = new AQuery(ViewLibraryActivity.this);
            // Backslashes in the document path become forward slashes before it is used as the
            // URL; AQuery writes to target and drives the dialog's progress.
            aQuery.progress(prgDialog).download(documentName.replace("\\", "/"), target, new AjaxCallback<File>() {

                @Override
                public void callback(String url, File object, AjaxStatus status) {
                    super.callback(url, object, status);
                    // A null file means the download did not produce a result, so only the failure
                    // toast is shown.
                    if (object != null) {
                        Toast.makeText(ViewLibraryActivity.this, "Download Completed. File downloaded to path - storage/" + getResources().getString(R.string.str_attachment_folder_name), Toast.LENGTH_LONG).show();
                        AppConstant.showFilesInGallery(ViewLibraryActivity.this, object);
                        //Show notification
                        int icon = R.drawable.app_icon;
                        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        //open file
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(target), "*/*");
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
                        // code 0, so the notification opens this download's file rather than an
                        // earlier one.
                        PendingIntent contentIntent = PendingIntent.getActivity(ViewLibraryActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        //set notification
                        NotificationCompat.Builder myNotification = new NotificationCompat.Builder(ViewLibraryActivity.this);
                        myNotification.setSmallIcon(icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText("File saved in " + getString(R.string.str_attachment_folder_name) + " folder").setAutoCancel(true).setSound(uri);
                        myNotification.setContentIntent(contentIntent);
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification note = myNotification.build();
                        note.defaults |= Notification.DEFAULT_VIBRATE;
                        note.defaults |= Notification.DEFAULT_SOUND;
                        // The fixed id 0 makes each completed download's notification replace the
                        // previous one instead of stacking.
                        mNotificationManager.notify(0, note);
                    } else {
                        Toast.makeText(ViewLibraryActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Compares canonical paths, so "." and ".." segments are resolved first; for example
         * folder "/sdcard/Docs" and file "/sdcard/Docs/../x.pdf" give "/sdcard/x.pdf", which does
         * not start with "/sdcard/Docs/", so the result is false. The trailing separator stops a
         * sibling such as "/sdcard/Docs2" from matching, and an IOException also yields false.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public int getItemCount() {
            // Reads the list shared with the activity, so it reflects rows appended by
            // getDocDetails.
            return tableBeanList.size();
        }


        /**
         * Showing popup menu when tapping on 3 dots
         */
        private void showPopupMenu(View view) {
            // inflate menu
            PopupMenu popup = new PopupMenu(ViewLibraryActivity.this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_album, popup.getMenu());
            // A new listener per popup; it reads title and documentName at click time, not at
            // creation.
            popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
            popup.show();
        }

        /**
         * Click listener for popup menu items
         */
        class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

            public MyMenuItemClickListener() {
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // true marks the item as handled; unknown ids return false so the menu can pass
                // them on.
                boolean isClicked = true;
                switch (menuItem.getItemId()) {
                    case R.id.action_download:
                        // The firstTime check is repeated here, so the flag is read again when the
                        // item is picked, not only when the popup opened.
                        if (sharedValues.getBooleanData(SharedValues.firstTime)) {
                            finish();
                        }else {
                            downloadFile();
                        }
                        break;
                    case R.id.action_view:
                        if (sharedValues.getBooleanData(SharedValues.firstTime)) {
                            finish();
                        }else {
                            Intent viewIntent = new Intent(ViewLibraryActivity.this, ViewDocActivity.class);
                            // Passes documentName unchanged, without the backslash-to-slash
                            // conversion that downloadFile applies.
                            viewIntent.putExtra("url", documentName);
                            startActivity(viewIntent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                        break;
                    default:
                        isClicked = false;
                }
                return isClicked;
            }
        }
    }
}
