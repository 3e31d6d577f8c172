/*
 * Robolectric tests cover Pageone, the home screen. It lists products ten rows per page, starting
 * from the newest stored product, and has swipe refresh, an error panel with retry, tiles, a
 * search box and a swipe handle. The tests also cover the drawer menu, whose items depend on the
 * Login preference, and the logout dialog. home waits until the first page has rows and the static
 * settings map Pageone.seting has an email, because both arrive from the server asynchronously.
 * started turns the next started intent into a short class name, or into the URI for intents
 * without a component. tap clicks and returns that value, so each assertion names what a click
 * opened.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import backend.Backend;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnerex.bbk.Fragments.MessageBoxFragment;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home, its drawer menu (the same menu as on the other six screens), logout. */
public class Pageone_test extends App_test {

    /** Pageone once its first page and the settings have loaded. */
    private static Pageone home() {
        Pageone home = open(Pageone.class);
        // An empty email in the static map means the settings have not loaded yet.
        wait_until(() -> rows(home) > 0 && !Pageone.seting.get("email").isEmpty());
        return home;
    }

    private static int rows(Pageone home) {
        return home.listviwe_product.getAdapter().getCount();
    }

    private static String row(Pageone home, int i) {
        ListView list = home.listviwe_product;
        // Asking the adapter for a view with no recycled one builds the row as it would be shown,
        // without laying out the list.
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** The screen that the activity started last, or null. */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Intents without a component, such as the link items, are identified by their data URI;
        // null means nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName();
    }

    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    @Test
    public void home_lists_newest_products_page_by_page_and_posts_the_session() {
        // A device id unique to this run lets the session posted for it be found on the backend
        // apart from earlier runs.
        String device = "35" + System.nanoTime();
        device_id(device);
        Pageone home = home();
        List<Map<String, String>> products = Backend.stored("product");
        // The backend's stored list is oldest first, so its last entry is the newest and appears
        // on row 0; row 10, the first of page two, is the eleventh from the end.
        Map<String, String> newest = products.get(products.size() - 1);
        assertEquals(10, rows(home));
        assertTrue(row(home, 0).startsWith(newest.get("title") + "\nقیمت:  " + newest.get("price") + "\n"));
        // Scrolling to row 10, the end of page one, asks for page two.
        scroll(home.listviwe_product, 10);
        wait_until(() -> rows(home) == 20);
        assertEquals(products.get(products.size() - 11).get("title"), row(home, 10).split("\n")[0]);
        // The wait repeats until the session for this device carries the current push token.
        wait_until(() -> session(device) != null
                && FirebaseInstanceId.getInstance().getToken().equals(session(device).get("token")));
    }

    @Test
    public void paging_asks_once_while_a_page_loads_and_refresh_restarts_at_page_one() {
        int before = volley_threads();
        Pageone home = home();
        String first = row(home, 0);
        scroll(home.listviwe_product, 10);
        scroll(home.listviwe_product, 9); // another end while page 2 is in flight
        // The refresh listener is read from the layout's private field, so onRefresh can be called
        // without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(home.mSwipeRefreshLayout, "mListener");
        refresh.onRefresh(); // ignored while loading
        // limited_page is 2 after two end events and an ignored refresh, so page two was asked for
        // once and the refresh did not reset it.
        assertEquals(2, home.limited_page);
        wait_until(() -> rows(home) == 20);
        refresh.onRefresh();
        // A refresh empties the list at once and then reloads page one.
        assertEquals(0, rows(home));
        wait_until(() -> rows(home) == 10);
        assertEquals(first, row(home, 0));
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        scroll(home.listviwe_product, 10); // the same end that asked for page 2 before the refresh
        wait_until(() -> rows(home) == 20);
        scroll(home.listviwe_product, 20);
        // A third end event is followed by waiting for check_connect_last_product to be set, by
        // which time more than 20 rows show.
        wait_until(() -> home.check_connect_last_product);
        assertTrue(rows(home) > 20);
        // All these loads together may leave at most four new request threads.
        assertTrue(volley_threads() - before <= 4);
    }

    @Test
    public void a_failed_load_shows_the_retry_panel_whose_tap_reloads() {
        // The returned Runnable brings the server back; running it in finally keeps a failed wait
        // from leaving later tests offline.
        Runnable online = server_unreachable();
        Pageone home;
        try {
            home = open(Pageone.class);
            wait_until(() -> home.linear_erorr.getVisibility() == View.VISIBLE);
        } finally {
            online.run();
        }
        assertEquals("خطا در ارتباط با سرور", home.txtviwe_erorr.getText().toString());
        assertEquals(0, rows(home));
        home.linear_erorr.performClick();
        // The tap hides the panel at once, before the reload finishes.
        assertEquals(View.GONE, home.linear_erorr.getVisibility());
        wait_until(() -> rows(home) == 10 && !Pageone.seting.get("email").isEmpty());
    }

