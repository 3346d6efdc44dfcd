/*
 * Robolectric tests for the timetable, fees, e-library, meal calendar, meal details and holiday
 * list screens, plus the month grid built by CalendarAdapter. The fixture dates are relative to
 * today, so expected values are built with day(n) and monthTitle. row builds a fresh AdapterView
 * row and tile reads a laid-out RecyclerView holder. bound creates and binds a detached holder for
 * any position. follow takes the next activity an activity started and builds it from that intent.
 * CalendarAdapter.dayString is a static list read by marked, find and assertGrid, so it always
 * describes the grid built last.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import models.DocBean;
import models.MealCalenderBean;
import support.CalendarAdapter;
import support.SharedValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppHarness {

    private static String day(int n) {
        // Gives an ISO date such as today minus 10 days in yyyy-MM-dd form, the format the screens
        // are expected to show.
        return LocalDate.now().plusDays(n).toString();
    }

    private static String monthTitle(LocalDate d) {
        // Locale.US fixes English month names so the title comparison does not depend on the JVM's
        // locale.
        return d.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(AdapterView<?> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private static View tile(RecyclerView rv, int pos) {
        // Works only for positions already laid out; otherwise findViewHolderForAdapterPosition
        // returns null and this throws.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bound(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Creating and binding a holder directly does not depend on layout, so every position of
        // the holiday list can be checked.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = waitForStart(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void timetableShowsThePickedDaysPeriods() {
        logIn();
        Timetable_Activity tt = Robolectric.buildActivity(Timetable_Activity.class).setup().get();
        final Spinner days = tt.findViewById(R.id.sp_select_day);
        final ListView list = tt.findViewById(R.id.lv_timeTable);
        // The day spinner's listener is only present once the timetable has loaded, so
        // setSelection after this wait reaches a handler.
        waitFor("the timetable", () -> days.getOnItemSelectedListener() != null);
        days.setSelection(1);
        waitFor("Tuesday", () -> list.getAdapter().getCount() == 5 && text(row(list, 1), R.id.attendance_status).equals("Numbers"));
        View music = row(list, 3);
        assertEquals("11:00 - 11:45", text(music, R.id.attendance_date));
        assertEquals("Music", text(music, R.id.attendance_status));
        assertEquals("Sneha Iyer", text(music, R.id.tv_teacherName));
        View pause = row(list, 2);
        assertEquals("Break", text(pause, R.id.attendance_status));
        // A break row has an empty teacher name and a hidden photo.
        assertEquals("", text(pause, R.id.tv_teacherName));
        assertEquals(View.GONE, pause.findViewById(R.id.photopic).getVisibility());
        days.setSelection(5);
        waitFor("Saturday", () -> text(row(list, 0), R.id.attendance_status).equals("Show and Tell"));
        // Passing a subject row as convertView checks that the free-period branch hides views that
        // a subject row left visible.
        View free = list.getAdapter().getView(4, row(list, 1), list); // drawn into a recycled subject row
        assertEquals("----", text(free, R.id.attendance_status));
        assertEquals(View.GONE, free.findViewById(R.id.tv_teacherName).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.tv_subject).getVisibility());
    }

    @Test
    public void feesShowTotalsPaymentsAndTheSchedule() {
        logIn();
        FeesActivity fees = Robolectric.buildActivity(FeesActivity.class).setup().get();
        final ListView payments = fees.findViewById(R.id.fees_ListView);
        final View schedule = fees.findViewById(R.id.paymentSchedule_Button);
        waitFor("the fees", () -> payments.getAdapter() != null && schedule.getVisibility() == View.VISIBLE);
        // The pending amount follows from the other two: 39000 − 32000 = 7000.
        assertEquals("Total Amount: 39000", text(fees.getWindow().getDecorView(), R.id.totalFeesAmount_TextView));
        assertEquals("Collected Amount: 32000", text(fees.getWindow().getDecorView(), R.id.totalFeesReceiveAmount_TextView));
        assertEquals("Pending Amount: 7000", text(fees.getWindow().getDecorView(), R.id.pendingFeesAmount_TextView));
        assertEquals(4, payments.getAdapter().getCount());
        View online = row(payments, 0);
        assertEquals("5000 " + day(-10) + " Online Cleared", text(online, R.id.collectedFee_TextView) + " "
                + text(online, R.id.paymentDate_TextView) + " " + text(online, R.id.paymentMode_TextView) + " " + text(online, R.id.paymentStatus_TextView));
        // An online payment hides the cheque block; the bounced row (index 2) shows its cheque
        // number and date.
        assertEquals(View.GONE, online.findViewById(R.id.chequeNoLayout).getVisibility());
        View bounced = row(payments, 2);
        assertEquals("Bounced", text(bounced, R.id.paymentStatus_TextView));
        assertEquals(View.VISIBLE, bounced.findViewById(R.id.chequeNoLayout).getVisibility());
        assertEquals("204518 " + day(-59), text(bounced, R.id.chequeNo_TextView) + " " + text(bounced, R.id.chequedate_TextView));

        schedule.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView plan = dialog.findViewById(R.id.paymentListView);
        // The schedule dialog lists three instalments; the third falls due in 30 days for 12000.
        assertEquals(3, plan.getAdapter().getCount());
        View third = row(plan, 2);
        assertEquals("3 " + day(30) + " 12000", text(third, R.id.installmentTextView) + " "
                + text(third, R.id.lastDateTextView) + " " + text(third, R.id.amountTextView));
        dialog.findViewById(R.id.closeImageView).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feesWithoutRecordsSayRecordNotFound() {
        logIn();
        // Student "999" has no fee records, so a toast appears, the schedule button stays hidden
        // and no adapter is ever set.
        SharedValues.getInstance(RuntimeEnvironment.getApplication()).saveData(SharedValues.studentId, "999");
        FeesActivity fees = Robolectric.buildActivity(FeesActivity.class).setup().get();
        waitForToast("Record not found");
        assertEquals(View.GONE, fees.findViewById(R.id.paymentSchedule_Button).getVisibility());
        assertNull(((ListView) fees.findViewById(R.id.fees_ListView)).getAdapter());
    }

    @Test
    public void elibraryFiltersSubjectsByCategory() {
        logIn();
        ElibraryActivity lib = Robolectric.buildActivity(ElibraryActivity.class).setup().get();
        final ListView list = lib.findViewById(R.id.gallerylist);
        Spinner categories = lib.findViewById(R.id.category_selection);
        waitFor("the subjects", () -> list.getAdapter().getCount() == 3);
        assertEquals("Select Category", categories.getItemAtPosition(0));
        assertEquals(3, categories.getCount());
        // The category order after the "Select Category" prompt isn't fixed, so whichever of
        // positions 1 and 2 holds "English" is chosen.
        categories.setSelection(categories.getItemAtPosition(1).equals("English") ? 1 : 2);
        waitFor("the English subjects", () -> list.getAdapter().getCount() == 2);
        assertEquals("English(2) " + day(-90), text(row(list, 0), R.id.tv_title) + " " + text(row(list, 0), R.id.tv_date));
        assertEquals("English(1) " + day(-30), text(row(list, 1), R.id.tv_title) + " " + text(row(list, 1), R.id.tv_date));
        shadowOf(list).performItemClick(1);
        Intent open = waitForStart(lib);
        assertEquals(ViewLibraryActivity.class.getName(), open.getComponent().getClassName());
        // Tapping row 1 ("English(1)") passes subject id 2 to the library viewer.
        assertEquals(2, open.getIntExtra("subjectid", 0));
    }

    private static void pick(ViewLibraryActivity docs, int pos, int item) {
        // The overflow click opens a PopupMenu, and the chosen item is delivered by calling its
        // click listener directly.
        tile((RecyclerView) docs.findViewById(R.id.recyclerView), pos).findViewById(R.id.overflow_RelativeLayout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void libraryDocumentsDownloadAndOpenInTheViewer() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLibraryActivity.class).putExtra("subjectid", 3);
        ViewLibraryActivity docs = Robolectric.buildActivity(ViewLibraryActivity.class, intent).setup().get();
        final RecyclerView grid = docs.findViewById(R.id.recyclerView);
        // The wait also requires holder 2 to be laid out, because tile() reads attached holders
        // only.
        waitFor("the documents", () -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Numbers 1 to 20", text(tile(grid, 0), R.id.titleTextView));
        assertEquals("Shapes notes", text(tile(grid, 2), R.id.titleTextView));

        pick(docs, 2, R.id.action_download);
        waitForToast("Download Completed. File downloaded to path - storage/SchoolDiary");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SchoolDiary").listFiles();
        assertEquals(1, saved.length);
        // The saved name is the document title, an underscore, a two-two-four digit date, an
        // underscore, a colon-separated time and the ".txt" extension.
        assertTrue(saved[0].getName(), saved[0].getName().matches("Shapes notes_\\d\\d-\\d\\d-\\d{4}_\\d\\d:\\d\\d:\\d\\d\\.txt"));
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("Circle: round, no corners."));

        pick(docs, 0, R.id.action_view);
        String url = server.url().replace("api/", "files/elibrary/numbers.pdf");
        ViewDocActivity viewer = follow(docs, ViewDocActivity.class);
        assertEquals(url, viewer.getIntent().getStringExtra("url"));
        WebView web = viewer.findViewById(R.id.webview);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + url, shadowOf(web).getLastLoadedUrl());

        // The added bean has a title but no document name. Binding position 0 first and then 3
        // into the same holder checks that rebinding removes the overflow click listener.
        docs.tableBeanList.add(new Gson().fromJson("{\"title\":\"Class rules\"}", DocBean.TableBean.class)); // no document name
        ViewLibraryActivity.RecyclerViewAdapter.RecyclerViewHolders reused = docs.recyclerViewAdapter.createViewHolder(grid, 0);
        docs.recyclerViewAdapter.bindViewHolder(reused, 0);
        docs.recyclerViewAdapter.bindViewHolder(reused, 3);
        assertEquals("Class rules", reused.titleTextView.getText().toString());
        assertFalse(reused.overFlowRelativeLayout.hasOnClickListeners());
    }

    @Test
    public void libraryDownloadWithoutTheServerFails() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLibraryActivity.class).putExtra("subjectid", 1);
        ViewLibraryActivity docs = Robolectric.buildActivity(ViewLibraryActivity.class, intent).setup().get();
        final RecyclerView grid = docs.findViewById(R.id.recyclerView);
        waitFor("the documents", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // Stopping the server only after the list has loaded makes just the download request fail.
        // `listFiles` returns null when the folder was never created, which counts as zero files.
        server.stop();
        pick(docs, 0, R.id.action_download);
        waitForToast("Download Failed");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SchoolDiary").listFiles();
        assertEquals(0, saved == null ? 0 : saved.length);
    }

    private static int marked(GridView grid, LocalDate month) {
        int n = 0;
        // dayString also holds days from neighbouring months, so only cells whose date falls in
        // `month` are counted.
        for (int p = 0; p < CalendarAdapter.dayString.size(); p++) {
            if (LocalDate.parse(CalendarAdapter.dayString.get(p)).getMonth() == month.getMonth()
                    && row(grid, p).findViewById(R.id.date_icon).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    /**
     * Throws when no cell matches, so a call whose result is ignored, as with the Sunday check in
     * the meal test, still acts as an assertion.
     */
    private static int find(GridView grid, LocalDate month, DayOfWeek dow, boolean withMeal) {
        for (int p = 0; p < CalendarAdapter.dayString.size(); p++) {
            LocalDate d = LocalDate.parse(CalendarAdapter.dayString.get(p));
            if (d.getMonth() == month.getMonth() && d.getDayOfWeek() == dow
                    && (row(grid, p).findViewById(R.id.date_icon).getVisibility() == View.VISIBLE) == withMeal) {
                return p;
            }
        }
        throw new AssertionError("no " + dow + " in " + month);
    }

    private static void tap(GridView grid, int pos) {
        // The freshly built cell is passed as the clicked view, with the position reused as its
        // id.
        grid.performItemClick(row(grid, pos), pos, pos);
    }

    @Test
    public void mealCalendarMarksMealDaysShowsADaysMealsAndChangesMonth() {
        logIn();
        MealReport_Activity report = Robolectric.buildActivity(MealReport_Activity.class).setup().get();
        // With meals present the report forwards to CalendarView; the no-meals test expects
        // CalendarViewNew instead.
        CalendarView cal = follow(report, CalendarView.class);
        GridView grid = cal.findViewById(R.id.gridview);
        View page = cal.getWindow().getDecorView();
        LocalDate now = LocalDate.now();
        assertEquals(monthTitle(now), text(page, R.id.title));
        find(grid, now, DayOfWeek.SUNDAY, false);

        tap(grid, find(grid, now, DayOfWeek.SATURDAY, true));
        assertEquals(View.VISIBLE, page.findViewById(R.id.meal_table).getVisibility());
        assertEquals("Milk and dates|Fruit bowl|Rice crackers",
                text(page, R.id.bfast_meal) + "|" + text(page, R.id.brunch_meal) + "|" + text(page, R.id.snacks_meal));
        // The tapped Saturday has no lunch, so its lunch row is hidden while the other three meals
        // show.
        assertEquals(View.GONE, page.findViewById(R.id.lunch_row).getVisibility());
        tap(grid, find(grid, now, DayOfWeek.SUNDAY, false));
        assertEquals(View.GONE, page.findViewById(R.id.meal_table).getVisibility());

        cal.findViewById(R.id.previous).performClick();
        assertEquals(monthTitle(now.minusMonths(1)), text(page, R.id.title));
        // Three "next" taps from the previous month land two months ahead of today, a month that
        // has no meal days.
        assertTrue(marked(grid, now.minusMonths(1)) > 15);
        for (int i = 0; i < 3; i++) {
            cal.findViewById(R.id.next).performClick();
        }
        assertEquals(monthTitle(now.plusMonths(2)), text(page, R.id.title));
        assertEquals(0, marked(grid, now.plusMonths(2)));
    }

    @Test
    public void mealCalendarWithoutMealsOpensTheEmptyCalendar() {
        logIn();
        SharedValues.getInstance(RuntimeEnvironment.getApplication()).saveData(SharedValues.studentId, "999");
        MealReport_Activity report = Robolectric.buildActivity(MealReport_Activity.class).setup().get();
        CalendarViewNew cal = follow(report, CalendarViewNew.class);
        assertEquals("Record not found", ShadowToast.getTextOfLatestToast());
        View page = cal.getWindow().getDecorView();
        assertEquals(monthTitle(LocalDate.now()), text(page, R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.meal_table).getVisibility());
        cal.findViewById(R.id.next).performClick();
        assertEquals(monthTitle(LocalDate.now().plusMonths(1)), text(page, R.id.title));
    }

    @Test
    public void mealDetailsShowTheDaysMeals() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealDetails_Activity.class)
                .putExtra("mbfast", "Milk and dates").putExtra("mbrunch", "Vegetable upma")
                .putExtra("mlunch", "Dal, rice and beans").putExtra("msnacks", "Banana").putExtra("mdinner", "Soup");
        MealDetails_Activity details = Robolectric.buildActivity(MealDetails_Activity.class, intent).setup().get();
        assertTrue(screenText(details.getWindow().getDecorView()).contains("Break Fast\nMilk and dates\nBrunch\nVegetable upma\n"
                + "Snacks\nBanana\nLunch\nDal, rice and beans\nDinner\nSoup\n"));
        details.findViewById(R.id.btn_diaryBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void holidayListOpensFromTheMenu() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each getNextStartedActivity call removes one intent, so the empty loop drains everything
        // the main screen started during setup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        main.findViewById(R.id.ivMenu).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_titleBar);
        assertEquals("Holiday List", menu.getAdapter().getItem(0));
        shadowOf(menu).performItemClick(0);
        HolidayList holidays = follow(main, HolidayList.class);
        final RecyclerView list = holidays.findViewById(R.id.lvHolidayList);
        waitFor("the holidays", () -> list.getAdapter().getItemCount() == 5);
        // A multi-day holiday shows "start - end" with both days counted. For example, Term Break
        // runs from day(40) to day(54), which is 15 days; a one-day holiday shows only its date.
        String[] expected = {"Founders' Day|1 day|" + day(-150), "Mid-term Break|3 days|" + day(-40) + " - " + day(-38),
                "Harvest Festival|1 day|" + day(-25), "Festival Holiday|2 days|" + day(15) + " - " + day(16),
                "Term Break|15 days|" + day(40) + " - " + day(54)};
        for (int i = 0; i < 5; i++) {
            View r = bound(list, i);
            assertEquals(expected[i], text(r, R.id.tvHolidayTitle) + "|" + text(r, R.id.tvTotalDays) + "|" + text(r, R.id.tvStartEndDate));
        }
    }

    private static void assertGrid(String first, String last, int cells) {
        // First cell, last cell and size are joined into one string, so a failure reports all
        // three at once.
        assertEquals(first + ".." + last + " " + cells, CalendarAdapter.dayString.get(0) + ".."
                + CalendarAdapter.dayString.get(cells - 1) + " " + CalendarAdapter.dayString.size());
    }

    @Test
    public void calendarGridHoldsWholeWeeksAndStepsOneMonthFromThe31st() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class).putExtra("meal", new ArrayList<MealCalenderBean>());
        CalendarView cal = Robolectric.buildActivity(CalendarView.class, intent).setup().get();
        GridView grid = cal.findViewById(R.id.gridview);
        TextView title = cal.findViewById(R.id.title);
        // the screen as onCreate makes it on 31 January 2015 (a Saturday; the 1st is a Thursday)
        cal.month.set(2015, Calendar.JANUARY, 31);
        // Rebuilding the adapter with the month set to the 31st recreates the case where stepping
        // a month could overflow into the month after next.
        cal.adapter = new CalendarAdapter(cal, cal.month, "2015-01-31");
        grid.setAdapter(cal.adapter);
        // Whole weeks: 4 days of December plus all 31 days of January make 35 cells, ending on
        // Saturday the 31st.
        assertGrid("2014-12-28", "2015-01-31", 35);
        cal.findViewById(R.id.next).performClick();
        assertEquals("February 2015", title.getText().toString());
        // February 2015 begins on a Sunday and has 28 days, so the grid is exactly four weeks;
        // stepping from the 31st lands in February, not March.
        assertGrid("2015-02-01", "2015-02-28", 28);
        cal.findViewById(R.id.previous).performClick();
        cal.findViewById(R.id.previous).performClick();
        assertEquals("December 2014", title.getText().toString());
        // December 2014 begins on a Monday, so the grid starts on Sunday 30 November and runs 35
        // cells to 3 January.
        assertGrid("2014-11-30", "2015-01-03", 35);
        // Cell 0 is 30 November, outside the shown month, and tapping it switches to November.
        // November begins on a Saturday, so its grid runs from 26 October to 6 December: 6 + 30 +
        // 6 = 42 cells.
        tap(grid, 0);
        assertEquals("November 2014", title.getText().toString());
        assertGrid("2014-10-26", "2014-12-06", 42);
    }
}
