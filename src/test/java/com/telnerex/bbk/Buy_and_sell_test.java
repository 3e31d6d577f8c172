/*
 * Drives the Buy_and_sell screen under Robolectric through App_test helpers such as open, follow,
 * wait_until, texts and volley_threads. rows and tap_row read or click list rows by building each
 * row view from the adapter, and pick works the category dialog; Free_request_test reuses all
 * three. The one test runs a fixed order of steps. Both tabs load, a scroll pages the buy tab, and
 * a category narrows both tabs. A sell row then opens its page, whose contact buttons start
 * intents, and an id unknown to the service shows the reload layout.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The buy and sell tabs, paging, the category picker and a request's page with its contacts. */
public class Buy_and_sell_test extends App_test {

    /** The texts of every row that the list's adapter holds. */
    static String rows(ListView list) {
        // Each row is built with a null convertView, so rows that are off screen are read as well
        // as visible ones.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** Taps the row of the list that shows the text. */
    static void tap_row(ListView list, String text) {
        // Only the first row whose texts contain the text is tapped. The click goes to that row's
        // item_listview_linear_click view, so the listener held by that view is the one that
        // reacts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                row.findViewById(R.id.item_listview_linear_click).performClick();
                return;
            }
        }
        // With no match the test fails and names the text it looked for.
        throw new AssertionError("no row " + text);
    }

    /** Waits for the category picker (alert_dialog_section) and taps the row at position. */
    static String pick(int position) {
        // The dialog must be showing and must hold the section list, so a closed dialog left from
        // an earlier step is not mistaken for the picker.
        wait_until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id._alert_list_section) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id._alert_list_section);
        // The rows are read before the click, because the click closes the dialog, as the
        // assertion after it requires.
        String all = rows(list);
        // position is passed both as position and as id; for example, pick(2) taps the third row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog.isShowing());
        return all;
    }

    @Test
    public void tabs_page_narrow_by_category_and_open_a_request_with_mail_call_and_sms() {
        // Counted before the screen opens, so the later check limits the Volley threads that
        // loading and paging start to at most four.
        int before = volley_threads();
        Buy_and_sell screen = open(Buy_and_sell.class);
        ListView buy = screen.findViewById(R.id.buy_and_sell_list_buy), sell = screen.findViewById(R.id.buy_and_sell_list_sell);
        wait_until(() -> buy.getAdapter().getCount() > 0 && sell.getAdapter().getCount() > 0);
        assertEquals(10, buy.getAdapter().getCount());
        // The arguments mean first visible row 0, 10 rows visible, 10 in total. The last row is
        // therefore in view, and the list asks for its next page.
        shadowOf(buy).getOnScrollListener().onScroll(buy, 0, 10, 10); // the user reaches the last row
        wait_until(() -> buy.getAdapter().getCount() > 10);
        assertTrue(volley_threads() - before <= 4);
        assertTrue(rows(buy).contains("خرید سیمان فله") && !rows(buy).contains("فروش بیل مکانیکی"));
        assertTrue(rows(sell).contains("فروش بیل مکانیکی") && !rows(sell).contains("خرید سیمان فله"));

        screen.findViewById(R.id.buy_and_sell_linear_section).performClick();
        // pick(2) takes the third entry. The returned text shows the first three entries in order,
        // with the all-sections entry first.
        assertTrue(pick(2).startsWith("همه بخش ها \nمصالح ساختمانی\nماشین آلات\n"));
        assertEquals("ماشین آلات", text(screen, R.id.buy_and_sell_textviwe_section));
        // Both check_connect flags must be set, meaning both tab loads have ended, so the rows
        // compared next are the narrowed lists and not rows left from before.
        wait_until(() -> buy.getAdapter().getCount() > 0 && sell.getAdapter().getCount() > 0 && screen.check_connect_tab1 && screen.check_connect_tab2);
        String bought = rows(buy), sold = rows(sell);
        assertTrue(bought.contains("خرید ژنراتور") && bought.contains("خرید جرثقیل") && bought.contains("خرید تراکتور"));
        assertFalse(bought.contains("خرید سیمان فله") || sold.contains("فروش آجر نما"));
        assertTrue(sold.contains("فروش کمپرسی") && sold.contains("فروش بیل مکانیکی"));

        tap_row(sell, "فروش بیل مکانیکی");
        // follow returns the activity that the screen has just started.
        Activity page = follow(screen);
        // The page is ready once its content layout shows and its progress bar is gone.
        wait_until(() -> page.findViewById(R.id.linear_show).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.progressBar11).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layot_img).getVisibility()); // the image loaded
        String shown = texts(page);
        for (String s : new String[]{"فروش بیل مکانیکی", "گروه محصول: ماشین آلات", "برند: کوماتسو", "کارکرد: ۸۰۰۰ ساعت",
                "درخواست دهنده: محمد جعفری", "شماره تماس: 021-77001002", "بیل مکانیکی کارکرده در حد نو"}) {
            assertTrue(s, shown.contains(s));
        }

        page.findViewById(R.id.page_one__buy_sell_imageView_connect_costomer).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        // The mail form receives the request's id and title as extras.
        assertEquals(Form_mail_buy_sell.class.getName(), mail.getComponent().getClassName());
        assertEquals("2", mail.getStringExtra("putextra_id"));
        assertEquals("فروش بیل مکانیکی", mail.getStringExtra("putextra_title"));
        page.findViewById(R.id.page_one_buy_sell_imageView__call).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        // The call button dials the listed number through ACTION_DIAL, while the SMS below opens
        // an sms: uri with a different number.
        assertEquals(Intent.ACTION_DIAL + " tel:021-77001002", call.getAction() + " " + call.getData());
        page.findViewById(R.id.page_one_buy_sell_imageView__sms).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " sms:09131000002", sms.getAction() + " " + sms.getData());

        // A copy of the page's own intent with only putextra_id changed to 999, an id for which
        // the service holds no row.
        Activity gone = open(Pageone_buy_sell.class, new Intent(page.getIntent()).putExtra("putextra_id", "999"));
        wait_until(() -> gone.findViewById(R.id.pageone_buy_sell_linear_reload).getVisibility() == View.VISIBLE); // deleted meanwhile
    }
}
