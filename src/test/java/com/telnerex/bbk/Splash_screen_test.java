/*
 * Tests where the splash screen goes after its delay and how it handles a missing network.
 * after_splash opens the splash, advances the main looper two seconds, checks that the splash is
 * finishing, and returns the screen it started. The network test sets the ConnectivityManager's
 * active network to null and later restores it.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Dialog;
import android.net.NetworkInfo;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash opens Intro on a first run, Pageone later, and asks for a network without one. */
public class Splash_screen_test extends App_test {

    private static Activity after_splash() {
        Activity splash = open(Splash_screen.class);
        // Two seconds of looper time let the splash's delayed start run; by then the splash must
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    @Test
    public void first_run_opens_intro_whose_button_opens_pageone() {
        Activity intro = after_splash();
        assertTrue(intro instanceof Intro);
        intro.findViewById(R.id.intro_button_start).performClick();
        // The start button stores Installation as true, so the next splash goes to Pageone instead
        // of Intro.
        assertEquals("true", Splash_screen.sp.getString("Installation", "false"));
        assertTrue(follow(intro) instanceof Pageone);
        assertTrue(after_splash() instanceof Pageone);
    }

    @Test
    public void without_network_the_splash_offers_retry_and_exit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = open(Splash_screen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even after three seconds nothing starts without a network; a dialog asks for one
        // instead.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("لطفا به اینترنت متصل شوید"));

        // The network is restored before yes, so the retry goes on; Intro follows because this
        // test never pressed start.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.alert_textView_yes).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(follow(splash) instanceof Intro);

        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = open(Splash_screen.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_no).performClick();
        // No on the offline dialog finishes the splash.
        assertTrue(offline.isFinishing());
    }
}
