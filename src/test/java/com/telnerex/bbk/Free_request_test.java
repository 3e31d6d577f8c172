/*
 * Drives Free_request from filling to posting, and Edit_page_one_add_me from loading to saving.
 * The results are checked in Add_me, Page_one_add_me and the sell tab of Buy_and_sell. fill picks
 * sell, takes the third category through Buy_and_sell_test.pick, and fills its three field rows.
 * send waits until the form finishes, which happens only when a post succeeds. Requests made by
 * tests are removed through delete, which calls the web service directly with USER_MDU and
 * USER_UID, so log_in must have run first.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import java.net.URL;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Posting a request, the form's refusals, and editing a request (Edit_page_one_add_me). */
public class Free_request_test extends App_test {

    /** The field rows that the form shows for the picked category. */
    static EditText field(Free_request form, int row) {
        // Field rows are child views, which exist only once the list has laid them out, so the
        // wait lasts until the row index is present.
        ListView list = form.findViewById(R.id.free_request_list_filde_category);
        wait_until(() -> list.getChildCount() > row);
        return list.getChildAt(row).findViewById(R.id.item_list_free_requens_edittxt);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the form as a user does: sell, the third category and its three fields, title, text. */
    static void fill(Free_request form, String title) {
        form.findViewById(R.id.free_request_radio_sell).performClick();
        form.findViewById(R.id.free_request_linear_category).performClick();
        // The third category, whose three fields take the values below in order.
        Buy_and_sell_test.pick(2);
        String[] values = {"خرما", "۵۰۰ کیلو", "درجه یک"};
        for (int i = 0; i < 3; i++) field(form, i).setText(values[i]);
        type(form, R.id.free_request_edittxt_title, title);
        type(form, R.id.free_request_edittxt_content, "متن " + title);
        type(form, R.id.free_request_edittxt_user_name, "علی رضایی");
    }

    static void send(Free_request form) {
        form.findViewById(R.id.free_request_linear_send).performClick();
        // A refused post leaves the form open, so this wait would not end.
        wait_until(form::isFinishing);
    }

    /** Waits for the request with this title in Add_me and opens its page. */
    static Page_one_add_me open_own(ActivityController<Add_me> add_me, String title) {
        ListView list = add_me.get().findViewById(R.id.add_list_add);
        // Add_me loads its list after opening, so the row is awaited before the tap.
        wait_until(() -> Buy_and_sell_test.rows(list).contains(title));
        Buy_and_sell_test.tap_row(list, title);
        Page_one_add_me page = (Page_one_add_me) follow(add_me.get());
        wait_until(() -> page.findViewById(R.id.add_me_show).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Removes a request that a test made, straight at the web service. */
    static void delete(String id) throws Exception {
        // Opening and closing the stream sends the request; the reply is not read.
        new URL("https://www.classifieds-portal.example/webservice/user_request?MDU=" + USER_MDU + "&uid=" + USER_UID
                + "&id=" + id + "&delete=1").openStream().close();
    }

    @Test
    public void a_posted_request_shows_in_add_me_and_in_the_sell_tab_with_its_image() throws Exception {
        log_in();
        after_home();
        Buy_and_sell buy_and_sell = open(Buy_and_sell.class);
        // The first tile of this grid opens Free_request.
        GridView tiles = buy_and_sell.findViewById(R.id.companys_page_graid_company);
        tiles.performItemClick(null, 0, 0);
        Free_request form = (Free_request) follow(buy_and_sell);
        fill(form, "فروش خرمای مضافتی");
        form.findViewById(R.id.free_request_linear_add_img).performClick();
        // pick(1) chooses the camera entry.
        Buy_and_sell_test.pick(1); // camera
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The result carries a 40 by 30 bitmap under "data", the key the form reads the captured
        // image from.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        send(form);
        assertEquals("درخواست شما ثبت شد و پس از بررسی نمایش داده می شود", ShadowToast.getTextOfLatestToast());

        Page_one_add_me own = open_own(Robolectric.buildActivity(Add_me.class).setup(), "فروش خرمای مضافتی");
        // The id is kept so the request can be deleted at the end.
        String id = own.putextra_id;
        assertTrue(texts(own).contains("وزن: ۵۰۰ کیلو"));
        Buy_and_sell again = open(Buy_and_sell.class);
        ListView sell = again.findViewById(R.id.buy_and_sell_list_sell);
        wait_until(() -> sell.getAdapter().getCount() > 0);
        // The new request is the first row of the sell tab, showing its title and then the user
        // name.
        assertTrue(Buy_and_sell_test.rows(sell).startsWith("فروش خرمای مضافتی\nعلی رضایی"));
        Buy_and_sell_test.tap_row(sell, "فروش خرمای مضافتی");
        Activity page = follow(again);
        wait_until(() -> page.findViewById(R.id.progressBar11).getVisibility() == View.GONE);
        ImageView image = page.findViewById(R.id.expandedImage);
        // A width of 40 shows that the picture sent was the one that came back.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        delete(id);
    }

    @Test
    public void a_form_without_title_text_or_category_is_refused_and_so_is_a_post_without_a_session() {
        // No log_in here, so no session is stored.
        after_home();
        Free_request form = open(Free_request.class);
        View send = form.findViewById(R.id.free_request_linear_send);
        String[] refusals = {"لطفا عنوان آگهی را وارد کنید", "لطفا متن آگهی را وارد کنید", "لطفا گروه آگهی را انتخاب کنید"};
        // Each pass fills one more field, so the refusal moves from title to text to category, and
        // the send button stays visible.
        for (int i = 0; i < 3; i++) {
            if (i == 1) type(form, R.id.free_request_edittxt_title, "عنوان");
            if (i == 2) type(form, R.id.free_request_edittxt_content, "متن");
            send.performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, send.getVisibility());
        }
        fill(form, "بدون ورود"); // no session stored: the service answers status 0
        send.performClick();
        // The send button showing again means the answer has arrived.
        wait_until(() -> send.getVisibility() == View.VISIBLE);
        assertEquals("کاربر نامعتبر است، دوباره وارد شوید", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void edit_opens_the_form_filled_with_the_request_and_the_saved_change_shows_on_return() throws Exception {
        log_in();
        after_home();
        Free_request form = open(Free_request.class);
        fill(form, "فروش برای ویرایش");
        send(form);

        ActivityController<Add_me> add_me = Robolectric.buildActivity(Add_me.class).setup();
        Page_one_add_me page = open_own(add_me, "فروش برای ویرایش");
        page.findViewById(R.id.add_me_textView_edit).performClick();
        Edit_page_one_add_me edit = (Edit_page_one_add_me) follow(page);
        // The progress dialog closes once the request has loaded.
        wait_until(() -> !edit.progressDialog.isShowing());
        assertTrue(edit.radio_sell.isChecked());
        assertEquals("محصولات کشاورزی", edit.txt_category.getText().toString());
        assertEquals("فروش برای ویرایش", edit.edt_title.getText().toString());
        // The value is stored as "label|value", and the field shows only the value; index 1 is the
        // second field.
        assertEquals("۵۰۰ کیلو", field(edit, 1).getText().toString()); // "وزن|۵۰۰ کیلو" shows its value

        field(edit, 1).setText("۶۰۰ کیلو");
        type(edit, R.id.free_request_edittxt_title, "فروش ویرایش شده");
        send(edit);
        assertEquals("درخواست شما ویرایش شد", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Takes Add_me through a full stop and return, so it loads its list again.
        add_me.pause().stop().restart().start().resume(); // Add_me reloads on its return
        Page_one_add_me again = open_own(add_me, "فروش ویرایش شده");
        String shown = texts(again);
        // The three fields show as "label: value" lines in order, including the edited weight.
        assertTrue(shown, shown.contains("نوع محصول: خرما\nوزن: ۶۰۰ کیلو\nکیفیت: درجه یک"));
        delete(again.putextra_id);

        // The id was deleted just before, so the load fails and shows the server error toast.
        Edit_page_one_add_me gone = open(Edit_page_one_add_me.class, new Intent(RuntimeEnvironment.getApplication(),
                Edit_page_one_add_me.class).putExtra("putextra_id_add", again.putextra_id).putExtra("db_cat_id", "1"));
        wait_until(() -> !gone.progressDialog.isShowing()); // deleted meanwhile: the wait ends
        assertEquals("خطا در ارتباط با سرور", ShadowToast.getTextOfLatestToast());
    }
}
