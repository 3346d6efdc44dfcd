/*
 * Shows one teacher comment passed in through Intent extras, loads its reply thread from the
 * server into a list, and posts new replies. bindUiElements must run first, since it finds the
 * views, reads the stored school, branch, year and student ids, and creates the helpers every
 * later step uses. A reply may be text, an image or both. Picking an image copies it into the
 * cache and records the file on replyBean. postCommentReply sends everything as one multipart
 * request, and on success clears the input and calls downloadChat again so the new message
 * appears. ChatAdapter draws each message and sends image taps to viewImage.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.CommentsReplyBean;
import models.ResponseBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.CustomProgressBar;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

/**
 * Shows one personal comment with its reply thread, and lets the parent reply with text and an
 * optional image.
 */
public class DisplayChat extends AppCompatActivity implements ICommonUtilities {

    /**
     * Request code checked in onActivityResult to pick out the result of the image chooser.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    TextView tv_header, tv_postedByK, tv_staffName, tv_dateAdded, tv_Time, tv_comment;
    ImageView ivStaffPic, iv_attach;
    ListView lv_chat;
    EditText et_reply;
    Button btn_back, btn_send;
    Typeface mTypeFace;
    CustomProgressBar customProgressBar;
    CommunicationManager cmMgr;
    SharedValues sharedValues;
    String schoolid, branchid, yearid, studentid;
    /**
     * These are replaced from Intent extras in onCreate. A missing extra makes the field null
     * rather than the empty default shown here.
     */
    String mAddedon = "", mComment = "", mTitle = "", mCommentId = "", mStaffId = "", mStaffName = "", staffPhotoUrl = "";

