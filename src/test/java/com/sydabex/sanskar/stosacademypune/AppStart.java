/*
 * Runs the app end to end as one JUnit test. A SchoolServer is started and
 * CommunicationManager.finalUrl is pointed at it before any screen is built. Each step chains two
 * helpers: follow turns the Intent the last screen started into a built activity, and show prints
 * that activity's text and returns it. The server is stopped in finally, even when a step throws.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import schoolapi.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the stand-in server and prints what each screen shows:
 * the splash, then the login screen; given -Dusername and -Dpassword it logs in and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        // Set before the splash is built, so the app's first request already goes to this server.
        CommunicationManager.finalUrl = server.url();
        try {
            Activity screen = show(Robolectric.buildActivity(SplashScreen_Activity.class).setup().get());
            // Advances the main looper's clock by three seconds, so work the splash delayed by up
            // to that long runs without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screen = show(follow(screen));
            String user = System.getProperty("username");
            String password = System.getProperty("password");
            // Login runs only when both system properties are given, so a plain run stops after
            // printing the login screen.
            if (user != null && password != null) {
                ((EditText) screen.findViewById(R.id.et_user_name)).setText(user);
                ((EditText) screen.findViewById(R.id.et_user_password)).setText(password);
                screen.findViewById(R.id.btn_enter).performClick();
                screen = follow(screen);
                // About two seconds in all: each pass runs queued main-thread work, then sleeps 20
                // ms so background network calls can finish and post their results.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                show(screen);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = AppHarness.waitForStart(from);
        // The Intent names its target only as a class name, so the class is loaded by reflection
        // and cast to an Activity type.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Building with the Intent lets the new screen read the extras the previous one put on it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(AppHarness.screenText(activity.getWindow().getDecorView()));
        return activity;
    }
}
