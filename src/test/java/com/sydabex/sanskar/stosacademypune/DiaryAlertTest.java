/*
 * Robolectric tests that drive the main screen's dashboard page, diary tab (tab 1) and alert tab
 * (tab 2) against the harness's `server`. Each test begins with openMain, which logs in, builds
 * MainActivity and waits until the dashboard's parent status and the alert tab's count have
 * arrived, so every later step starts from loaded counts. The helpers reach pages through
 * `main.adapter` and `main.tabLayout` and read rows by asking the list adapter for a fresh view.
 * pull fires pull-to-refresh by calling the SwipeRefreshLayout's private listener. counts() asks
 * the server directly through WebApi, so checks that a tab was cleared do not depend on what the
 * UI shows.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import models.ActivityCenterInfo;
import models.NotificationCountBean;
import models.StudentAlertBean;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryAlertTest extends AppHarness {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void dashboardTilesBadgesAndPullToRefresh() throws Exception {
        openMain();
        final View dash = page(0);
        // The four numbers are the attendance, comment, event and gallery badges, in the order
        // badges() reads them.
        waitFor("dashboard badges", () -> badges(dash).equals("1 3 2 2"));
        // `tiles` and `screens` are parallel arrays; a null entry in `screens` means that tile
        // starts no activity, and the assertion then compares null with null.
        int[] tiles = {R.id.ll_TimeTable, R.id.feesLayout, R.id.elibraryLayout, R.id.ll_MealCalendar, R.id.ll_Comment,
                R.id.ll_Events, R.id.ll_Gallery, R.id.ll_Attendance, R.id.busLayout, R.id.dayCareLayout};
        Class<?>[] screens = {Timetable_Activity.class, FeesActivity.class, ElibraryActivity.class, MealReport_Activity.class,
                PersonalComment_Activity.class, Event_Activity.class, GalleryListActivity.class, AttendanceReport_Activity.class, null, null};
        for (int i = 0; i < tiles.length; i++) {
            dash.findViewById(tiles[i]).performClick();
            // Idling the main looper runs whatever the click posted before the started-activity
            // queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
        // After every tile has been visited, all four badges are hidden, so badges() collapses to
        // "".
        assertEquals("", badges(dash));
        // Marking the parent inactive on the server before the refresh makes the new status check
        // report deactivation, while the badge counts still come back unchanged.
        server.setActive("parent1", false);
        pull(dash);
        waitFor("badges read again", () -> badges(dash).equals("1 3 2 2"));
        waitFor("the deactivation notice", () -> screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your account is deactivated"));
    }

    @Test
    public void diaryPagesToTotalPageCountLikesAndRefreshes() throws Exception {
        openMain();
        View diary = openTab(1);
        final ListView list = diary.findViewById(R.id.lv_activity);
        waitRows(list, 17);
        assertEquals("Activities\n09:45 AM\nSand play and building a tower with blocks.\n", row(list, 1));
        assertEquals("Attachment\n10:15 AM\n.pdf\n", row(list, 5));
        // Each pass scrolls to the last row to ask for the next page. The third pass finds no new
        // rows because 34 is the total. With shown = 34 and rows = 34, the kept place is min(34,
        // 33) = 33, which is the last row.
        for (final int rows : new int[]{30, 34, 34}) {
            final int shown = list.getAdapter().getCount();
            list.setSelection(shown - 1);
            waitRows(list, rows);
            // the user's place: the first row of the new page, or the last row when none came
            waitFor("the place kept", () -> list.getSelectedItemPosition() == Math.min(shown, rows - 1));
        }
        // Liking row 2 ends in "True" and tapping row 3 ends in "False", so row 2 starts unliked
        // and row 3 starts liked.
        like(list, 2);
        waitFor("the like", () -> "True".equals(item(list, 2).getIsLike()));
        like(list, 3);
        waitFor("the unlike", () -> "False".equals(item(list, 3).getIsLike()));
        assertEquals(34, list.getAdapter().getCount());
        assertEquals(View.GONE, diary.findViewById(R.id.tvNoRecords).getVisibility());
        pull(diary);
        // The refresh empties the adapter at once, before any answer arrives.
        assertEquals(0, list.getAdapter().getCount());
        // the list stays scrolled to its end, so page 2 may follow page 1 at once
        waitFor("page 1 again", () -> list.getAdapter().getCount() >= 17);
        // The like states read back after the refresh show that the server stored both changes.
        assertEquals("True False", item(list, 2).getIsLike() + " " + item(list, 3).getIsLike());
    }

    @Test
    public void mainScreenLeftAndClosedWhileAnswersAreOnTheirWay() throws Exception {
        openMain();
        // The lifecycle round trip comes before the broadcast, so the dialogs counted below come
        // from receivers active after resuming; subtracting `shown` ignores dialogs already open.
        controller.pause().stop().restart().resume();
        int shown = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION).putExtra("inactive", "inactive"));
        shadowOf(Looper.getMainLooper()).idle();
        // once each after coming back: the host's notice, and the diary's on the "sessionClear" the host sends
        assertEquals(2, ShadowDialog.getShownDialogs().size() - shown);
        // the dashboard's view goes with tab 2, then the whole screen, before the answers come
        pull(page(0));
        openTab(2);
        ((AlertFragment) main.adapter.getItem(2)).refresh();
        ((SchoolDiaryFragment) main.adapter.getItem(1)).mobileGetTimelineDateByParentId("1", "3", "101", "1");
        controller.pause().stop().destroy();
        // waitFor serves as a fixed two-second pause here: the condition only turns true after the
        // deadline, giving the pending answers time to arrive after the activity is destroyed.
        final long end = System.currentTimeMillis() + 2000;
        waitFor("the answers, dropped", () -> System.currentTimeMillis() > end);
    }

    /** A server that answers the status with no row and the counts with one. */
    @Test
    public void emptyStatusAndShortCountsChangeNothing() throws Exception {
        openMain();
        // The odd server answers any path ending in NotificationCount with a one-element count
        // array, and every other path with an empty array.
        HttpServer odd = bareServer(path -> path.endsWith("NotificationCount") ? "[{\"notificationCount\":1}]" : "[]");
        try {
            pull(page(0));
            Dialog progress = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(MainActivity.class).setup();
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION).putExtra("inactive", ""));
            final long end = System.currentTimeMillis() + 2000;
            waitFor("the answers", () -> System.currentTimeMillis() > end);
            // The progress dialog opened by the pull is no longer showing, and the badges still
            // hold the first load's values.
            assertFalse(progress.isShowing());
            assertEquals("1 3 2 2", badges(page(0)));
        } finally {
            // Stopping in `finally` releases the extra server even when an assertion above fails.
            odd.stop(0);
        }
    }

    @Test
    public void diaryAttachmentDownloads() throws Exception {
        openMain();
        ListView list = openTab(1).findViewById(R.id.lv_activity);
        waitRows(list, 17);
        // Row 5 is the attachment row, whose text ends in ".pdf" as checked in the paging test.
        list.getAdapter().getView(5, null, list).findViewById(R.id.ivDownload).performClick();
        waitForToast("Download Completed. File downloaded to path - storage/SchoolDiary");
        // The saved name joins "SchoolDiary" with the attachment's file name. Its bytes must match
        // the test resource byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "SchoolDiary/SchoolDiaryhomework.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource("schoolapi/files/Uploads/homework.pdf").toURI())),
                Files.readAllBytes(saved.toPath()));
        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("File saved in SchoolDiary folder", shadowOf(shadowOf(notes).getNotification(0)).getContentText());
    }

    @Test
    public void diaryDetailUnlikesAndShowsAttachment() throws Exception {
        openMain();
        View diary = openTab(1);
        final ListView list = diary.findViewById(R.id.lv_activity);
        waitRows(list, 17);
        // Row 3 is a "Moods" entry that starts liked; the unlike made from the detail screen must
        // still hold after the refresh below.
        Activity detail = openRow(list, 3, ActivityCenterDetailActivity.class);
        String shown = screenText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Moods\n") && shown.contains("Happy and playful.") && shown.contains("12:30 PM"));
        detail.findViewById(R.id.img_like).performClick();
        waitFor("the unlike", () -> "False".equals(item(list, 3).getIsLike()));
        pull(diary);
        waitRows(list, 17);
        assertEquals("False", item(list, 3).getIsLike());
        detail = openRow(list, 5, ActivityCenterDetailActivity.class);
        WebView web = detail.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The expected URL swaps the trailing "api/" of the server URL for the attachment path,
        // keeping its backslash, and then prefixes it with the document viewer address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + server.url().replace("api/", "files/Uploads\\homework.pdf"),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void alertsLast15DaysThenPreviousYear() throws Exception {
        openMain();
        View alerts = openTab(2);
        ListView list = alerts.findViewById(R.id.list1);
        // The first load covers the last 15 days and shows four alerts with the no-records text
        // hidden.
        waitRows(list, 4);
        assertEquals("Notice|Reminder|Circular|Notice", categories(list));
        assertTrue(row(list, 0).contains("Parent-teacher meeting this Saturday from 10 am to 1 pm."));
        assertEquals(View.GONE, alerts.findViewById(R.id.tv_report).getVisibility());
        // "View Previous" appends four more alerts after the first four rather than replacing
        // them, giving eight rows.
        alerts.findViewById(R.id.btnViewPrevious).performClick();
        waitRows(list, 8);
        assertEquals("Notice|Reminder|Circular|Notice|Circular|Notice|Circular|Notice", categories(list));
        assertTrue(row(list, 7).contains("Admissions open for the next academic year."));
    }

    @Test
    public void alertDetailsShowTheAlertAndMarkItSeen() throws Exception {
        openMain();
        View alerts = openTab(2);
        final ListView list = alerts.findViewById(R.id.list1);
        waitRows(list, 4);
        // Alert 0 starts unseen ("0"). Opening its details flips it to "1", and the refresh shows
        // that the server kept the change.
        assertEquals("0", alert(list, 0).getIsseen());
        Activity details = openRow(list, 0, AlertDetailsActivity.class);
        // The expected day is today's date formatted in English, so the alert shown is dated
        // today.
        String day = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH).format(LocalDate.now());
        String shown = screenText(details.getWindow().getDecorView());
        for (String part : new String[]{"Notice", "Parent-teacher meeting this Saturday", "Rahul Joshi", day, "09:30 AM"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        waitFor("the alert marked seen", () -> "1".equals(alert(list, 0).getIsseen()));
        pull(alerts);
        waitRows(list, 4);
        assertEquals("1", alert(list, 0).getIsseen());
    }

    @Test
    public void alertsViewPreviousBeforeTheTabsOwnLoad() {
        openMain();
        View alerts = openTab(2);
        // tapped before the tab's refresh broadcast has come, so no list was loaded yet
        alerts.findViewById(R.id.btnViewPrevious).performClick();
        // The previous-year click on its own still ends with all eight rows.
        waitRows((ListView) alerts.findViewById(R.id.list1), 8);
    }

    @Test
    public void alertRangeWithNothingShowsNoRecords() {
        openMain();
        // The stored server date sits far in the past before the tab opens, so the date range
        // built from it holds no alerts.
        SharedValues.getInstance(main).saveData(SharedValues.serverDate, "2000-01-15");
        final View alerts = openTab(2);
        waitFor("the no-records text", () -> alerts.findViewById(R.id.tv_report).getVisibility() == View.VISIBLE);
        assertEquals("No records found", ((TextView) alerts.findViewById(R.id.tv_report)).getText().toString());
        assertEquals(0, ((ListView) alerts.findViewById(R.id.list1)).getAdapter().getCount());
    }

    @Test
    public void openingDiaryAndAlertTabsClearsTheirCounts() {
        openMain();
        assertEquals("5", tabCount(1).getText().toString());
        openTab(1);
        // counts() returns the server's eleven counts. Opening the diary zeroes index 1; opening
        // alerts then turns index 3 from 2 to 0, matching the tab 2 badge of "2".
        waitFor("the diary count cleared", () -> tabCount(1).getVisibility() == View.GONE && counts().equals("[1, 0, 3, 2, 0, 2, 0, 2, 0, 2, 1]"));
        assertEquals(View.VISIBLE, tabCount(2).getVisibility());
        openTab(2);
        waitFor("the alert count cleared", () -> tabCount(2).getVisibility() == View.GONE && counts().equals("[1, 0, 3, 0, 0, 2, 0, 2, 0, 2, 1]"));
    }

    /** Logs in and opens the main screen once both status checks are done and the counts reached the tabs. */
    private void openMain() {
        logIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final DashboardFragment dash = (DashboardFragment) main.adapter.getItem(0);
        // Both conditions matter: the parent status comes from one request and the tab 2 badge
        // from another.
        waitFor("the counts", () -> "true".equals(dash.parentStatus) && tabCount(2).getVisibility() == View.VISIBLE
                && tabCount(2).getText().toString().equals("2"));
    }

    private TextView tabCount(int tab) {
        // Each tab uses a custom view that holds its count TextView.
        return main.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tv_count);
    }

    private View page(int tab) {
        return main.adapter.getItem(tab).getView();
    }

    private View openTab(int tab) {
        main.tabLayout.getTabAt(tab).select();
        return page(tab);
    }

    private Activity openRow(ListView list, int pos, Class<? extends Activity> screen) {
        // A null view is passed and the position also serves as the row id.
        list.performItemClick(null, pos, pos);
        Intent next = waitForStart(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the target activity is built from the
        // captured intent to inspect it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void waitRows(final ListView list, final int rows) {
        // Only an exact count passes, so a page loaded twice never satisfies the wait.
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
    }

    private static String row(ListView list, int pos) {
        // A null convertView makes the adapter build a new row, so the text reflects the item's
        // current data.
        return screenText(list.getAdapter().getView(pos, null, list));
    }

    private static ActivityCenterInfo item(ListView list, int pos) {
        return (ActivityCenterInfo) list.getAdapter().getItem(pos);
    }

    private static StudentAlertBean.TableBean alert(ListView list, int pos) {
        return (StudentAlertBean.TableBean) list.getAdapter().getItem(pos);
    }

    private static void like(ListView list, int pos) {
        // The like icon's click listener is set on the freshly built row and acts on the item at
        // `pos`.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.like_img).performClick();
    }

    private static String categories(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(alert(list, i).getCategoryname());
        }
        return String.join("|", out);
    }

    /** Attendance, comment, event and gallery badges as shown, "" when all are hidden. */
    private static String badges(View dash) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.attendanceCountLinearLayout, R.id.commentCountLinearLayout, R.id.eventCountLinearLayout, R.id.galleryCountLinearLayout}) {
            out.append(screenText(dash.findViewById(id)).trim()).append(' ');
        }
        // Hidden badges add empty strings, so runs of spaces are collapsed; when all four are
        // hidden the result is "".
        return out.toString().trim().replaceAll(" +", " ");
    }

    /** The swipe gesture's end: SwipeRefreshLayout hands it to its listener. */
    private static void pull(View page) throws Exception {
        // `mListener` is a private field of the support SwipeRefreshLayout. Calling its onRefresh
        // runs the page's refresh handler without a touch gesture, and renaming that field would
        // break this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** The server's own answer to Mobile_GetNotificationCount for the logged-in student. */
    private String counts() throws Exception {
        List<Integer> out = new ArrayList<>();
        WebApi api = RetrofitBuilder.getInstance().getRetrofit(server.url()).create(WebApi.class);
        // The result keeps the server's order, so the position of each count in the printed list
        // is what the tab-clearing test compares.
        for (NotificationCountBean b : api.mobileGetNotificationCount("1", "1", "101", "3").execute().body()) {
            out.add(b.getNotificationCount());
        }
        return out.toString();
    }
}
