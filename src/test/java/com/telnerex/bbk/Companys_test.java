/*
 * Exercises the company list reached from the home grid, its nested section picker, its search,
 * and Page_one_company. pick taps rows of the newest section dialog by title prefix, and count
 * reads adapter sizes. stored reaches Backend's static db map by reflection, so tests can add rows
 * and remove them again in finally blocks. company opens a fully set-up company page, and strip_at
 * forces a layout of the product strip so it can ask for more. Tests wait on the check_connect
 * flags before acting, because a section is taken only while no page load runs.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import backend.Backend;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** Companies and their search, and one company's page. */
public class Companys_test extends App_test {

    /** Taps the row of the latest section dialog whose title starts with the text. */
    private static void pick(String title) {
        // Always reads the latest dialog, so after each nested pick the next level's dialog is the
        // one searched.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A prefix match also finds rows whose text carries more after the title, such as the
            // all-sections entry.
            if (texts(row).startsWith(title)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no section " + title);
    }

    /**
     * Serves both the grid and the list, since both are AbsListView.
     */
    private static int count(Activity a, int list) {
        return ((AbsListView) a.findViewById(list)).getAdapter().getCount();
    }

    /** What the web service holds (the stand-in keeps it in memory). */
    static List<Map<String, String>> stored(String kind) {
        // The test adds rows to the returned list and removes them again. Those additions change
        // what later requests are answered with, as more_products relies on. A kind the map lacks
        // gives null.
        Map<String, List<Map<String, String>>> db = ReflectionHelpers.getStaticField(Backend.class, "db");
        return db.get(kind);
    }

    @Test
    public void companies_are_listed_page_by_page_and_narrowed_by_nested_sections() {
        Pageone home = open(Pageone.class);
        // Position 3 of the home company grid leads to Companys_page.
        home.gridview_company.performItemClick(null, 3, 3);
        int before = volley_threads();
        Companys_page companies = (Companys_page) follow(home);
        // The first page holds 10 companies. Scrolling to row 10 loads the remaining 3, for 13 in
        // all.
        wait_until(() -> count(companies, R.id.companys_page_graid_company) == 10);
        assertTrue(texts(companies).contains("سیمان تهران"));
        scroll(companies.findViewById(R.id.companys_page_graid_company), 10);
        wait_until(() -> count(companies, R.id.companys_page_graid_company) == 13);
        // The same thread bound as on the buy-and-sell screen: at most four new Volley threads
        // across both pages.
        assertTrue(volley_threads() - before <= 4);

        companies.findViewById(R.id.companys_page_linear_section).performClick();
        // a section is taken only while no page is loading (the grid asks for the next one itself)
        wait_until(() -> ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section) != null
                && companies.check_connect_company);
        // Each pick opens the next level's dialog, three levels deep. The label then shows the
        // deepest section, and two companies match it.
        pick("مصالح ساختمانی");
        pick("آهن آلات");
        pick("میلگرد");
        assertTrue(texts(companies).contains(" در میلگرد"));
        wait_until(() -> count(companies, R.id.companys_page_graid_company) == 2);
        assertTrue(texts(companies).contains("فولاد البرز"));

        // the "all sections" entry of a level lists that whole level
        wait_until(() -> companies.check_connect_company);
        companies.findViewById(R.id.companys_page_linear_section).performClick();
        pick("مصالح ساختمانی");
        pick("آهن آلات");
        Dialog level = ShadowDialog.getLatestDialog();
        // Taking all sections at the second level closes that level's dialog and lists the whole
        // level, which holds three companies.
        pick("همه بخش ها");
        assertTrue(!level.isShowing());
        // the grid then asks for its next page itself; its rows are read once that load has ended
        wait_until(() -> companies.check_connect_company && count(companies, R.id.companys_page_graid_company) == 3);
        assertTrue(texts(companies).contains("تیرآهن کاوه"));

        AbsListView grid = companies.findViewById(R.id.companys_page_graid_company);
        // The third item, index 2, belongs to company 5.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.layout_click).performClick();
        Intent company = shadowOf(companies).getNextStartedActivity();
        assertEquals(Page_one_company.class.getName(), company.getComponent().getClassName());
        assertEquals("5", company.getStringExtra("putextra_id_company"));
    }

