/*
 * Robolectric tests for the personal comments, chat reply, events, gallery album and photo
 * screens, each run after the login done in the @Before method. Screens are either built directly
 * or reached through follow, which asserts and builds the activity the last click started. loaded
 * and waitFor poll until asynchronous replies fill the adapters. Some tests point
 * CommunicationManager.finalUrl at an unreachable address, or use a bareServer with fixed bodies,
 * to drive failure paths. Files written to the cache or to external storage are compared byte for
 * byte with what the server serves.
 */
package com.sydabex.sanskar.stosacademypune;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.sun.net.httpserver.HttpServer;

import models.CommentsReplyBean;
import models.NewFullScreenImageAdapter;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import support.RetrofitBuilder;
import support.SharedValues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsGalleryTest extends AppHarness {

    /** Logs in and lets the main screen store the server's date, as the app does before any screen here. */
    @Before
    public void session() {
        // MainActivity is built from the Intent that the login with these credentials starts, so
        // it receives the same extras.
        Robolectric.buildActivity(MainActivity.class, waitForStart(typeLogin("parent1", "pass123"))).setup();
        // Every test here depends on serverDate, so setup blocks until MainActivity has stored a
        // non-empty value.
        waitFor("server date", () -> !SharedValues.getInstance(RuntimeEnvironment.getApplication()).getData(SharedValues.serverDate).isEmpty());
    }

    /**
     * Builds each row with getView and no convertView and reads one TextView from it; for example,
     * tv_category gives the sender names from top to bottom.
     */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = waitForStart(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static ListView loaded(Activity a, int id) {
        ListView list = a.findViewById(id);
        // Requires at least one row as well as an adapter, so a list that is still empty does not
        // pass.
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Opens the comments screen, clicks the first comment, follows it to its chat, and waits until
     * the chat has rows.
     */
    private static DisplayChat openChat() {
        PersonalComment_Activity comments = Robolectric.buildActivity(PersonalComment_Activity.class).setup().get();
        ListView list = loaded(comments, R.id.list1);
        shadowOf(list).performItemClick(0);
        DisplayChat chat = follow(comments, DisplayChat.class);
        loaded(chat, R.id.lv_chat);
        return chat;
    }

    private static void send(DisplayChat chat, String text, int rows) {
        ((EditText) chat.findViewById(R.id.et_reply)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        ListView lv = chat.findViewById(R.id.lv_chat);
        // Waiting for an exact total tells the test that the reply's round trip has finished and
        // the list was refreshed.
        waitFor(rows + " messages", () -> lv.getAdapter().getCount() == rows);
    }

    @Test
    public void commentsOfTheStudentListed() {
        PersonalComment_Activity a = Robolectric.buildActivity(PersonalComment_Activity.class).setup().get();
        ListView list = loaded(a, R.id.list1);
        assertEquals(Arrays.asList("Anita Deshmukh", "Vikram Rao", "Anita Deshmukh"), column(list, R.id.tv_category));
        assertEquals("Comment from", column(list, R.id.tv_seen1).get(0));
        // Dates use the English pattern EEE dd MMM yyyy; the first comment is three days old and
        // shows 03:20 PM as its time.
        assertEquals(LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH)),
                column(list, R.id.tv_date_new).get(0));
        assertEquals("03:20 PM", column(list, R.id.tv_date).get(0));

        // A second comments screen is loaded only to check whether it disturbs the first screen's
        // adapter.
        loaded(Robolectric.buildActivity(PersonalComment_Activity.class).setup().get(), R.id.list1);
        assertSame("a later comments screen doesn't take over this one's rows", a, list.getAdapter().getView(0, null, list).getContext());
    }

    @Test
    public void refreshWithoutRecordsEmptiesTheListAndRunsOncePerBroadcast() throws Exception {
        ActivityController<PersonalComment_Activity> screen = Robolectric.buildActivity(PersonalComment_Activity.class).setup();
        PersonalComment_Activity a = screen.get();
        ListView list = loaded(a, R.id.list1);
        TextView report = a.findViewById(R.id.tv_report);
        // An old server date makes the refresh below find no records, which should clear the list
        // and show the report text.
        SharedValues.getInstance(a).saveData(SharedValues.serverDate, "2000-01-01");
        // The refresh is a local broadcast of DISPLAY_MESSAGE_ACTION with an empty inactive extra.
        Intent refresh = new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION).putExtra("inactive", "");
        LocalBroadcastManager.getInstance(a).sendBroadcast(refresh);
        waitFor("the no-records text", report::isShown);
        assertNull(list.getAdapter());

        // Two full restart cycles; the count below then shows whether one broadcast still starts
        // only one fetch.
        for (int i = 0; i < 2; i++) {
            screen.pause().stop().restart().start().resume(); // as after opening a comment and coming back
        }
        // A bound socket that never answers keeps the fetch hanging, so it can be counted among
        // the running calls.
        try (ServerSocket silent = new ServerSocket(0)) {
            CommunicationManager.finalUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            // sendBroadcastSync runs the receivers before returning, so their calls are already
            // dispatched when counted.
            LocalBroadcastManager.getInstance(a).sendBroadcastSync(refresh);
            // Reads the OkHttp client behind the shared Retrofit instance for this URL, to inspect
            // its in-flight calls.
            Dispatcher calls = ((OkHttpClient) RetrofitBuilder.getInstance().getRetrofit(CommunicationManager.finalUrl).callFactory()).dispatcher();
            assertEquals(1, calls.runningCalls().stream().filter(c -> c.request().url().encodedPath().endsWith("mobile_GetStudentPersonalComment")).count());
            // Cancels the hanging call before the socket is closed.
            calls.cancelAll();
        }
    }

    @Test
    public void eventsCountKeptWhenTheClearReplyHasNoMessage() throws Exception {
        // The clear-count path is answered with an empty JSON array, and every other path with an
        // empty Table object.
        HttpServer bare = bareServer(path -> path.endsWith("Mobile_ClearNotificationCount") ? "[]" : "{\"Table\":[]}");
        try {
            // Seeds the stored event count with 2, to see whether a clear reply without a message
            // changes it.
            SharedValues.getInstance(RuntimeEnvironment.getApplication()).saveIntData(SharedValues.EVENT, 2);
            Event_Activity a = Robolectric.buildActivity(Event_Activity.class).setup().get();
            TextView report = a.findViewById(R.id.tv_report);
            waitFor("the no-records text", () -> "No records found".contentEquals(report.getText()));
            // Waits for the calls, then idles so that callbacks they posted to the main thread run
            // before the count is read.
            waitForCalls();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, SharedValues.getInstance(a).getIntData(SharedValues.EVENT));
        } finally {
            // Stopped with no delay, in finally, so the server never outlives the test.
            bare.stop(0);
        }
    }

    @Test
    public void chatShowsThreadAndTakesTextReply() {
        DisplayChat chat = openChat();
        assertEquals("Anita Deshmukh", ((TextView) chat.findViewById(R.id.tv_staffName)).getText().toString());
        assertEquals("Aarav counted to twenty on his own today. Please practise with him at home.",
                ((TextView) chat.findViewById(R.id.tv_comment)).getText().toString());
        ListView lv = chat.findViewById(R.id.lv_chat);
        assertEquals(Arrays.asList("He also helped a friend with the puzzle.", "Thank you! We count the stairs every evening.",
                "Here is the painting he made afterwards."), column(lv, R.id.tv_chatMessage));
        // The three existing rows sit on alternating sides: START, END, START.
        assertArrayEquals(new int[]{Gravity.START, Gravity.END, Gravity.START}, gravities(lv));

        // Sending with an empty box is refused with a toast.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());

        // Sent with surrounding spaces; the fourth row must show the text trimmed, at END, and the
        // input must be cleared.
        send(chat, "  See you on Monday  ", 4);
        assertEquals("See you on Monday", column(lv, R.id.tv_chatMessage).get(3));
        assertEquals(Gravity.END, gravities(lv)[3]);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_reply)).getText().toString());
    }

    private static int[] gravities(ListView lv) {
        int[] out = new int[lv.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            // The mask keeps only the horizontal bits, including relative START and END, so
            // vertical gravity does not affect the comparison.
            out[i] = ((LinearLayout) lv.getAdapter().getView(i, null, lv).findViewById(R.id.ll_chatRow)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        }
        return out;
    }

    @Test
    public void chatReplyWithImageAndFullScreenImages() throws Exception {
        DisplayChat chat = openChat();
        File picked = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 4x4 PNG is written to the cache dir as the image to pick; its bytes are kept to
            // compare with the uploaded copy.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] png = Files.readAllBytes(picked.toPath());
        chat.findViewById(R.id.iv_attach).performClick();
        // The attach icon must start a GET_CONTENT pick for a result, which is then fed back with
        // the file's Uri.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // An empty text with an image attached is still sent, so the row count grows to 4.
        send(chat, "", 4);
        ListView lv = chat.findViewById(R.id.lv_chat);
        View row = lv.getAdapter().getView(3, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chatImage).getVisibility());
        CommentsReplyBean.TableBean sent = (CommentsReplyBean.TableBean) lv.getAdapter().getItem(3);
        // The new row's image name is a URL; fetching it must return exactly the picked bytes, so
        // the upload kept the file intact.
        try (InputStream in = new URL(sent.getImagename()).openStream()) {
            assertArrayEquals(png, readAll(in));
        }
        // The attachment was used by the send, so a second send with an empty box is refused
        // again.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.iv_chatImage).performClick();
        Intent full = waitForStart(chat);
        assertEquals(NewFullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        // The chat holds two images, the earlier painting and this one, so the new image opens at
        // position 1 of two.
        assertEquals(1, full.getIntExtra("position", -1));
        List<?> images = (List<?>) full.getSerializableExtra("galleryList");
        assertEquals(2, images.size());
        ViewPager pager = Robolectric.buildActivity(NewFullScreenViewActivity.class, full).setup().get().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the position passed in the Intent.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void fullScreenImageWithABadAddressShowsNoEarlierPagesImage() {
        CommentsReplyBean.TableBean good = new CommentsReplyBean.TableBean(), bad = new CommentsReplyBean.TableBean();
        good.setImagename(CommunicationManager.finalUrl.replace("api/", "files/photos/purple.png"));
        // A bare file name with no scheme or host is the bad address.
        bad.setImagename("painting.png");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        NewFullScreenImageAdapter adapter = new NewFullScreenImageAdapter(a, Arrays.asList(good, bad));
        ImageView first = ((View) adapter.instantiateItem(pager, 0)).findViewById(R.id.imgDisplay);
        waitFor("first page's image", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso delivers in timed batches
            // The first page counts as loaded once its drawable is neither the placeholder nor the
            // error icon.
            return !Arrays.asList(R.drawable.no_photo_icon, R.drawable.default_imagethumb).contains(shadowOf(first.getDrawable()).getCreatedFromResId());
        });
        // Instantiated after the first image has loaded, so a leftover of that image would show
        // here instead of the error icon.
        ImageView second = ((View) adapter.instantiateItem(pager, 1)).findViewById(R.id.imgDisplay);
        assertEquals(R.drawable.no_photo_icon, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedReplyKeepsTheText() {
        DisplayChat chat = openChat();
        // Port 1 on loopback refuses the connection, so the reply fails.
        CommunicationManager.finalUrl = "http://127.0.0.1:1/api/";
        ((EditText) chat.findViewById(R.id.et_reply)).setText("Lost reply");
        chat.findViewById(R.id.btn_send).performClick();
        waitForToast("Something went wrong,please try again");
        assertEquals("Lost reply", ((EditText) chat.findViewById(R.id.et_reply)).getText().toString());
        // No row is added on failure: still the three original messages.
        assertEquals(3, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
    }

    /**
     * Copies the stream in 4096-byte chunks; read returns -1 at end of stream, and never 0 for a
     * non-empty buffer, so the loop ends there.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void eventsOfTheClassThisYearAndTheirDetails() {
        Event_Activity a = Robolectric.buildActivity(Event_Activity.class).setup().get();
        ListView list = loaded(a, R.id.list1);
        // The four events in server order; the second one, Sports Day, is opened below.
        assertEquals(Arrays.asList("Annual Day", "Sports Day", "Nursery Parents Meet", "Grandparents Day"), column(list, R.id.tvEventName));
        assertEquals("Invited by - Vikram Rao", column(list, R.id.tvInvitedBy).get(1));
        assertEquals("08:30AM", column(list, R.id.tvEventTime).get(1));

        shadowOf(list).performItemClick(1);
        EventDetailsActivity d = follow(a, EventDetailsActivity.class);
        assertEquals("Sports Day", ((TextView) d.findViewById(R.id.tv_diary_titleV)).getText().toString());
        assertEquals("Races and games on the school ground. Children should wear the house T-shirt.",
                ((TextView) d.findViewById(R.id.tv_diary_descV)).getText().toString());
        assertEquals("Vikram Rao", ((TextView) d.findViewById(R.id.tv_diary_postedbyV)).getText().toString());
        // Only the time at the end of the end-time field is checked.
        assertTrue(((TextView) d.findViewById(R.id.tv_diary_event_endV)).getText().toString().endsWith("12:00 PM"));
    }

    /**
     * Builds the album list screen and waits for its rows.
     */
    private static GalleryListActivity albums() {
        GalleryListActivity a = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
        loaded(a, R.id.gallerylist);
        return a;
    }

    @Test
    public void albumsFilteredByCategory() {
        GalleryListActivity a = albums();
        ListView list = a.findViewById(R.id.gallerylist);
        Spinner categories = a.findViewById(R.id.category_selection);
        // Three spinner entries; index 2 is Celebrations and narrows the list to two albums.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals(Arrays.asList("Sports Day Practice", "Annual Day Rehearsal", "Festival of Lights"), column(list, R.id.tv_title));
        assertEquals(Arrays.asList("1", "3", "1"), column(list, R.id.tvLikeCount));

        categories.setSelection(2);
        waitFor("filter", () -> list.getAdapter().getCount() == 2);
        assertEquals("Celebrations", categories.getSelectedItem());
        assertEquals(Arrays.asList("Annual Day Rehearsal", "Festival of Lights"), column(list, R.id.tv_title));

        // Row 1 of the filtered list is Festival of Lights, whose album id is 2.
        shadowOf(list).performItemClick(1);
        Intent album = waitForStart(a);
        assertEquals(GalleryDisplayActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("2", album.getStringExtra("albumId"));

        // Index 0 brings back all three albums.
        categories.setSelection(0);
        waitFor("all albums", () -> list.getAdapter().getCount() == 3);
    }

    /**
     * Opens row 1 of the unfiltered list, Annual Day Rehearsal, and waits until its three photos
     * are in the grid.
     */
    private static GalleryDisplayActivity album1() {
        GalleryListActivity list = albums();
        shadowOf((ListView) list.findViewById(R.id.gallerylist)).performItemClick(1);
        GalleryDisplayActivity a = follow(list, GalleryDisplayActivity.class);
        GridView grid = a.findViewById(R.id.grid_view);
        waitFor("photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return a;
    }

    /**
     * Clicking a grid cell opens a dialog; option is the id of the view to click in it. The tests
     * below expect takePhoto_TextView to download and choosePhoto_TextView to open full screen.
     */
    private static void choose(GalleryDisplayActivity a, int photo, int option) {
        GridView grid = a.findViewById(R.id.grid_view);
        grid.performItemClick(null, photo, photo);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * Grants both storage permissions on the shadow application, so a download does not stop at a
     * permission request.
     */
    private static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void photoDownloadedToTheAttachmentFolder() throws Exception {
        grantStorage();
        GalleryDisplayActivity a = album1();
        choose(a, 1, R.id.takePhoto_TextView);
        waitForToast("Download Completed. File downloaded to path - storage/SchoolDiary");
        // The file is looked up in SchoolDiary under Robolectric's external storage directory, and
        // exactly one file must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SchoolDiary").listFiles();
        assertEquals(1, saved.length);
        // Photo 1 is Costumes, so the file name starts with that title and ends with .png.
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("Costumes_") && saved[0].getName().endsWith(".png"));
        // The saved bytes must equal purple.png, served from the files path next to api/.
        try (InputStream in = new URL(CommunicationManager.finalUrl.replace("api/", "files/photos/purple.png")).openStream()) {
            assertArrayEquals(readAll(in), Files.readAllBytes(saved[0].toPath()));
        }
    }

    @Test
    public void downloadWaitsForTheStoragePermission() {
        GalleryDisplayActivity a = album1();
        choose(a, 0, R.id.takePhoto_TextView);
        // Without grantStorage the screen requests permissions instead, with write storage first.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Request code 200 is passed to the callback; with both permissions denied, the screen
        // shows a toast and creates no folder.
        a.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is compulsory", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SchoolDiary").exists());

        grantStorage();
        // A later grant through the same callback resumes the download of photo 0, Stage practice.
        a.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForToast("Download Completed. File downloaded to path - storage/SchoolDiary");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SchoolDiary").listFiles()[0].getName().startsWith("Stage practice_"));
    }

    @Test
    public void fullScreenPhotoLikedAndShared() {
        grantStorage();
        GalleryDisplayActivity a = album1();
        choose(a, 1, R.id.choosePhoto_TextView);
        FullScreenViewActivity full = follow(a, FullScreenViewActivity.class);
        // The pager can hold several pages, so the Costumes page is found by its title.
        View page = page(full, "Costumes");
        assertEquals(R.drawable.heart_unlike, heart(page));
        page.findViewById(R.id.iv_like).performClick();
        // The like request must finish before the later reopen can reflect it.
        waitForCalls();

        page.findViewById(R.id.iv_share).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(full).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The streamed file must exist and have content, so the image was written before sharing.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        GalleryDisplayActivity again = album1();
        choose(again, 1, R.id.choosePhoto_TextView);
        // Reopening the same photo shows the heart as liked, so the like reached the server.
        assertEquals(R.drawable.heart_like, heart(page(follow(again, FullScreenViewActivity.class), "Costumes")));
    }

    /**
     * Returns the resource id the like icon's drawable was created from, for example heart_like or
     * heart_unlike.
     */
    private static int heart(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    private static View page(FullScreenViewActivity full, String title) {
        ViewPager pager = full.findViewById(R.id.pager);
        // A one-element array, because the lambda cannot assign to a local variable.
        final View[] found = new View[1];
        waitFor("page " + title, () -> {
            // Only the pager's current children are searched, so the wait lasts until the matching
            // page has been attached.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View p = pager.getChildAt(i);
                if (title.contentEquals(((TextView) p.findViewById(R.id.photoName)).getText())) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
