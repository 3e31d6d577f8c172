/*
 * Tests product search, both from the home field and from the list's own search screen, and the
 * product list by section and by page. Each test drives the screens as a user would, then reads
 * the list's adapter directly, building row views through it. Paging is set off by selecting the
 * last row and waiting for the count to grow. Sections are chosen by matching dialog rows by their
 * titles, and refresh is a simulated pull whose listener is called by reflection. Several tests
 * bound how far volley_threads grows across repeated loads.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product search (from home and from the product list) and products by section. */
public class Products_test extends App_test {

    /**
     * An adapter not set yet counts as zero rows, so the waits can poll before the first load
     * ends.
     */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of the list's row. */
    static String row(ListView list, int i) {
        // Builds a fresh row view from the adapter for position i, so any loaded position can be
        // read, not only drawn ones.
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** Taps the list's row as a user does: its click area. */
    static void tap_row(ListView list, int i) {
        // The row is built anew, so the click reaches the listener the adapter set on that inner
        // view.
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_list_linear_click).performClick();
    }

    /** Scrolls the list to its last row and waits for the next page. */
    static void scroll_to_end(ListView list) {
        // With 10 rows, before is 10 and the selection goes to index 9; the wait ends once the
        // adapter reports more than 10, e.g. 14 or 20 after the next page.
        int before = count(list);
        list.setSelection(before - 1);
        wait_until(() -> count(list) > before);
    }

    static Intent next(Activity from, Class<?> screen) {
        // Robolectric hands out each started intent once, so each start is checked with one call.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void home_search_lists_the_matches_and_a_row_opens_its_product() {
        Pageone home = open(Pageone.class);
        ((EditText) home.findViewById(R.id.Pageone_edittxt_search)).setText("سیمان");
        home.findViewById(R.id.Pageone_linear_search).performClick();
        Activity search = follow(home);
        ListView list = search.findViewById(R.id.search_product_list_product);
        // The query matches two products; the first row carries both the product title and its
        // company's name.
        wait_until(() -> count(list) == 2);
        assertTrue(row(list, 0).contains("سیمان پرتلند تیپ ۲") && row(list, 0).contains("سیمان تهران"));
        assertTrue(row(list, 1).contains("سیمان سفید"));
        tap_row(list, 1);
        assertEquals("2", next(search, Page_one_products.class).getStringExtra("id_product"));
    }

    @Test
    public void search_pages_on_scroll_and_a_search_without_match_shows_its_panel() {
        after_home();
        // Thread count taken before the loads, so the check at the end bounds how many threads
        // these searches add to at most four.
        int before = volley_threads();
        // The query comes in as the putextra_text_search extra; a single letter matches more than
        // one page of products.
        Activity search = open(Search_product.class, new Intent(RuntimeEnvironment.getApplication(), Search_product.class)
                .putExtra("putextra_text_search", "ن"));
        ListView list = search.findViewById(R.id.search_product_list_product);
        // The first page holds 10 rows and scrolling loads the second, bringing the total to 14,
        // so four rows sit on page two.
        wait_until(() -> count(list) == 10);
        scroll_to_end(list);
        assertEquals(14, count(list));
        assertTrue(volley_threads() - before <= 4);

        Activity none = open(Search_product.class, new Intent(RuntimeEnvironment.getApplication(), Search_product.class)
                .putExtra("putextra_text_search", "zzz"));
        View panel = none.findViewById(R.id.search_product_linear_reload);
        wait_until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("نتایج موجود نیست", texts(panel).trim());
        panel.performClick(); // nothing to retry
        assertEquals(View.GONE, none.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void list_search_refuses_an_empty_field_and_shows_only_the_last_search() {
        after_home();
        Products_page products = open(Products_page.class);
        // The search icon on the product list opens a separate search screen with its own field
        // and button.
        products.findViewById(R.id.product_page_imageView_search).performClick();
        Activity search = follow(products);
        EditText field = search.findViewById(R.id.searchEt);
        View button = search.findViewById(R.id.searchBtb);
        ListView list = search.findViewById(R.id.search_product_list_product);
        // Whitespace alone counts as empty and draws the toast.
        field.setText("  ");
        button.performClick();
        assertEquals("عبارت جستجو را وارد کنید", ShadowToast.getTextOfLatestToast());

        // The cast exposes check_connect_search, which the waits read along with the row count.
        SearchProduct screen = (SearchProduct) search;
        int before = volley_threads();
        field.setText("کود");
        button.performClick();
        // Both the flag and the first row's text are needed, so the wait cannot pass on a list
        // still showing an earlier search.
        wait_until(() -> screen.check_connect_search && count(list) == 2 && row(list, 0).contains("کود اوره"));
        field.setText("سیمان");
        button.performClick();
        // This search also gives two rows, so only the row text shows that the list was replaced.
        wait_until(() -> screen.check_connect_search && count(list) == 2 && row(list, 0).contains("سیمان"));
        assertTrue(row(list, 1).contains("سیمان سفید"));
        field.setText("zzz");
        button.performClick();
        // A search with no match toasts and leaves the list empty rather than keeping the last
        // results.
        wait_until(() -> "نتیجه موجود نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(list));
        assertTrue(volley_threads() - before <= 4);
    }

    /** Picks the row of the section dialog on top whose title is given. */
    static void pick_section(String title) {
        // Each call reads whatever dialog is latest, which lets successive calls walk down through
        // the section levels.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id._alert_list_section);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Titles are compared after trim, on the text of a newly built row.
            if (texts(rows.getView(i, null, list)).trim().equals(title)) {
                // The row view, position and adapter id are passed as a real tap would give them.
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                return;
            }
        }
        // The failure message lists the texts of the dialog's list, so it shows which titles were
        // there.
        throw new AssertionError("no section " + title + " in " + texts(list));
    }

    @Test
    public void products_page_by_page_then_the_picked_section_only() {
        Pageone home = open(Pageone.class);
        GridView tiles = home.findViewById(R.id.companys_page_graid_company);
        // Index 1 of the home grid opens the product list; the row view for the click is built
        // from the grid's adapter.
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        Products_page products = (Products_page) follow(home);
        ListView list = products.findViewById(R.id.product_page_list_product);
        wait_until(() -> count(list) == 10);
        assertTrue(row(list, 0).contains("سیمان پرتلند تیپ ۲"));
        scroll_to_end(list);
        // Ten rows per page, so one scroll brings 20.
        assertEquals(20, count(list));

        products.findViewById(R.id.product_page_linear_section).performClick();
        wait_until(() -> ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section) != null);
        pick_section("مصالح ساختمانی");
        // The parent section and then its all-sections row give a fresh first page of 10.
        pick_section("همه بخش ها در مصالح ساختمانی");
        wait_until(() -> products.check_connect_product && count(list) == 10);
        GridView grid = products.findViewById(R.id.companys_page_graid_company);
        grid.performItemClick(null, 1, 1); // all sections again, a first page ending where the last scroll did
        wait_until(() -> products.check_connect_product && count(list) == 10);
        scroll_to_end(list);
        assertEquals(20, count(list));

        products.findViewById(R.id.product_page_linear_section).performClick();
        wait_until(() -> ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section) != null);
        pick_section("مصالح ساختمانی");
        pick_section("آهن آلات");
        pick_section("میلگرد");
        // A leaf section closes the dialog, and its name shows in the section label.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("میلگرد", text(products, R.id.product_page_textviwe_section));
        // Only four products fall in that section, each titled with one of two words.
        wait_until(() -> products.check_connect_product && count(list) == 4);
        for (int i = 0; i < 4; i++) assertTrue(row(list, i).contains("میلگرد") || row(list, i).contains("مفتول"));

        products.findViewById(R.id.product_page_linear_section).performClick(); // sections are loaded now
        pick_section("کشاورزی");
        pick_section("همه بخش ها در کشاورزی");
        // Eight rows, fewer than a page, so no scroll is needed to reach index 7.
        wait_until(() -> count(list) == 8 && row(list, 0).contains("بذر گندم"));
        tap_row(list, 7);
        // The last of the eight rows opens product id 18.
        assertEquals("18", next(products, Page_one_products.class).getStringExtra("id_product"));
    }

