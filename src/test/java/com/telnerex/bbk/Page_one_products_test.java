/*
 * Robolectric tests open Page_one_products for product ids served by the backend and check several
 * behaviours: the detail fields, rows hidden for blank fields, the dial, sms, mail and company
 * intents, the reload panel after a failed load, and the favourite toggle stored through
 * Open_db_faivorit. product opens the screen with the same id_product extra a list row passes and
 * waits for the details panel to become visible, since loading is asynchronous. icon reads which
 * drawable the like button was created from, and shown reads a view's visibility. The favourite
 * tests check the toggle on screen, in the table and again on fresh screens for the same id.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.daimajia.slider.library.SliderLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Product detail and favourites. */
public class Page_one_products_test extends App_test {

    /** Opens the product as a list row does, and waits for it to show. */
    static Page_one_products product(String id) {
        after_home();
        Page_one_products screen = open(Page_one_products.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_one_products.class).putExtra("id_product", id));
        wait_until(() -> screen.findViewById(R.id.Page_one_products_show).getVisibility() == View.VISIBLE);
        return screen;
    }

    static int icon(Activity screen) {
        // The drawable's shadow reports the resource it was created from, which tells liike from
        // dislike.
        return shadowOf(((ImageView) screen.findViewById(R.id.product_page_imageView_like)).getDrawable()).getCreatedFromResId();
    }

    static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void detail_shows_the_product_and_starts_its_contacts() {
        after_home();
        ActivityController<Page_one_products> left = Robolectric.buildActivity(Page_one_products.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_one_products.class).putExtra("id_product", "1")).setup();
        // The screen is built, shown and destroyed before the call state moves from off-hook to
        // idle; the destroyed screen must start no activity in response.
        left.pause().stop().destroy();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) left.get().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK); // a call answered after the screen has gone
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        Page_one_products screen = product("1");
        String shown = texts(screen);
        // texts gathers all text on the screen, so each value only has to appear somewhere, and it
        // doubles as the failure message.
        for (String s : new String[] {"سیمان پرتلند تیپ ۲", "45000", "تامین کننده: سیمان تهران", "دارد", "وزن: ۵۰ کیلوگرم", "رضا احمدی"})
            assertTrue(s, shown.contains(s));
        // The slider's pager indicator has three children for product 1's images.
        assertEquals(3, ((SliderLayout) screen.findViewById(R.id.slider)).getPagerIndicator().getChildCount());

        screen.findViewById(R.id.page_one_product_imageView__call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // Dial and sms target the same number, as tel: and sms: URIs.
        assertEquals(Intent.ACTION_DIAL + " tel:09121110001", call.getAction() + " " + call.getData());
        screen.findViewById(R.id.page_one_product_imageView__sms).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " sms:09121110001", sms.getAction() + " " + sms.getData());
        screen.findViewById(R.id.page_one_product_imageView_connect_costomer).performClick();
        Intent mail = Products_test.next(screen, Form_mail.class);
        // The mail form gets the extras xx, the company id and the company name; for product 1
        // they are 1, 1 and its supplier's name.
        assertEquals("1 1 سیمان تهران", mail.getStringExtra("xx") + " " + mail.getStringExtra("putextra_id_company") + " "
                + mail.getStringExtra("putextra_name_company"));
        screen.findViewById(R.id.age_one_product_textView_company).performClick();
        assertEquals("1", Products_test.next(screen, Page_one_company.class).getStringExtra("putextra_id_company"));
    }

    @Test
    public void blank_fields_hide_their_own_rows() {
        Page_one_products screen = product("3"); // no after-sales; its company has no brand name
        // Each row is GONE when its source field is blank and VISIBLE otherwise; for product 3 the
        // after-sales, brand and off-price rows are hidden.
        assertEquals(View.VISIBLE, shown(screen, R.id.page_one_product_linear_time_delivery));
        assertEquals(View.GONE, shown(screen, R.id.page_one_product_linear_after_sales));
        assertEquals(View.VISIBLE, shown(screen, R.id.page_one_product_linear_name_company));
        assertEquals(View.GONE, shown(screen, R.id.page_one_product_linear_company_joinery));
        assertEquals(View.VISIBLE, shown(screen, R.id.page_one_product_linear_company_p1_name));
        assertEquals(View.GONE, shown(screen, R.id.age_one_product_linear_off_price_product));

        Page_one_products bare = product("4"); // no intro fields, no specifications
        assertEquals(View.GONE, shown(bare, R.id.page_one_product_linear_intro_product));
        // With no specifications a fixed placeholder text is shown in their place.
        assertTrue(texts(bare).contains("فاقد مشخصات فنی"));
    }

    @Test
    public void a_failed_load_shows_the_panel_that_retries() {
        after_home();
        // The thread count taken before lets the end of the test check that the failure and retry
        // left at most four new request threads.
        int before = volley_threads();
        // The returned Runnable brings the server back; running it in finally keeps a failed wait
        // from leaving later tests offline.
        Runnable online = server_unreachable();
        Activity screen;
        try {
            screen = open(Page_one_products.class,
                    new Intent(RuntimeEnvironment.getApplication(), Page_one_products.class).putExtra("id_product", "5"));
            wait_until(() -> shown(screen, R.id.page_one_product_linear_reload) == View.VISIBLE);
        } finally {
            online.run();
        }
        // After a failure the like icon and the details stay hidden and only the reload panel
        // shows.
        assertEquals(View.GONE, shown(screen, R.id.product_page_imageView_like));
        assertEquals(View.GONE, shown(screen, R.id.Page_one_products_show));
        assertTrue(texts(screen.findViewById(R.id.page_one_product_linear_reload)).contains("خطا در ارتباط با سرور"));
        screen.findViewById(R.id.page_one_product_linear_reload).performClick();
        wait_until(() -> shown(screen, R.id.Page_one_products_show) == View.VISIBLE);
        assertTrue(texts(screen).contains("میلگرد آجدار ۱۲"));
        assertTrue(volley_threads() - before <= 4);

        // An id the server does not have ends like an unreachable server: reload panel shown,
        // progress bar hidden, same message.
        Activity deleted = open(Page_one_products.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_one_products.class).putExtra("id_product", "999"));
        wait_until(() -> shown(deleted, R.id.page_one_product_linear_reload) == View.VISIBLE);
        assertEquals(View.GONE, shown(deleted, R.id.progressBar1));
        assertTrue(texts(deleted.findViewById(R.id.page_one_product_linear_reload)).contains("خطا در ارتباط با سرور"));
    }

    @Test
    public void favourite_toggles_in_the_table_and_the_icon() {
        Page_one_products screen = product("2");
        assertEquals(R.drawable.dislike, icon(screen));
        screen.findViewById(R.id.product_page_imageView_like).performClick();
        assertEquals(R.drawable.liike, icon(screen));
        Open_db_faivorit db = new Open_db_faivorit(screen);
        // The new row's columns 0, 1, 2 and 4 hold the id, title, price and image URL; column 3 is
        // not checked.
        assertEquals(1, db.count_row_db());
        assertEquals("2 سیمان سفید 68000 https://www.shop.example/productimage-2.jpg",
                db.read_db(0, 0) + " " + db.read_db(0, 1) + " " + db.read_db(0, 2) + " " + db.read_db(0, 4));

        // A fresh screen for the same id reads the stored favourite and shows the liked icon;
        // tapping it deletes the row.
        Page_one_products again = product("2");
        assertEquals(R.drawable.liike, icon(again));
        again.findViewById(R.id.product_page_imageView_like).performClick();
        assertEquals(R.drawable.dislike, icon(again));
        db.open();
        assertEquals(0, db.count_row_db());
        assertEquals(R.drawable.dislike, icon(product("2")));
        // A close-guard error mentioning Cursor would mean a database cursor was dropped without
        // being closed.
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(t -> t.getMessage().contains("Cursor")).count()); // none left open
    }

    @Test
    public void favourites_list_opens_a_product_and_drops_it_when_unliked() {
        Page_one_products screen = product("1");
        screen.findViewById(R.id.product_page_imageView_like).performClick();
        screen.findViewById(R.id.slidemenu_textView_like).performClick();
        // The intent the drawer item started is replayed in a controller, so the list can later be
        // paused, stopped and resumed by hand.
        ActivityController<Faivorit> favourites = Robolectric.buildActivity(Faivorit.class,
                Products_test.next(screen, Faivorit.class)).setup();
        ListView list = favourites.get().findViewById(R.id.faivorit_list_product_favivorit);
        assertEquals(1, Products_test.count(list));
        assertTrue(Products_test.row(list, 0).contains("سیمان پرتلند تیپ ۲\nقیمت:  45000"));

        Products_test.tap_row(list, 0);
        // The list is stopped before following the tap, as it would be when the product screen
        // covers it.
        favourites.pause().stop();
        Activity opened = follow(favourites.get());
        wait_until(() -> shown(opened, R.id.Page_one_products_show) == View.VISIBLE);
        assertEquals(R.drawable.liike, icon(opened));
        opened.findViewById(R.id.product_page_imageView_like).performClick();
        opened.finish();
        // Restarting rebuilds the list from the table, now empty after the unlike, and a toast
        // reports the empty list.
        favourites.restart().start().resume();
        assertEquals(0, Products_test.count(list));
        assertEquals("آگهی مورد علاقه خود را انتخاب نکردید", ShadowToast.getTextOfLatestToast());
    }
}
