/*
 * Robolectric tests push messages through Push_test.push, show them in MessageBoxFragment's list,
 * open each by its type and remove them from the ORM table. box hosts the fragment in a bare
 * AppCompatActivity. row idles the main looper and lays the RecyclerView out at a fixed size, so
 * view holders exist before a row is read or clicked. Rows appear in push order, position 0
 * holding the first message pushed.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.orm.query.Select;
import com.telnerex.bbk.Classes.Message;
import com.telnerex.bbk.Fragments.MessageBoxFragment;
import org.junit.Test;

/** The drawer's message box lists the pushed messages, opens them by type and removes them. */
public class Message_box_test extends App_test {

    /** The message box's row at the position, laid out as on a screen. */
    private static View row(Activity screen, int position) {
        // Pending main-thread work, such as the fragment commit and adapter updates, runs before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.messageBoxRecycler);
        // Without an explicit measure and layout the list has no size in the test and binds no
        // holders, so findViewHolderForAdapterPosition would return null; 4000 pixels leaves room
        // for every row these tests push.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A screen holding the message box, added as the drawer adds it. */
    private static Activity box() {
        AppCompatActivity screen = open(AppCompatActivity.class);
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageBoxFragment()).addToBackStack("x").commit();
        return screen;
    }

    @Test
    public void the_drawer_opens_the_box_whose_message_opens_by_its_type() {
        log_in();
        // The fourth argument picks how a tap opens the message: 4 opens News with the last
        // argument as its text.
        Push_test.push("3", "خبر تازه", "بازار امروز باز است", "4", "متن کامل خبر");
        Pageone home = open(Pageone.class);
        home.findViewById(R.id.slidemenu_textView_box_massage).performClick();
        View message = row(home, 0);
        // The row's texts are joined by newlines: title, body, the remove label and the message
        // date.
        assertEquals("خبر تازه\nبازار امروز باز است\nحذف\n1403/02/15\n", texts(message));
        message.performClick();
        Activity news = follow(home);
        assertEquals(News.class, news.getClass());
        assertEquals("متن کامل خبر", text(news, R.id.news_textView_txt));
    }

    @Test
    public void a_tap_opens_the_link_product_or_company_of_its_type() {
        // Types 1, 2 and 3 carry a URL, a product id and a company id in the last argument.
        Push_test.push("1", "سایت", "پیوند", "1", "https://www.market-portal.example/");
        Push_test.push("2", "محصول", "کالا", "2", "12");
        Push_test.push("3", "شرکت", "تولیدی", "3", "5");
        Activity screen = box();
        row(screen, 0).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        // A link opens as a view intent on the URL, not as an app screen.
        assertEquals(Intent.ACTION_VIEW + " https://www.market-portal.example/", link.getAction() + " " + link.getDataString());
        row(screen, 1).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(Page_one_products.class.getName() + " 12",
                product.getComponent().getClassName() + " " + product.getStringExtra("id_product"));
        row(screen, 2).performClick();
        Intent company = shadowOf(screen).getNextStartedActivity();
        assertEquals(Page_one_company.class.getName() + " 5",
                company.getComponent().getClassName() + " " + company.getStringExtra("putextra_id_company"));
    }

    @Test
    public void texts_over_180_characters_are_cut_and_remove_deletes_that_message() {
        // Repeating the five-character word gives at least 200 characters to cut at exact lengths:
        // 200 is over the limit and 180 is exactly at it.
        StringBuilder text = new StringBuilder();
        while (text.length() < 200) text.append("پیام ");
        Push_test.push("1", "بلند", text.substring(0, 200), "4", "");
        Push_test.push("2", "مرز", text.substring(0, 180), "4", "");
        Activity screen = box();
        TextView longer = (TextView) row(screen, 0).findViewById(R.id.message);
        // Over the limit the body keeps its first 179 characters followed by a space and three
        // dots; at 180 characters it shows unchanged.
        assertEquals(text.substring(0, 179) + " ...", longer.getText().toString());
        TextView limit = (TextView) row(screen, 1).findViewById(R.id.message);
        assertEquals(text.substring(0, 180), limit.getText().toString());

        // Removing the first row must move the second into position 0 and delete only that
        // message, leaving one row in both the adapter and the table.
        row(screen, 0).findViewById(R.id.remove).performClick();
        assertEquals("مرز", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.messageBoxRecycler)).getAdapter().getItemCount());
        assertEquals("مرز", Select.from(Message.class).first().title);
        assertEquals(1, Select.from(Message.class).count());
    }
}