    @Test
    public void tiles_and_search_box_open_their_screens() {
        Pageone home = home();
        GridView tiles = home.findViewById(R.id.companys_page_graid_company);
        String[] screens = {".Buy_and_sell", ".Products_page", ".Price_day", ".Companys_page"};
        for (int i = 0; i < 4; i++) {
            // performItemClick with a null view still calls the grid's item listener; tiles 0 to 3
            // open the listed screens in order.
            tiles.performItemClick(null, i, i);
            assertEquals(screens[i], started(home));
        }
        EditText search = home.findViewById(R.id.Pageone_edittxt_search);
        search.setText("  ");
        // Only spaces counts as an empty search: nothing starts and a toast asks for a term.
        assertNull(tap(home, R.id.Pageone_linear_search));
        assertEquals("عبارت جستجو را وارد کنید", ShadowToast.getTextOfLatestToast());
        search.setText("سیمان");
        home.findViewById(R.id.Pageone_linear_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Search_product.class.getName(), intent.getComponent().getClassName());
        // The search text reaches Search_product unchanged in the putextra_text_search extra.
        assertEquals("سیمان", intent.getStringExtra("putextra_text_search"));
        View handle = home.findViewById(R.id.pageone_touch_view);
        for (int lift : new int[] {300, 150}) { // a tap leaves the tiles, a swipe up hides them
            // Down at y 300 and up at 300 is a tap that keeps the tiles visible; up at 150 is a
            // 150-pixel swipe up that hides them.
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, lift, 0));
            assertEquals(lift == 300 ? View.VISIBLE : View.GONE, home.findViewById(R.id.pageone_translate).getVisibility());
        }
    }

    @Test
    public void drawer_items_follow_the_login_state_read_when_it_opens() {
        // Login and the name both set to false is the logged-out state; the name view then shows
        // an empty string, not the stored value.
        Splash_screen.sp.edit().putString("Login", "false").putString("sp_name_user", "false").commit();
        Pageone home = home();
        assertEquals("ثبت نام", text(home, R.id.slidemenu_textView_accunt));
        assertEquals("ورود به کاربری", text(home, R.id.slidemenu_textView_inter_exit));
        assertEquals("", text(home, R.id.Name));
        assertEquals(".pre_rigester", tap(home, R.id.slidemenu_textView_accunt));
        assertEquals(".Login", tap(home, R.id.slidemenu_textView_inter_exit));
        for (int id : new int[] {R.id.slidemenu_textView_rigester_request, R.id.slidemenu_textView_box_massage}) {
            // The toasts are reset so the assertion sees the toast from this tap, not an earlier
            // one.
            ShadowToast.reset();
            assertNull(tap(home, id));
            assertEquals("لطفا وارد حساب کاربری خود شوید ", ShadowToast.getTextOfLatestToast());
        }
        // While logged out the add item starts no screen and adds no fragment.
        assertNull(tap(home, R.id.slidemenu_textView_add));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        log_in();
        tap(home, R.id.pageone_imageView_slide); // opening the drawer reads the state again
        assertEquals("حساب کاربری", text(home, R.id.slidemenu_textView_accunt));
        assertEquals("خروج از کاربری", text(home, R.id.slidemenu_textView_inter_exit));
        assertEquals("علی رضایی", text(home, R.id.Name));
        assertEquals(".Profile", tap(home, R.id.slidemenu_textView_accunt));
        assertEquals(".Free_request", tap(home, R.id.slidemenu_textView_rigester_request));
        assertEquals(".Add_me", tap(home, R.id.slidemenu_textView_add));
        assertEquals(".About_us", tap(home, R.id.slidemenu_textView_about_us));
        assertEquals(".Faivorit", tap(home, R.id.slidemenu_textView_like));
        // Instagram and Telegram open URLs taken from the settings map, while the site item opens
        // a fixed URL.
        assertEquals(Pageone.seting.get("instagram"), tap(home, R.id.slidemenu_textView_insta));
        assertEquals("https://www.market-app.example/", tap(home, R.id.slidemenu_textView_site));
        assertEquals(Pageone.seting.get("telegram"), tap(home, R.id.slidemenu_textView_telegram));

        tap(home, R.id.slidemenu_textView_box_massage);
        // The message box opens as a fragment in main_frame; back pops it and leaves Pageone open
        // instead of finishing it.
        wait_until(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof MessageBoxFragment);
        home.onBackPressed();
        wait_until(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_frame) == null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void logout_asks_and_yes_clears_every_session_key() {
        log_in();
        Pageone home = home();
        // These are the session keys that logout must reset.
        String[] keys = {"Login", "sp_uid", "sp_username", "sp_ul", "sp_name_user", "sp_MDU"};
        tap(home, R.id.slidemenu_textView_inter_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("آیا می خواهید از پرفایل خود خارج شوید"));
        // No closes the dialog and leaves the session intact, as the unchanged sp_MDU shows.
        dialog.findViewById(R.id.alert_textView_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(USER_MDU, Splash_screen.sp.getString("sp_MDU", ""));
        tap(home, R.id.slidemenu_textView_inter_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_yes).performClick();
        // Yes writes the string false to every session key, including sp_ul, which the login tests
        // do not check.
        for (String key : keys) assertEquals("false", Splash_screen.sp.getString(key, ""));
        assertEquals("خروج با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
    }
}
