package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.function.Function;

import okhttp3.OkHttpClient;
import schoolapi.SchoolServer;
import support.RetrofitBuilder;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server in-process, a session made through the real login, bounded waits. */
public abstract class AppHarness {
    protected SchoolServer server;

    /** LocalBroadcastManager is process-wide: a fresh one per test, or earlier tests' screens keep receiving. */
    @Before
    public void freshBroadcasts() throws Exception {
        // The private static mInstance is nulled, so the next getInstance() builds a new manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port.
        server = SchoolServer.start(0);
        // This points the app at this server before any activity is built.
        CommunicationManager.finalUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A server that answers every request 200 with the body given for its path, and that the app now calls. */
    public static HttpServer bareServer(final Function<String, String> bodyFor) throws IOException {
        // The server listens on loopback only. A backlog of 0 takes the system default.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", x -> {
            // The body is chosen by path alone; the query string and method are ignored.
            byte[] body = bodyFor.apply(x.getRequestURI().getPath()).getBytes();
            // The headers must come before the body. Giving the exact length sends the response
            // unchunked.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        bare.start();
        // The "/api/" suffix ends in "/", as Retrofit requires. This overrides the URL startServer
        // set, and stopServer does not stop this server, so the caller does.
        CommunicationManager.finalUrl = "http://127.0.0.1:" + bare.getAddress().getPort() + "/api/";
        return bare;
    }

    /** Waits until no call the app made through Retrofit is still running. */
    public static void waitForCalls() {
        // For an equal URL this is the very Retrofit the app uses, so its dispatcher shows the
        // app's own calls. The cast holds because Retrofit's default call factory is an
        // OkHttpClient.
        final OkHttpClient client = (OkHttpClient) RetrofitBuilder.getInstance().getRetrofit(CommunicationManager.finalUrl).callFactory();
        // Retrofit delivers callbacks on the main looper; waitFor idles it, so they run before the
        // count is read.
        waitFor("the app's calls answered", () -> client.dispatcher().runningCallsCount() == 0);
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // 10000 ms is ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs posted main-thread work, such as Retrofit callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Each 20 ms sleep gives background threads time to work, so there are about 500
                // checks at most.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts. A match followed by another toast is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity starts another screen of the app (not a system request), and returns its intent. */
    public static Intent waitForStart(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("an activity started by " + activity.getLocalClassName(), new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                // Each intent read here is consumed. Implicit ones, such as the video ACTION_VIEW,
                // have no component and are skipped.
                while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        started[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return started[0];
    }

    /** Types the credentials into the login screen and taps Enter. */
    public static ParentsAuth_Activity typeLogin(String user, String password) {
        // setup() runs create, start and resume, so the views exist.
        ParentsAuth_Activity login = Robolectric.buildActivity(ParentsAuth_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.btn_enter).performClick();
        return login;
    }

    /** Logs the seed's active parent in through the real login screen, storing the session. */
    public static void logIn() {
        // This returns only once the next screen starts. A refused login times out after ten
        // seconds.
        waitForStart(typeLogin("parent1", "pass123"));
    }

    /** The text of every shown TextView (buttons and fields too) under the view, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint in brackets, so a hint "Name" appears as "[Name]".
            CharSequence text = tv.getText().length() == 0 && tv.getHint() != null ? "[" + tv.getHint() + "]" : tv.getText();
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