    /**
     * Pulls the list down as a user does. The layout calls its listener at the end of the spinner's
     * animation, which runs only when the screen is drawn, and the host draws nothing: the test
     * makes that call.
     */
    static void pull_down(SwipeRefreshLayout layout) {
        // All events share one timestamp; the move from y 50 to 800 in steps of 20 drags far
        // enough for the layout to start refreshing, which the assert checks.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 800; y += 20) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(layout.isRefreshing());
        try {
            // mListener is the private support-library field that holds the listener set on the
            // layout, so the test is tied to that field's name.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test with its cause kept.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void refresh_keeps_the_section_and_a_failed_load_shows_the_panel_that_retries() {
        Pageone home = open(Pageone.class);
        GridView tiles = home.findViewById(R.id.companys_page_graid_company);
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        Products_page products = (Products_page) follow(home);
        int threads = volley_threads();
        ListView list = products.findViewById(R.id.product_page_list_product);
        View panel = products.findViewById(R.id.product_page_linear_reload);
        SwipeRefreshLayout swipe = products.findViewById(R.id.product_page_swipe_refresh_layout);
        wait_until(() -> count(list) == 10);
        products.findViewById(R.id.product_page_linear_section).performClick();
        wait_until(() -> ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section) != null);
        pick_section("صنایع غذایی");
        // That section holds four products.
        wait_until(() -> products.check_connect_product && count(list) == 4);

        Runnable online = server_unreachable();
        try {
            // The refresh runs while the server is unreachable; the panel then shows and the list
            // is emptied.
            pull_down(swipe);
            wait_until(() -> panel.getVisibility() == View.VISIBLE);
        } finally {
            online.run();
        }
        assertTrue(texts(panel).contains("خطا در ارتباط با سرور"));
        assertEquals(0, count(list));
        // The panel's tap loads again and brings back the same four rows, so the section chosen
        // before is kept.
        panel.performClick();
        wait_until(() -> count(list) == 4);
        assertEquals(View.GONE, panel.getVisibility());
        wait_until(() -> products.check_connect_product);
        // Kept so the next wait can tell that the refresh set a new adapter rather than leaving
        // this one.
        ListAdapter before = list.getAdapter();
        pull_down(swipe);
        wait_until(() -> list.getAdapter() != before && count(list) == 4 && row(list, 0).contains("شیر پاستوریزه"));
        assertTrue(volley_threads() - threads <= 4);
    }
}