    /**
     * Last thread loaded by downloadChat. It stays null until the first successful load, and
     * viewImage filters it.
     */
    List<CommentsReplyBean.TableBean> tableBeanList;
    /**
     * Holds the reply being written; its localImageName is the picked image copied to the cache.
     */
    CommentsReplyBean.TableBean replyBean = new CommentsReplyBean.TableBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_chat);
        // Must come before the extras are used, because the views and helpers it sets up are
        // needed for the rest of onCreate.
        bindUiElements();

        Intent intent = getIntent();
        mAddedon = intent.getStringExtra("mAddedon");
        mComment = intent.getStringExtra("mComment");
        mTitle = intent.getStringExtra("mTitle");
        mCommentId = intent.getStringExtra("mCommentId");
        mStaffId = intent.getStringExtra("mStaffId");
        mStaffName = intent.getStringExtra("mStaffName");
        staffPhotoUrl = intent.getStringExtra("URL");

        tv_postedByK.setText(mTitle);
        tv_staffName.setText(mStaffName);
        tv_comment.setText(mComment);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // comment tappable.
        Linkify.addLinks(tv_comment, Linkify.ALL);
        // Same date format as the comment list: the first four parts are the date and the last
        // 8 characters the time.
        String[] arrDateTime = mAddedon.split(" ");
        tv_dateAdded.setText(arrDateTime[0] + " " + arrDateTime[1] + " " + arrDateTime[2] + " " + arrDateTime[3]);
        // substring(length - 8, length) keeps the last 8 characters. For a 20-character value that
        // is characters 12 to 19.
        tv_Time.setText(mAddedon.substring(mAddedon.length() - 8, mAddedon.length()));

        // A null URL and an empty URL both show the placeholder directly, without starting a load.
        if (staffPhotoUrl != null && !staffPhotoUrl.equals("")) {
            // Glide shows the placeholder while loading and again on error, and loads the photo at
            // 60 by 60 pixels.
            Glide.with(this).load(staffPhotoUrl).placeholder(R.drawable.no_photo_icon).error(R.drawable.no_photo_icon).override(60, 60).into(ivStaffPic);
        } else {
            ivStaffPic.setImageResource(R.drawable.no_photo_icon);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PICK_IMAGE_REQUEST);
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a reply made only of spaces counts as empty.
                String strComment = et_reply.getText().toString().trim();
                // A reply needs text or a picked image. With an image and no text, an empty
                // comment string is still sent.
                if (strComment.length() == 0 && replyBean.getLocalImageName() == null) {
                    Toast.makeText(DisplayChat.this, "Please enter comment", Toast.LENGTH_SHORT).show();
                } else if (cmMgr.isOnline(DisplayChat.this)) {
                    postCommentReply(strComment);
                } else {
                    Toast.makeText(DisplayChat.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The thread loads only when online. Offline, the screen shows just the comment and a
        // toast.
        if (cmMgr.isOnline(this)) {
            downloadChat();
        } else {
            Toast.makeText(DisplayChat.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the reply thread of this comment and shows it in the order the server sends it.
     */
    private void downloadChat() {
        // Shown here and dismissed in both callbacks. postCommentReply dismisses its own dialog
        // before calling this again, so the two dialogs never overlap.
        customProgressBar.showDialog();
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        // The thread is selected by staff id and comment id, within the stored school, branch and
        // year.
        Call<CommentsReplyBean> listCall = webApi.mobileGetCommentsfromPersonalComment(schoolid, branchid, yearid, mStaffId, mCommentId);
        listCall.enqueue(new Callback<CommentsReplyBean>() {
            @Override
            public void onResponse(Call<CommentsReplyBean> call, Response<CommentsReplyBean> response) {
                Log.e("", "onResponse code: " + response.code());
                // Only status 200 replaces the adapter. Any other status leaves the previous list
                // on screen.
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    tableBeanList = response.body().getTable();
                    // A new adapter is built on every load, so after a reply the whole list is
                    // rebuilt from the fresh tableBeanList. The simple_list_item_1 layout only
                    // satisfies the ArrayAdapter constructor; getView inflates its own row layout.
                    ChatAdapter chatAdapter = new ChatAdapter(DisplayChat.this, android.R.layout.simple_list_item_1, tableBeanList);
                    lv_chat.setAdapter(chatAdapter);
                }
                customProgressBar.dismissDialog();
            }

            @Override
            public void onFailure(Call<CommentsReplyBean> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
            }
        });
    }

    /**
     * Posts the reply text and, when one was picked, its image; on success the box is cleared
     * and the thread reloaded.
     */
    private void postCommentReply(String strComment) {
        customProgressBar.showDialog();
        MediaType textType = MediaType.parse("text/plain");
        // The file set by onActivityResult, or null when no image has been picked.
        File imageFile = replyBean.getLocalImageName();
        String imageName = "";
        // imageName and imageStatus tell the server whether an image is included. With no image
        // they stay an empty name and NotAvailable, and imagePart stays null.
        String imageStatus = "NotAvailable";
        MultipartBody.Part imagePart = null;
        if (imageFile != null) {
            imageName = imageFile.getName();
            imageStatus = "Available";
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            imagePart = MultipartBody.Part.createFormData("image", imageFile.getName(), imageBody);
        }

        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getInstance();
        Retrofit retrofit = retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);
        WebApi webApi = retrofit.create(WebApi.class);
        // Each value is wrapped as its own text/plain part. The arguments are positional, so their
        // order must match the WebApi method.
        Call<List<ResponseBean>> listCall = webApi.mobilePostCommentsReply(
                RequestBody.create(textType, schoolid),
                RequestBody.create(textType, branchid),
                RequestBody.create(textType, yearid),
                RequestBody.create(textType, mStaffId),
                RequestBody.create(textType, mCommentId),
                RequestBody.create(textType, studentid),
                RequestBody.create(textType, strComment),
                RequestBody.create(textType, imageName),
                RequestBody.create(textType, imageStatus),
                imagePart);
        listCall.enqueue(new Callback<List<ResponseBean>>() {
            @Override
            public void onResponse(Call<List<ResponseBean>> call, Response<List<ResponseBean>> response) {
                customProgressBar.dismissDialog();
                int resCode = response.code();
                List<ResponseBean> responseBeanList = response.body();
                Log.e("", "onResponse code: " + resCode);
                // Success here is read from the first bean's getMessage. The size check keeps
                // get(0) from running on an empty list.
                if (resCode == HttpsURLConnection.HTTP_OK && responseBeanList.size() > 0 && responseBeanList.get(0).getMessage().equalsIgnoreCase("success")) {
                    et_reply.setText("");
                    // Clearing the file and resetting the icon make the next send text-only unless
                    // another image is picked.
                    replyBean.setLocalImageName(null);
                    iv_attach.setImageResource(R.drawable.attachment);
                    downloadChat();
                } else {
                    Toast.makeText(DisplayChat.this, "Something went wrong,please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ResponseBean>> call, Throwable t) {
                customProgressBar.dismissDialog();
                Log.e("failed", "yes " + t.getMessage() + " === " + t.toString());
                Toast.makeText(DisplayChat.this, "Something went wrong,please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored, and any image picked earlier
        // stays attached.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            // Each pick gets a new cache file named from the current time in milliseconds, always
            // ending in .jpg whatever the picked type. The upload later sends this copy, not the
            // original URI.
            File imageFile = new File(getCacheDir(), "reply_" + System.currentTimeMillis() + ".jpg");
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                OutputStream outputStream = new FileOutputStream(imageFile);
                // Copies up to 1024 bytes per read. read returns -1 at end of stream, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                inputStream.close();
                // replyBean and the green icon change only after the whole copy has finished. An
                // IOException leaves the earlier state in place.
                replyBean.setLocalImageName(imageFile);
                iv_attach.setImageResource(R.drawable.attachment_green);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the images of the thread full screen, starting at the tapped one.
     */
    private void viewImage(CommentsReplyBean.TableBean tableBean) {
        // Keeps only messages whose image status is Available, in thread order, so the viewer's
        // list matches the images shown in the chat.
        ArrayList<CommentsReplyBean.TableBean> galleryList = new ArrayList<>();
        for (CommentsReplyBean.TableBean bean : tableBeanList) {
            if (bean.getImagestatus().equalsIgnoreCase("Available")) {
                galleryList.add(bean);
            }
        }
        Intent intent = new Intent(DisplayChat.this, NewFullScreenViewActivity.class);
        // The tapped bean comes from tableBeanList, so its index in the filtered list is its place
        // among the images. With images on messages 1 and 3 of five, tapping message 3 gives
        // position 1.
        intent.putExtra("position", galleryList.indexOf(tableBean));
        // The ArrayList goes through putExtra's Serializable overload, so its elements must be
        // serializable too.
        intent.putExtra("galleryList", galleryList);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void bindUiElements() {
        // One typeface loaded from assets is shared by every text view here and by the ChatAdapter
        // rows.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        tv_postedByK = (TextView) findViewById(R.id.tv_postedByK);
        tv_postedByK.setTypeface(mTypeFace);

        tv_staffName = (TextView) findViewById(R.id.tv_staffName);
        tv_staffName.setTypeface(mTypeFace);

        tv_dateAdded = (TextView) findViewById(R.id.tv_DateAdded);
        tv_dateAdded.setTypeface(mTypeFace);

        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_Time.setTypeface(mTypeFace);

        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setTypeface(mTypeFace);

        et_reply = (EditText) findViewById(R.id.et_reply);
        et_reply.setTypeface(mTypeFace);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setTypeface(mTypeFace);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setTypeface(mTypeFace);

        ivStaffPic = (ImageView) findViewById(R.id.ivStaffPic);
        iv_attach = (ImageView) findViewById(R.id.iv_attach);
        lv_chat = (ListView) findViewById(R.id.lv_chat);

        // The ids are read once here and reused by both server calls for as long as this screen is
        // open.
        sharedValues = SharedValues.getInstance(this);
        cmMgr = new CommunicationManager(this);
        schoolid = sharedValues.getData(SharedValues.schoolId);
        branchid = sharedValues.getData(SharedValues.branchId);
        yearid = sharedValues.getData(SharedValues.yearId);
        studentid = sharedValues.getData(SharedValues.studentId);
        // The same progress bar object is shown and dismissed by both downloadChat and
        // postCommentReply.
        customProgressBar = CustomProgressBar.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide animation applies to closing this
        // activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Adapter for the reply thread: the parent's messages on the right, the teacher's on the left.
     */
    public class ChatAdapter extends ArrayAdapter<CommentsReplyBean.TableBean> {
        /**
         * The same list the ArrayAdapter was built with. getView reads each position from it.
         */
        List<CommentsReplyBean.TableBean> chatBeanList;

        public ChatAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<CommentsReplyBean.TableBean> objects) {
            super(context, resource, objects);
            this.chatBeanList = objects;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is none to reuse. The ViewHolder stored in the tag
            // saves repeating the findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_display_chat, null);
                holder = new ViewHolder();
                holder.ll_chatRow = (LinearLayout) convertView.findViewById(R.id.ll_chatRow);
                holder.ll_chatBubble = (LinearLayout) convertView.findViewById(R.id.ll_chatBubble);
                holder.tv_chatMessage = (TextView) convertView.findViewById(R.id.tv_chatMessage);
                holder.tv_chatDate = (TextView) convertView.findViewById(R.id.tv_chatDate);
                holder.iv_chatImage = (ImageView) convertView.findViewById(R.id.iv_chatImage);
                holder.tv_chatMessage.setTypeface(mTypeFace);
                holder.tv_chatDate.setTypeface(mTypeFace);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentsReplyBean.TableBean chatBean = chatBeanList.get(position);
            // "P" marks a message written by the parent.
            if (chatBean.getParentCheck().equalsIgnoreCase("P")) {
                // Both branches set gravity and colour, so a reused row never keeps the other
                // side's alignment or background.
                holder.ll_chatRow.setGravity(Gravity.END);
                holder.ll_chatBubble.setBackgroundColor(Color.parseColor("#DCF8C6"));
            } else {
                holder.ll_chatRow.setGravity(Gravity.START);
                holder.ll_chatBubble.setBackgroundColor(Color.parseColor("#ECECEC"));
            }
            holder.tv_chatMessage.setText(chatBean.getPCcomment());
            holder.tv_chatDate.setText(chatBean.getAddedDate());
            // Only rows whose status is Available show the image and respond to taps. Glide loads
            // getImagename into the view.
            if (chatBean.getImagestatus().equalsIgnoreCase("Available")) {
                holder.iv_chatImage.setVisibility(View.VISIBLE);
                Glide.with(DisplayChat.this).load(chatBean.getImagename())
                        .placeholder(R.drawable.no_photo_icon)
                        .error(R.drawable.no_photo_icon)
                        .into(holder.iv_chatImage);
                holder.iv_chatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewImage(chatBean);
                    }
                });
            } else {
                // Hiding the image and removing the listener matter for reused rows, which may
                // still carry an image row's visibility and listener.
                holder.iv_chatImage.setVisibility(View.GONE);
                holder.iv_chatImage.setOnClickListener(null);
            }
            return convertView;
        }

        /**
         * Holds the looked-up views of one row and is stored as that row's tag.
         */
        public class ViewHolder {
            LinearLayout ll_chatRow, ll_chatBubble;
            TextView tv_chatMessage, tv_chatDate;
            ImageView iv_chatImage;
        }
    }
}
