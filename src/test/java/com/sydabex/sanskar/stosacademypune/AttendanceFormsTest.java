/*
 * Robolectric tests that drive the attendance report, the absentee form and its list, and the
 * feedback screen against the server AppHarness provides. Each test logs in, then moves between
 * screens by clicking views and building the activity named by the next started Intent. Results
 * are compared as flattened screen text. Expected dates come from LocalDate.now() plus day
 * offsets, so the server's records must be dated relative to today. The helpers read rows straight
 * from adapters instead of the drawn list, so rows outside the visible area are still checked.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.SharedValues;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppHarness for its server field and its waiting and screen-text helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceFormsTest extends AppHarness {

    @Test
    public void attendanceShowsTheDayThenOneYear() {
        logIn();
        MainActivity main = openMain();
        main.findViewById(R.id.ll_Attendance).performClick();
        AttendanceReport_Activity screen = follow(main, AttendanceReport_Activity.class);
        final ListView list = screen.findViewById(R.id.list3);
        waitFor("the day's record", () -> list.getAdapter() != null);
        // java.time numbers Sunday as 7, so on a Sunday the expected single row is the date then
        // Holiday, and on any other day the date then Present.
        String today = LocalDate.now() + "\n" + (LocalDate.now().getDayOfWeek().getValue() == 7 ? "Holiday" : "Present") + "\n";
        assertEquals(Collections.singletonList(today), rows(list));

        screen.findViewById(R.id.btnViewPrevious).performClick();
        // The adapter already exists from the one-day view, so the wait is on the count growing
        // past one.
        waitFor("a year of records", () -> list.getAdapter().getCount() > 1);
        List<String> year = rows(list);
        assertEquals(today, year.get(0));
        assertTrue(year.contains(day(-150) + "\nHoliday\n"));
        // Newest first: today heads the list and the last row is the date 300 days back.
        assertTrue(year.get(year.size() - 1).startsWith(day(-300) + "\n"));
        assertEquals(3, year.stream().filter(r -> r.endsWith("\nAbsent\n")).count());
        // The absent row's view is built first and then passed as convertView for the holiday row,
        // so the holiday icon must become visible even on a recycled row.
        View absent = list.getAdapter().getView(year.indexOf(year.stream().filter(r -> r.endsWith("\nAbsent\n")).findFirst().get()), null, list);
        View holiday = list.getAdapter().getView(year.indexOf(day(-150) + "\nHoliday\n"), absent, list);
        assertEquals(View.VISIBLE, holiday.findViewById(R.id.iv_holiday).getVisibility());

        // Lets the report's outstanding calls finish before MainActivity is rebuilt, so the new
        // counts reflect this visit.
        waitForCalls();
        SharedValues.getInstance(main).saveIntData(SharedValues.COMMENT, 0); // so openMain waits for the next count read
        View badge = openMain().findViewById(R.id.attendanceCountLinearLayout);
        // After attendance has been viewed, its badge stays hidden.
        assertFalse(badge.isShown());
    }

    @Test
    public void absenteeFormFromTheAddPopup() {
        logIn();
        MainActivity main = openMain();
        // Item 0 of the popup behind the add icon leads to the absentee form.
        AbsenteeForm_Activity form = pick(main, R.id.ivAdd, 0, AbsenteeForm_Activity.class);
        final Spinner admins = form.findViewById(R.id.sp_teacher_name);
        waitFor("the admins", () -> admins.getAdapter() != null);
        // Position 0 is the prompt entry, so real admins start at index 1; index 2 is Rahul Joshi.
        assertEquals(Arrays.asList("Select admin", "Anita Deshmukh (Class Teacher)", "Rahul Joshi (Principal)",
                "Sneha Iyer (Coordinator)"), items(admins));
        // A name of only spaces counts as empty, so the form is refused with a toast.
        submit(form, "  ", "Fever since morning.", 2);
        waitForToast("Fill all fields.");

        submit(form, "Meera Kulkarni", "Fever since morning.", 2);
        waitFor("the success message", () -> dialog().contains("Absentee form added successfully."));
        ShadowDialog.getLatestDialog().dismiss();
        // After a successful post the name field is emptied and the reason label shows its plain
        // text again.
        assertEquals("", ((EditText) form.findViewById(R.id.et_parent_name)).getText().toString());
        assertEquals("Reason", ((TextView) form.findViewById(R.id.tv_reason)).getText().toString());

        // Index 0 is the prompt and is refused. A real admin is refused next because a form has
        // already been posted.
        submit(form, "Meera Kulkarni", "Still unwell.", 0);
        waitForToast("Select admin");
        submit(form, "Meera Kulkarni", "Still unwell.", 1);
        waitForToast("Already Post Absentee");
        CommunicationManager.finalUrl = "http://127.0.0.1:1/api/"; // the admin list fails to load
        // Built after the URL change, so this form's admin list request fails.
        AbsenteeForm_Activity failed = Robolectric.buildActivity(AbsenteeForm_Activity.class).setup().get();
        waitForCalls();
        // With only the prompt entry left, selection 0 is refused here too.
        submit(failed, "Meera Kulkarni", "Still unwell.", 0);
        waitForToast("Select admin");
        // Restored so the rest of this test reaches the server again.
        CommunicationManager.finalUrl = server.url();

        AbsenteeFormList_Activity list = pick(main, R.id.ivMenu, 1, AbsenteeFormList_Activity.class);
        // The form posted above to index 2, Rahul Joshi, now heads the list.
        assertTrue(firstRow(list).contains("Rahul Joshi\nFever since morning.\n"));
    }

    @Test
    public void absenteeFormsSentAndOneFormsDetails() {
        logIn();
        AbsenteeFormList_Activity list = pick(openMain(), R.id.ivMenu, 1, AbsenteeFormList_Activity.class);
        String added = day(-17);
        // The newest form listed was added 17 days before today.
        assertEquals("To: \nRahul Joshi\nFever since last night.\nAdded On: \n" + added + "\n", firstRow(list));
        RecyclerView rows = list.findViewById(R.id.lv_absentee);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clicking the first row opens the details screen; only the tail of its text is compared,
        // so any header text above it is not checked.
        rows.getChildAt(0).performClick();
        String shown = screenText(follow(list, Absentee_Form_Details.class).getWindow().getDecorView());
        assertTrue(shown, shown.endsWith("Student Name\nAarav Kulkarni\nClass\nNursery\nDivision\nA\nParent Name\nMeera Kulkarni\n"
                + "Reason\nFever since last night.\nAdded On\n" + added + "\n"));
    }

    @Test
    public void feedbackRepliesMarkedSeen() {
        logIn();
        MainActivity main = openMain();
        final ListView list = pick(main, R.id.ivMenu, 2, ViewFeedbackActivity.class).findViewById(R.id.feedbackListView);
        waitFor("the feedback", () -> list.getAdapter() != null);
        String noReply = day(-5) + "\nThe pick-up gate was crowded on Friday.\n";
        String seen = day(-20) + "\nCould the class share the weekly theme in advance?\n";
        String image = day(-75) + "\nWhere can we buy the school raincoat?\n";
        // Only the second entry has an unseen reply, so only its row carries the New reply marker
        // and the count 1.
        assertEquals(Arrays.asList(noReply, seen + "New reply \n1\n", image), rows(list));

        // Opening it shows the reply text in a dialog and removes the marker from that row at
        // once.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(dialog().endsWith("Yes, from next week the theme will be in the diary every Monday.\n"));
        assertEquals(seen, rows(list).get(1));
        // The first entry has no reply, so it shows placeholder text and a hidden image view; the
        // third entry's dialog shows an image.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(dialog().endsWith("Teacher comment not available\n"));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.showTeacherImageView).isShown());
        list.getAdapter().getView(2, null, list).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.showTeacherImageView).isShown());

        waitForCalls();
        // After the calls have finished, a freshly opened screen still shows the reply as seen, so
        // the mark reached the server.
        final ListView again = pick(main, R.id.ivMenu, 2, ViewFeedbackActivity.class).findViewById(R.id.feedbackListView);
        waitFor("the feedback again", () -> again.getAdapter() != null);
        assertEquals(Arrays.asList(noReply, seen, image), rows(again));
    }

    @Test
    public void attendanceWithoutServerDateThenOffline() {
        logIn();
        // Built without going through MainActivity, so no server date is stored yet and the day
        // view reports no records.
        AttendanceReport_Activity screen = Robolectric.buildActivity(AttendanceReport_Activity.class).setup().get();
        final TextView report = screen.findViewById(R.id.tv_report);
        waitFor("the no-records text", report::isShown);
        assertEquals("No records found", report.getText().toString());
        // Storing today as the server date lets the year view load.
        SharedValues.getInstance(screen).saveData(SharedValues.serverDate, LocalDate.now().toString());
        screen.findViewById(R.id.btnViewPrevious).performClick();
        final ListView list = screen.findViewById(R.id.list3);
        waitFor("a year of records", () -> list.getAdapter() != null);
        assertFalse(report.isShown());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; the screen is then
        // expected to toast and finish.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnViewPrevious).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        AbsenteeForm_Activity form = Robolectric.buildActivity(AbsenteeForm_Activity.class).setup().get();
        // Without a network the admin spinner keeps only its prompt entry.
        assertEquals(Collections.singletonList("Select admin"), items((Spinner) form.findViewById(R.id.sp_teacher_name)));
        // Cleared so the next check sees only the toast from submitting, not an earlier one.
        ShadowToast.reset();
        submit(form, "Meera Kulkarni", "Fever.", 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    /**
     * Returns LocalDate text for today plus offset days; for example, -5 gives the date five days
     * back in yyyy-MM-dd form.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static String dialog() {
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Sets all three inputs, then idles the main looper so the spinner selection has taken effect
     * before the click reads it.
     */
    private static void submit(AbsenteeForm_Activity form, String name, String reason, int admin) {
        ((EditText) form.findViewById(R.id.et_parent_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_reason)).setText(reason);
        ((Spinner) form.findViewById(R.id.sp_teacher_name)).setSelection(admin);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_abs_submit).performClick();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    /**
     * Opens the popup behind a main-screen icon, clicks the given row of its lv_titleBar list, and
     * returns the screen that click starts.
     */
    private static <T extends Activity> T pick(MainActivity main, int icon, int item, Class<T> type) {
        main.findViewById(icon).performClick();
        ListView popup = ShadowDialog.getLatestDialog().findViewById(R.id.lv_titleBar);
        shadowOf(popup).performItemClick(item);
        return follow(main, type);
    }

    /**
     * Waits until the recycler has laid out at least one child, since its rows appear only after
     * the data arrives.
     */
    private static String firstRow(Activity list) {
        final RecyclerView rows = list.findViewById(R.id.lv_absentee);
        waitFor("the forms", () -> rows.getChildCount() > 0);
        return screenText(rows.getChildAt(0));
    }

    /**
     * Waits until the comment-count view is shown, which these tests take as the counts having
     * loaded.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View comments = main.findViewById(R.id.commentCountLinearLayout);
        waitFor("the counts", comments::isShown);
        return main;
    }

    /**
     * Unlike the copy in AppStart, this asserts the target class before building it, so a wrong
     * screen fails at this point.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = waitForStart(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Each row is built with a null convertView, so each row's text is read from a fresh view that
     * no other row has changed.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(screenText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