    @Test
    public void company_search_lists_matches_page_by_page_and_says_when_none_match() {
        Pageone home = open(Pageone.class);
        home.gridview_company.performItemClick(null, 3, 3);
        Activity companies = follow(home);
        // Drains any activities started while opening, so the null check after the empty search
        // sees only what that tap starts.
        while (shadowOf(companies).getNextStartedActivity() != null) {}
        companies.findViewById(R.id.companys_page_linear_search).performClick();
        assertNull(shadowOf(companies).getNextStartedActivity());

        ((EditText) companies.findViewById(R.id.companys_page_edittxt_search)).setText("ا");
        companies.findViewById(R.id.companys_page_linear_search).performClick();
        int before = volley_threads();
        Activity search = follow(companies);
        wait_until(() -> count(search, R.id.search_company_list_com) == 10);
        assertTrue(texts(search).contains("سیمان تهران"));
        ListView list = search.findViewById(R.id.search_company_list_com);
        scroll(list, 10);
        wait_until(() -> count(search, R.id.search_company_list_com) == 12);
        assertTrue(volley_threads() - before <= 4);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_listview_linear_click).performClick();
        // The first search row belongs to company 1.
        assertEquals("1", shadowOf(search).getNextStartedActivity().getStringExtra("putextra_id_company"));

