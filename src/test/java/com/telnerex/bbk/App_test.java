package com.telnerex.bbk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import backend.Backend;
import com.android.volley.NetworkDispatcher;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What every test of a screen needs: the host's part, the web service stand-in and the session. */
@RunWith(RobolectricTestRunner.class)
public abstract class App_test {

    @Before
    public void start_host() {
        SoLoader.setInTestMode();
        Backend.start();
        Splash_screen.sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp_bbk", Context.MODE_PRIVATE);
    }

    /**
     * What Pageone's start sets up for the screens that it opens (Fresco and the image loader), for a
     * test that opens such a screen directly.
     */
    static void after_home() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /** Until the returned call, every connection of the app fails as without a server. */
    static Runnable server_unreachable() {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {}
        });
        return () -> ProxySelector.setDefault(before);
    }

    /** Does a phone's part: grants the phone-state permission and gives the app this device id. */
    static void device_id(String device) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(device);
    }

    /** The stand-in's session row for the device, or null. */
    static Map<String, String> session(String device) {
        for (Map<String, String> row : Backend.stored("session"))
            if (device.equals(row.get("IMEI"))) return row;
        return null;
    }

    /** The registered user of the stand-in's data file. */
    static final String USER_MOBILE = "09121234567", USER_PASSWORD = "123456", USER_UID = "1",
            USER_MDU = "8f2c1e6a9b7d4c3e5a1f0b2d9c8e7a61";

    /** Stores that user's session, as Login does. */
    static void log_in() {
        Splash_screen.sp.edit().putString("Login", "true").putString("sp_uid", USER_UID)
                .putString("sp_username", USER_MOBILE).putString("sp_ul", "1")
                .putString("sp_name_user", "علی رضایی").putString("sp_MDU", USER_MDU).commit();
    }

    /** Runs the main looper (Volley posts its answers there) until the condition holds, for 15 s at most. */
    static void wait_until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The activity that the given one started last, opened with its intent. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews under the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text of the screen's TextView (or EditText) with this id. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The Volley network threads running now (each request queue starts four). */
    static int volley_threads() {
        int count = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof NetworkDispatcher && t.isAlive()) count++;
        return count;
    }

    /** The list reports that its rows up to last are shown, as a scroll does. */
    static void scroll(AbsListView list, int last) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScroll(list, 0, last, last);
    }
}
