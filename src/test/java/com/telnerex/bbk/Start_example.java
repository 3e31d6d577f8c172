package com.telnerex.bbk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, from the launcher, and prints each screen it opens with its
 * visible texts: `mvn test -Dtest=Start_example`. Plain `mvn test` leaves it out. As a phone
 * does, the host grants the phone-state permission and gives a device id, which home posts with
 * the push token; the example ends with that session as the web service stand-in holds it.
 */
public class Start_example extends App_test {

    @Test
    public void start() {
        String device = "358240051111110";
        device_id(device);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telnerex.bbk");
        Activity splash = Robolectric.buildActivity(Splash_screen.class, launcher).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity next = follow(splash);
        print(next);
        if (next instanceof Intro) {
            next.findViewById(R.id.intro_button_start).performClick();
            next = follow(next);
        }
        final ListView products = (ListView) next.findViewById(R.id.pageone_list_product);
        wait_until(() -> products.getAdapter().getCount() > 0);
        print(next);
        wait_until(() -> session(device) != null);
        System.out.println("== session\n" + session(device));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen));
    }
}
