/*
 * Checks that the drawer's about item opens a screen showing the stored setting row's fields in a
 * fixed layout, and that the screen's back icon finishes it.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import backend.Backend;
import java.util.Map;
import org.junit.Test;

/** The drawer's about item shows the service's settings, as home loaded them. */
public class About_us_test extends App_test {

    @Test
    public void about_us_shows_the_settings_that_home_loaded() {
        Pageone home = open(Pageone.class);
        // Pageone fills seting asynchronously, so the test waits for a non-empty email before
        // opening the about screen.
        wait_until(() -> !Pageone.seting.get("email").isEmpty());
        home.findViewById(R.id.slidemenu_textView_about_us).performClick();
        Activity about = follow(home);
        Map<String, String> s = Backend.stored("setting").get(0);
        assertTrue(texts(about).contains(s.get("about") + "\n" + s.get("email") + ":ایمیل\nتلفن تماس:" + s.get("tel")
                + "\nپشتیبانی:" + s.get("mobile") + "\nفکس:" + s.get("fax") + "\nآدرس:" + s.get("address") + "\n"));
        about.findViewById(R.id.about_us_img_back).performClick();
        assertTrue(about.isFinishing());
    }
}
