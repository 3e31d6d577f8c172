/*
 * Tests pushes delivered as the host's receive broadcast. The first test checks the notification's
 * title, opens the message box from the notification's content intent, then opens a row's detail
 * screen. The second test checks the empty-box toast and the cutting of long texts in rows. It
 * also checks that a row is deleted only after yes, and that the deletion holds when the box opens
 * again.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A push is stored and notified; the notification opens Box_massage, whose rows open and delete. */
public class Push_test extends App_test {

    /** Delivers a push as the host (GCM) does. */
    static void push(String id, String title, String message, String type, String content) {
        // Action, category and package as a GCM delivery carries them; the extras hold the push
        // fields, with an empty image and a fixed date.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory("com.telnerex.bbk");
        push.setPackage("com.telnerex.bbk");
        push.putExtra("id", id).putExtra("title", title).putExtra("message", message).putExtra("img", "")
                .putExtra("type", type).putExtra("content", content).putExtra("date", "1403/02/15");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling the main looper lets the broadcast be delivered and handled before the caller
        // checks the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Box_massage box, int position) {
        ListView list = (ListView) box.findViewById(R.id.box_massage_list_product_push_notification);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void a_push_is_notified_and_its_notification_opens_the_box_whose_row_opens_it() {
        // The notification may start a new process, where Pageone's start never ran.
        Fresco.shutDown();
        ImageLoader.getInstance().destroy();
        push("7", "تخفیف ویژه", "پیام آزمایشی", "4", "متن");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("تخفیف ویژه", shadowOf(notification).getContentTitle());

        // The notification's pending intent is unwrapped to its saved intent, so the box starts
        // with the intent the notification carries.
        Box_massage box = open(Box_massage.class, shadowOf(notification.contentIntent).getSavedIntent());
        View row = row(box, 0);
        assertEquals("تخفیف ویژه\nپیام آزمایشی\n", texts(row));
        row.findViewById(R.id.item_list_linear_click).performClick();
        Activity page = follow(box);
        assertTrue(page instanceof Page_one_notification_push);
        assertTrue(texts(page).contains("تخفیف ویژه\nپیام آزمایشی\n"));
    }

    @Test
    public void the_box_cuts_long_texts_deletes_one_row_on_yes_and_toasts_when_empty() {
        after_home();
        open(Box_massage.class);
        assertEquals("صندق پیام خالی است", ShadowToast.getTextOfLatestToast());

        String text = "این پیام بلند است و بیش از سی و سه نویسه دارد";
        push("1", "اول", text, "4", "");
        push("2", "دوم", "کوتاه", "4", "");
        Box_massage box = open(Box_massage.class);
        View first = row(box, 0);
        // For a text this long, the row must show its first 31 characters followed by three dots.
        assertEquals(text.substring(0, 31) + "...",
                ((TextView) first.findViewById(R.id.item_list_textView_price_product)).getText().toString());

        first.findViewById(R.id.item_list_imageView_close_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_no).performClick();
        // No keeps both rows; the same row view's close icon is tapped again for yes.
        assertEquals(2, box.list_push.size());
        first.findViewById(R.id.item_list_imageView_close_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_yes).performClick();
        assertEquals(1, box.list_push.size());
        // A new open of the box reads the stored pushes again: only the second is left, so the
        // delete reached storage.
        Box_massage again = open(Box_massage.class);
        assertEquals(1, again.list_push.size());
        assertEquals("دوم", again.list_push.get(0).getTitle());
    }
}