        // Opened directly with a query that matches nothing. Tapping retry shows the same message
        // again.
        Activity none = open(Search_company.class, new Intent(RuntimeEnvironment.getApplication(), Search_company.class)
                .putExtra("putextra_text_search", "هیچ"));
        wait_until(() -> texts(none).contains("نتایج موجود نیست"));
        none.findViewById(R.id.search_company_linear_reload).performClick();
        assertTrue(texts(none).contains("نتایج موجود نیست"));
    }

    private static ActivityController<Page_one_company> company(String id) {
        // after_home runs before the build, and setup takes the page through create, start and
        // resume.
        after_home();
        return Robolectric.buildActivity(Page_one_company.class, new Intent(RuntimeEnvironment.getApplication(), Page_one_company.class)
                .putExtra("putextra_id_company", id)).setup();
    }

    /** Scrolls the strip to the position and lays it out as the screen would; near its end it asks for the next page. */
    private static RecyclerView strip_at(Page_one_company page, int position) {
        RecyclerView strip = page.horizontal_recycler_view;
        // The explicit measure and layout at 480 by 200 apply the scroll at once. This lets
        // findViewHolderForAdapterPosition return a holder right after.
        strip.scrollToPosition(position);
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 200);
        return strip;
    }

    /** Ten more products of company 1 for the test's run, so that its strip has two pages. */
    private static List<Map<String, String>> more_products() {
        List<Map<String, String>> more = new ArrayList<>();
        // Ids 900 to 909 for company 1. Together with the company's own 2 products, the strip has
        // 12: 10 on its first page, 2 on the next.
        for (int i = 0; i < 10; i++) {
            Map<String, String> p = new HashMap<>();
            p.put("id", "" + (900 + i));
            p.put("company_id", "1");
            p.put("title", "کالای " + i);
            p.put("price", "1000");
            more.add(p);
        }
        // Callers remove these rows in finally, so other tests see the data unchanged.
        stored("product").addAll(more);
        return more;
    }

    @Test
    public void company_page_shows_the_profile_pages_the_product_strip_and_offers_contact() {
        List<Map<String, String>> more = more_products();
        try {
            ActivityController<Page_one_company> opened = company("1");
            Page_one_company page = opened.get();
            // The page is ready when its content shows and the strip holds its first 10 products.
            wait_until(() -> page.linear_show.getVisibility() == View.VISIBLE && page.horizontalAdapter.getItemCount() == 10);
            String shown = texts(page);
            for (String s : new String[] {"سیمان تهران", "سیمان سپید", "رضا احمدی", "تولید سیمان", "www.cement-tehran.example", "آشنایی با سیمان تهران"})
                assertTrue(s, shown.contains(s));
            // The product count is 12, which includes the ten added rows.
            assertEquals("12", page.txt_p_count.getText().toString());
            // Company 1 shows the gold medal; company 2, further down, shows silver.
            assertEquals(R.drawable.gold, shadowOf(page.img_medal.getDrawable()).getCreatedFromResId());

            // Position 9 is the last of the first page, so the strip loads the second page, giving
            // 12.
            strip_at(page, 9);
            wait_until(() -> page.horizontalAdapter.getItemCount() == 12);
            // Scrolled back to 0, the first holder is product 1.
            strip_at(page, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent product = shadowOf(page).getNextStartedActivity();
            assertEquals(Page_one_products.class.getName(), product.getComponent().getClassName());
            assertEquals("1", product.getStringExtra("id_product"));

            page.img_call.performClick();
            assertEquals("tel:09121110001", shadowOf(page).getNextStartedActivity().getDataString());
            page.img_sms.performClick();
            assertEquals("sms:09121110001", shadowOf(page).getNextStartedActivity().getDataString());
            page.img_mail.performClick();
            Intent mail = shadowOf(page).getNextStartedActivity();
            assertEquals(Form_mail.class.getName(), mail.getComponent().getClassName());
            // xx "2" is the value this page passes, which Form_mail sends to company_contact.
            assertEquals("2", mail.getStringExtra("xx"));
            assertEquals("1", mail.getStringExtra("putextra_id_company"));
            assertEquals("سیمان تهران", mail.getStringExtra("putextra_name_company"));

            // a call that ends brings the app back while the page is open, and no more once it is closed
            ShadowTelephonyManager phone = shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE));
            // OFFHOOK followed by IDLE is a finished call, and the open page then starts an
            // activity.
            phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertNotNull(shadowOf(page).getNextStartedActivity());
            opened.destroy();
            // After destroy, the same two states start nothing, so the page no longer reacts to
            // calls.
            phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertNull(shadowOf(page).getNextStartedActivity());

            Page_one_company silver = company("2").get();
            wait_until(() -> silver.linear_show.getVisibility() == View.VISIBLE);
            assertEquals(R.drawable.silver, shadowOf(silver.img_medal.getDrawable()).getCreatedFromResId());
        } finally {
            stored("product").removeAll(more);
        }
    }

    @Test
    public void a_failed_company_page_offers_retry_which_loads_it_and_its_strip_pages_again() {
        int before = volley_threads();
        // The returned Runnable makes the server reachable again. It runs in finally, so a failed
        // wait cannot leave later tests offline.
        Runnable online = server_unreachable();
        Page_one_company page;
        try {
            page = company("1").get();
            // Both flags set means both the info request and the product request have ended.
            wait_until(() -> page.layout_erorr.getVisibility() == View.VISIBLE && page.check_connect_info_company
                    && page.check_connect_product_of_company);
        } finally {
            online.run();
        }
        assertEquals(View.GONE, page.linear_show.getVisibility());
        assertTrue(texts(page).contains("خطا در ارتباط با سرور"));

        List<Map<String, String>> more = more_products();
        try {
            // One tap on the error layout retries both the profile and the product strip.
            page.layout_erorr.performClick();
            wait_until(() -> page.linear_show.getVisibility() == View.VISIBLE && page.horizontalAdapter.getItemCount() == 10);
            assertEquals(View.GONE, page.layout_erorr.getVisibility());
            strip_at(page, 9);
            wait_until(() -> page.horizontalAdapter.getItemCount() == 12);
            // The bound covers the failure, the retry and the paging together.
            assertTrue(volley_threads() - before <= 4);
        } finally {
            stored("product").removeAll(more);
        }

        // a company that is gone (its reply holds no row) offers retry too
        Page_one_company gone = company("999").get();
        // For an id with no row, only the info request is awaited, and its progress bar is hidden.
        wait_until(() -> gone.layout_erorr.getVisibility() == View.VISIBLE && gone.check_connect_info_company);
        assertEquals(View.GONE, gone.progressbar.getVisibility());
        assertTrue(texts(gone).contains("خطا در ارتباط با سرور"));
    }
}
