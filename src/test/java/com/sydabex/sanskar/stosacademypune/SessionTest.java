/*
 * Robolectric tests of the parent session: the splash screen, the login form, the return of a
 * parent who is already logged in, the contact links, the main screen's tab badges, the status
 * check, push messages, logout and the status dialog. Each test builds real activities against the
 * school server held in the server field and checks three things: which screen is started next,
 * what the screen shows, and what ended up in SharedValues or in the server's device list. The
 * helpers below share the repeated checks. They read the target of a started intent, test whether
 * the login form is visible, find a shown dialog by its text, and read a tab as its title plus its
 * visible count.
 */
package com.sydabex.sanskar.stosacademypune;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import schoolapi.SchoolServer;
import support.RetrofitBuilder;
import support.SharedValues;
import support.WebApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppHarness {
    /**
     * Dialogs are matched by substring in dialogWith, so this only has to be part of the dialog's
     * text; three tests expect it.
     */
    private static final String DEACTIVATED = "Your account is deactivated.Kindly contact to administrator.";

    /**
     * Looked up on every call from the Robolectric application, so the checks see whatever the
     * activities have just written.
     */
    private static SharedValues prefs() {
        return SharedValues.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Port 0 asks for any free port, so the URL changes; finalUrl must be updated or the app keeps
     * calling the stopped server. The tests use a restart both to recover from a stopped server
     * and to begin with no registered devices.
     */
    private void restartServer() {
        server.stop();
        server = SchoolServer.start(0);
        CommunicationManager.finalUrl = server.url();
    }

    /**
     * Compares by class name; a null intent or one without a component throws instead of failing
     * the assert.
     */
    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Drains the whole queue of started intents and fails on the first explicit one, so implicit
     * intents such as calls pass but any screen start fails.
     */
    private static void assertNoScreenStarted(Activity from) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    /**
     * Consumes intents up to the first one with the action, discarding the earlier ones; a later
     * call therefore sees only starts made after that. Returns null when none matches.
     */
    private static Intent nextWith(Activity from, String action) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * A fresh login screen keeps parentLinearLayout GONE while a stored session is being checked
     * (see the returning-parent test), so VISIBLE here means the session was cleared.
     */
    private static boolean formShown() {
        ParentsAuth_Activity login = Robolectric.buildActivity(ParentsAuth_Activity.class).setup().get();
        return login.findViewById(R.id.parentLinearLayout).getVisibility() == View.VISIBLE;
    }

    /**
     * Scans every dialog Robolectric recorded, skips the dismissed ones and matches on any part of
     * the dialog's whole text; returns null when none matches.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && screenText(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the status dialog with the text, taps OK and checks the parent is sent back through the splash, logged out. */
    private static void okSendsBackThroughSplash(final String text, Activity from) {
        // The dialog appears only after an asynchronous answer, so a single check right away could
        // miss it.
        waitFor("dialog " + text, () -> dialogWith(text) != null);
        dialogWith(text).findViewById(R.id.btn_status).performClick();
        assertStarts(SplashScreen_Activity.class, waitForStart(from));
        // The screen the dialog was shown over must close, not stay in the back stack.
        assertTrue(from.isFinishing());
        assertTrue(formShown());
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the title alone when the count is hidden, otherwise title, a space and the count,
     * for example "Alert 2" or "Today's".
     */
    private static String badge(MainActivity main, int tab) {
        View view = ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).getCustomView();
        TextView count = (TextView) view.findViewById(R.id.tv_count);
        return ((TextView) view.findViewById(R.id.tv_title)).getText() + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : "");
    }

    private static MainActivity mainWithBadges() {
        final MainActivity main = startMain();
        // A "Diary 5" badge shows that the counts have arrived; the number comes from the server's
        // data, so other tests can then compare the remaining badges.
        waitFor("diary badge", () -> badge(main, 1).equals("Diary 5"));
        return main;
    }

    @Test
    public void splashOpensLoginOrShowsDeactivatedDialog() {
        SplashScreen_Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        // Advances the main looper by three seconds so the splash's delayed start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertStarts(ParentsAuth_Activity.class, next);
        assertTrue(splash.isFinishing());
        ParentsAuth_Activity login = Robolectric.buildActivity(ParentsAuth_Activity.class, next).setup().get();
        // screenText puts one line per view, with edit fields in brackets, so the whole empty form
        // is matched at once.
        assertTrue(screenText(login.getWindow().getDecorView()).contains("Parent login\n[Username]\n[Password]\nEnter"));

        // With isDialogShow at 1, the splash must hold and show the deactivated dialog instead of
        // moving on.
        prefs().saveIntData(SharedValues.isDialogShow, 1);
        SplashScreen_Activity held = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNoScreenStarted(held);
        okSendsBackThroughSplash(DEACTIVATED, held);
        // Tapping OK moves the flag from 1 to 2, so the splash does not hold again.
        assertEquals(2, prefs().getIntData(SharedValues.isDialogShow));
    }

    @Test
    public void logInStoresSessionRegistersDeviceAndOpensMain() {
        ParentsAuth_Activity login = typeLogin("parent1", "pass123");
        assertStarts(MainActivity.class, waitForStart(login));
        assertTrue(login.isFinishing());
        // A successful login must register exactly one device for the student id the server
        // answers with.
        assertEquals(1, server.devices("101").size());
        assertEquals("101", prefs().getData(SharedValues.studentId));
        // The year comes from the login answer, not from anything the parent typed.
        assertEquals("3", prefs().getData(SharedValues.yearId));
        assertEquals("pass123", prefs().getData(SharedValues.password));
        assertFalse(prefs().getBooleanData(SharedValues.firstTime));
    }

    @Test
    public void loginRefusesEmptyWrongAndInactive() {
        // An empty password is refused with a toast before any other check.
        ParentsAuth_Activity login = typeLogin("parent1", "");
        waitForToast("Username and Password are mandatory");
        login = typeLogin("parent1", "pass456");
        waitForToast("Invalid Username or Password");
        // After a wrong password the username field is emptied.
        assertEquals("", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
        login = typeLogin("parent2", "pass456");
        waitForToast("Account Deactivated.Please Contact Administrator");
        // After an inactive account the password field is emptied.
        assertEquals("", ((EditText) login.findViewById(R.id.et_user_password)).getText().toString());
        assertNoScreenStarted(login);
        // The inactive parent's student must get no device registered.
        assertTrue(server.devices("102").isEmpty());
        assertTrue(formShown());
    }

    @Test
    public void returningParentUpdatesYearFailureSaysSoPullRetries() throws Exception {
        logIn();
        // An outdated year is stored so that the server's current year visibly replaces it on
        // return.
        prefs().saveData(SharedValues.yearId, "2");
        ParentsAuth_Activity back = Robolectric.buildActivity(ParentsAuth_Activity.class).setup().get();
        // With a session stored, the form stays hidden while the year is refreshed.
        assertEquals(View.GONE, back.findViewById(R.id.parentLinearLayout).getVisibility());
        assertStarts(MainActivity.class, waitForStart(back));
        assertTrue(back.isFinishing());
        assertEquals("3", prefs().getData(SharedValues.yearId));

        // Stopping the server makes the year update fail, which must leave the screen open with a
        // toast.
        server.stop();
        ParentsAuth_Activity failed = Robolectric.buildActivity(ParentsAuth_Activity.class).setup().get();
        waitForToast("Something went wrong.\n Please pull down to refresh");
        assertFalse(failed.isFinishing());
        // Restarting before the pull makes the retry succeed.
        restartServer();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) failed.findViewById(R.id.swipeRefreshLayout);
        assertTrue(pull.isEnabled());
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private field to fire a pull as the user would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertStarts(MainActivity.class, waitForStart(failed));
    }

    @Test
    public void contactCallsAfterPermissionAndWritesMail() {
        ParentsAuth_Activity login = Robolectric.buildActivity(ParentsAuth_Activity.class).setup().get();
        login.findViewById(R.id.tv_call_no).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // A denied answer must show the toast and start no call.
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is compulsory", ShadowToast.getTextOfLatestToast());
        assertNull(nextWith(login, Intent.ACTION_CALL));

        // The permission is granted in the shadow application so the activity's own check passes
        // before the granted answer is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:02012345678", nextWith(login, Intent.ACTION_CALL).getDataString());

        // Once the permission is held, a tap calls straight away.
        login.findViewById(R.id.tv_call_no).performClick();
        assertEquals("tel:02012345678", nextWith(login, Intent.ACTION_CALL).getDataString());
        login.findViewById(R.id.tv_mail_id).performClick();
        Intent mail = nextWith(login, Intent.ACTION_SEND);
        assertEquals("text/plain", mail.getType());
        // The mail recipient must be the address shown on the screen.
        assertEquals(((TextView) login.findViewById(R.id.tv_mail_id)).getText().toString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void mainShowsTabsWithBadgesFromCounts() {
        logIn();
        MainActivity main = mainWithBadges();
        // The first tab has no count shown.
        assertEquals("Today's", badge(main, 0));
        assertEquals("Alert 2", badge(main, 2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivMenu).getVisibility());
    }

    @Test
    public void statusCheckSendsBackOnPasswordChangeOrDeactivation() {
        logIn();
        // The stored password no longer matches the server's, so the status check on a new main
        // screen must end the session.
        server.setPassword("parent1", "changed");
        okSendsBackThroughSplash("Your password has been changed. Please log in again.", startMain());

        // Logging in again with the new password restores a session before the next case.
        waitForStart(typeLogin("parent1", "changed"));
        server.setActive("parent1", false);
        okSendsBackThroughSplash(DEACTIVATED, startMain());
    }

    @Test
    public void mainRetriesDeviceRegistrationUntilItSucceeds() {
        logIn();
        // The new server has no devices, so the registration the test waits for must come from
        // main.
        restartServer();
        // With this flag set, main must register the device again.
        prefs().saveBooleanData(SharedValues.isFcmRegister, true);
        mainWithBadges();
        waitFor("device registered", () -> server.devices("101").size() == 1);
        restartServer();
        mainWithBadges();
        // After the second restart nothing is registered, so main registers only while the flag
        // asks for it.
        assertTrue(server.devices("101").isEmpty());
    }

    @Test
    public void pushRefreshesCountsOrEndsSession() throws Exception {
        logIn();
        final MainActivity main = mainWithBadges();
        assertEquals("Alert 2", badge(main, 2));
        // Clears the Alert count on the server directly, so the badge can only change if main
        // fetches the counts again.
        RetrofitBuilder.getInstance().getRetrofit(server.url()).create(WebApi.class)
                .mobileClearNotificationCount("1", "101", "1", "3", "Alert").execute();
        LocalBroadcastManager push = LocalBroadcastManager.getInstance(main);
        // A push whose inactive extra is "new" must make main reload the counts.
        push.sendBroadcast(new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION).putExtra("inactive", "new"));
        waitFor("alert badge cleared", () -> badge(main, 2).equals("Alert"));
        // Only the cleared module changes; the diary count stays.
        assertEquals("Diary 5", badge(main, 1));

        // A push with "inactive" must end the session through the deactivated dialog.
        push.sendBroadcast(new Intent(CommonUtilities.DISPLAY_MESSAGE_ACTION).putExtra("inactive", "inactive"));
        okSendsBackThroughSplash(DEACTIVATED, main);
    }

    @Test
    public void logoutRemovesDeviceAndOpensLoginForm() {
        logIn();
        MainActivity main = mainWithBadges();
        assertEquals(1, server.devices("101").size());
        main.findViewById(R.id.ivMenu).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_titleBar);
        // The logout entry is the fourth item of the menu dialog's list.
        assertEquals("Logout", menu.getAdapter().getItem(3));
        shadowOf(menu).performItemClick(3);
        Intent next = waitForStart(main);
        assertStarts(ParentsAuth_Activity.class, next);
        assertTrue(main.isFinishing());
        // Logging out must remove the registered device from the server.
        assertTrue(server.devices("101").isEmpty());
        ParentsAuth_Activity login = Robolectric.buildActivity(ParentsAuth_Activity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.parentLinearLayout).getVisibility());
        // With the session cleared, a new main screen must send the parent back through the
        // splash.
        okSendsBackThroughSplash("Please login to continue", startMain());
    }

    @Test
    public void statusScreenShowsTheStatusAndRestartsAtSplash() {
        // Pairs of a status extra and the text StatusDialog must show for it.
        String[][] cases = {{"logout_first", "Your account has been deactivated. Please contact the school."},
                {"logout_pswd_change", "Your password has been changed. Please log in again."},
                {"inactive", "Your account is inactive. Please contact the school."}};
        StatusDialog status = null;
        for (String[] c : cases) {
            status = Robolectric.buildActivity(StatusDialog.class, new Intent().putExtra("status", c[0])).setup().get();
            assertEquals(c[1], ((TextView) status.findViewById(R.id.tvText)).getText().toString());
        }
        // Only the last dialog built, the inactive one, is used to test the button.
        status.findViewById(R.id.btn_status).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertStarts(SplashScreen_Activity.class, next);
        // Exact equality means the splash starts in a new, cleared task with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(status.isFinishing());
    }
}
