/*
 * Drives the day's-prices screen in two ways. Opened from a home tile, the test waits for the list
 * adapter, then checks the eight rows and one row's texts. Opened directly while
 * server_unreachable is in effect, the error panel must show, and a tap on it must hide the panel
 * and fill the list.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;

/** The day's prices. */
public class Price_day_test extends App_test {

    private static ListView list(Activity prices) {
        return prices.findViewById(R.id.price_day_list_product);
    }

    @Test
    public void home_tile_lists_the_days_prices() {
        Pageone home = open(Pageone.class);
        // Position 2 with id 2 is the third tile, counting from zero; no view is passed.
        home.gridview_company.performItemClick(null, 2, 2);
        Activity prices = follow(home);
        wait_until(() -> list(prices).getAdapter() != null);
        assertEquals(8, list(prices).getAdapter().getCount());
        String row = texts(list(prices).getAdapter().getView(1, null, list(prices)));
        for (String s : new String[] {"میلگرد ۱۲", "24500", "25500", "2025-07-01"}) assertTrue(s, row.contains(s));
        assertEquals(View.GONE, prices.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void a_failed_load_shows_the_error_panel_whose_tap_loads_again() {
        Runnable online = server_unreachable();
        Price_day prices;
        try {
            prices = open(Price_day.class);
            wait_until(() -> prices.layout_erorr.getVisibility() == View.VISIBLE);
        } finally {
            // Runs in finally, so the returned Runnable runs even when the wait above throws.
            online.run();
        }
        assertEquals(View.GONE, prices.progressbar.getVisibility());
        prices.layout_erorr.performClick();
        assertEquals(View.GONE, prices.layout_erorr.getVisibility());
        wait_until(() -> list(prices).getAdapter() != null && list(prices).getAdapter().getCount() == 8);
    }
}
