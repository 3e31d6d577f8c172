/*
 * Drives the user's own-request screens end to end against the backend's stored data. It covers
 * the list in Add_me, the per-request page Page_one_add_me, deletion with confirmation, and
 * promotion through Pay, whose billing answers unpaid unless Paid.set(true) is in force. The tests
 * share helpers from App_test and from other test classes for listing rows and sending a request.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import billing.Paid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own requests, their state, delete, and promotion through Pay (unpaid and paid). */
public class Add_me_test extends App_test {

    /**
     * Opens the page for a request id and waits until add_me_show becomes visible, that is, until
     * the request's data has loaded.
     */
    static Page_one_add_me page(String id) {
        Page_one_add_me page = open(Page_one_add_me.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_one_add_me.class).putExtra("putextra_id_add", id));
        wait_until(() -> page.findViewById(R.id.add_me_show).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Counts the rows in Open_db_product_buy, so a test can compare the count before and after a
     * payment.
     */
    static int purchases() {
        Open_db_product_buy db = new Open_db_product_buy(RuntimeEnvironment.getApplication());
        int count = db.count_row_db();
        db.close();
        return count;
    }

    @Test
    public void add_me_lists_own_requests_and_an_unpaid_promotion_records_nothing() {
        log_in();
        after_home();
        int threads = volley_threads();
        ActivityController<Add_me> add_me = Robolectric.buildActivity(Add_me.class).setup();
        ListView list = add_me.get().findViewById(R.id.add_list_add);
        wait_until(() -> list.getAdapter().getCount() > 0);
        scroll(list, list.getAdapter().getCount()); // the next page
        // The test waits for check_connect_add before counting threads, so the second load has
        // finished.
        wait_until(() -> add_me.get().check_connect_add);
        // At most four new network threads means both page loads shared a single Volley request
        // queue, since each queue starts four.
        assertTrue(volley_threads() - threads <= 4);
        String rows = Buy_and_sell_test.rows(list);
        assertTrue(rows, rows.contains("خرید گندم\nناظر:در انتظار بررسی\nوضعیت:تایید شد\n"));
        assertFalse(rows.contains("خرید سیمان فله")); // another user's
        Page_one_add_me page = Free_request_test.open_own(add_me, "خرید تیرآهن");
        String shown = texts(page);
        assertTrue(shown, shown.startsWith("خرید تیرآهن\nدر انتظار پرداخت\n") && shown.contains("نوع مصالح: تیرآهن\nمقدار: ۲۰۰\nواحد: شاخه"));

        int before = purchases();
        TextView promote = page.findViewById(R.id.add_me_textView_promotion);
        assertEquals("پرداخت", promote.getText().toString());
        promote.performClick();
        Pay pay = (Pay) follow(page);
        // 150000 is Pay's 50000 a month times the three months this request passes.
        assertTrue(texts(pay).contains("مبلغ: 150000 تومان"));
        pay.findViewById(R.id.pay_button_pay).performClick();
        // With billing unpaid, Pay shows the title from its unpaid branch, records no purchase and
        // stays open.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("پرداخت انجام نشد"));
        assertEquals(before, purchases());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void the_page_states_a_request_by_verify_active_and_special() {
        log_in();
        after_home();
        // Each case holds a request id, the expected verify text and whether promotion shows. The
        // medal shows only for id 12.
        String[][] cases = {{"3", "تایید شد", "promote"}, {"6", "در انتظار بررسی", ""}, {"12", "فعال", ""}, {"14", "تایید نشد", ""}};
        for (String[] c : cases) {
            Page_one_add_me page = page(c[0]);
            assertEquals(c[1], text(page, R.id.add_metextView_verify_active).trim());
            View promote = page.findViewById(R.id.add_me_textView_promotion);
            assertEquals(c[0], c[2].isEmpty() ? View.GONE : View.VISIBLE, promote.getVisibility());
            assertEquals(c[0], c[0].equals("12") ? View.VISIBLE : View.GONE, page.findViewById(R.id.add_me__imageView_medal).getVisibility());
        }
        Page_one_add_me normal = page("3");
        normal.findViewById(R.id.add_me_textView_promotion).performClick();
        // Promoting request 3 sends a one-month promotion to Pay.
        assertEquals("1", shadowOf(normal).getNextStartedActivity().getStringExtra("putextra_month"));

        int threads = volley_threads(); // a request deleted meanwhile: the retry panel, and retry
        // Id 999 is not in the stored data, so the page shows its retry panel. A retry fails the
        // same way, and it must hide the progress bar again without leaving extra request queues
        // running.
        Page_one_add_me gone = open(Page_one_add_me.class,
                new Intent(RuntimeEnvironment.getApplication(), Page_one_add_me.class).putExtra("putextra_id_add", "999"));
        View retry = gone.findViewById(R.id.add_me_linear_reload);
        wait_until(() -> retry.getVisibility() == View.VISIBLE);
        retry.performClick();
        wait_until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gone.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(volley_threads() - threads <= 4);
    }

    @Test
    public void delete_asks_and_removes_only_on_yes() {
        log_in();
        after_home();
        Free_request form = open(Free_request.class);
        Free_request_test.fill(form, "درخواست برای حذف");
        Free_request_test.send(form);
        ActivityController<Add_me> add_me = Robolectric.buildActivity(Add_me.class).setup();
        Page_one_add_me page = Free_request_test.open_own(add_me, "درخواست برای حذف");

        page.findViewById(R.id.add_me__textView_delete).performClick();
        // The latest dialog is the delete confirmation. Answering no must close it and leave the
        // page open.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("آیا می خواهید آگهی خود را حذف کنید؟"));
        ask.findViewById(R.id.alert_textView_no).performClick();
        assertFalse(ask.isShowing() || page.isFinishing());
        page.findViewById(R.id.add_me__textView_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_yes).performClick();
        wait_until(page::isFinishing);
        assertEquals("درخواست شما حذف شد", ShadowToast.getTextOfLatestToast());
        // Cycling the list activity through stop and restart, then waiting for rows, checks the
        // list as it stands after the delete.
        add_me.pause().stop().restart().start().resume();
        ListView list = add_me.get().findViewById(R.id.add_list_add);
        wait_until(() -> list.getAdapter().getCount() > 0);
        assertFalse(Buy_and_sell_test.rows(list).contains("درخواست برای حذف"));
    }

    @Test
    public void a_paid_promotion_lands_in_open_db_product_buy() {
        log_in();
        int before = purchases();
        // Billing answers paid only inside this try. The finally block restores unpaid so later
        // tests are unaffected.
        Paid.set(true);
        try {
            Pay pay = open(Pay.class, new Intent(RuntimeEnvironment.getApplication(), Pay.class)
                    .putExtra("putextra_id_add", "9").putExtra("putextra_month", "3"));
            pay.findViewById(R.id.pay_button_pay).performClick();
            assertEquals("پرداخت با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
            assertTrue(pay.isFinishing());
        } finally {
            Paid.set(false);
        }
        Open_db_product_buy db = new Open_db_product_buy(RuntimeEnvironment.getApplication());
        assertEquals(before + 1, db.count_row_db());
        String row = "";
        // Rows are indexed from zero, so the new row sits at index before. Fields 0 to 4 are
        // request id, user id, MDU, months and amount.
        for (int fild = 0; fild < 5; fild++) row += db.read_db(before, fild) + " ";
        assertEquals("9 1 " + USER_MDU + " 3 150000 ", row);
        // Field 5 is the billing token, which only has to be present.
        assertFalse(db.read_db(before, 5).isEmpty());
        db.close();
    }
}
