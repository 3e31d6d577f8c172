/*
 * Fills and sends the two contact forms and reads back what Backend stored. form opens Form_mail
 * for company id "7" with a given xx. send fills every field, taps send and returns sent's result.
 * sent waits for the success dialog, then finds the stored message by the sender's name. Names
 * carry a System.nanoTime suffix, so messages stored by earlier runs never match. Tests cover each
 * message's target, its user id, field checks, and forms closed before the answer arrives.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contact forms of a product or company (Form_mail) and of a buy/sell request (Form_mail_buy_sell). */
public class Form_mail_test extends App_test {

    /** Form_mail as Page_one_products (xx 1) or Page_one_company (xx 2) opens it. */
    private static Form_mail form(String xx) {
        // xx "1" sends to supplier_contact with a uid, while "2" sends to company_contact with no
        // uid key.
        return open(Form_mail.class, new Intent(RuntimeEnvironment.getApplication(), Form_mail.class)
                .putExtra("putextra_name_company", "سیمان تهران").putExtra("putextra_id_company", "7").putExtra("xx", xx));
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Gives null when the layout holds no error, so assertNull can check that a field passed.
     */
    private static String error(Activity form, int layout) {
        CharSequence e = ((TextInputLayout) form.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    /** The message the service stored from the sender of that name, once its answer is shown. */
    private static Map<String, String> sent(String fullname) {
        // Waits for any showing dialog, then checks that its whole decor view holds the success
        // text.
        wait_until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("پیام شما با موفقیت ارسال شد"));
        // Returns the first stored message with that fullname; the unique suffix makes it the one
        // just sent.
        for (Map<String, String> m : Backend.stored("message")) if (fullname.equals(m.get("fullname"))) return m;
        throw new AssertionError("not stored");
    }

    private static Map<String, String> send(Form_mail form, String fullname) {
        fill(form, R.id.form_mail_edittxt_name, fullname);
        fill(form, R.id.form_mail_edittxt_phon, "09350000000");
        fill(form, R.id.form_mail_edittxt_mail, "ali.rezaei@mail.ir");
        fill(form, R.id.form_mail_edittxt_title, "استعلام");
        fill(form, R.id.form_mail_edittxt_msg, "قیمت عمده را اعلام کنید");
        form.findViewById(R.id.form_mail_txtview_send).performClick();
        return sent(fullname);
    }

    @Test
    public void product_contact_form_posts_to_supplier_contact_with_the_user_id() {
        log_in();
        Form_mail form = form("1");
        assertTrue(texts(form).contains("سیمان تهران"));
        String name = "علی " + System.nanoTime();
        Map<String, String> m = send(form, name);
        assertEquals("supplier_contact", m.get("to"));
        // The uid is the one log_in stored.
        assertEquals(USER_UID, m.get("uid"));
        assertEquals("7", m.get("id"));
        assertEquals("قیمت عمده را اعلام کنید", m.get("message"));
        // The dialog's yes button finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_textView_yes).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void company_form_posts_to_company_contact_and_a_guest_is_sent_as_user_0() {
        log_in();
        Map<String, String> m = send(form("2"), "رضا " + System.nanoTime());
        assertEquals("company_contact", m.get("to"));
        assertFalse(m.containsKey("uid"));

        // Setting Login and sp_uid to "false" makes the next send go out as a guest, with uid "0".
        Splash_screen.sp.edit().putString("Login", "false").putString("sp_uid", "false").commit();
        // Reset so that sent waits for the new dialog rather than the one shown earlier.
        ShadowDialog.reset();
        m = send(form("1"), "مهمان " + System.nanoTime());
        assertEquals("supplier_contact", m.get("to"));
        assertEquals("0", m.get("uid"));
    }

    @Test
    public void name_phone_and_a_well_formed_email_are_required() {
        Form_mail form = form("1");
        form.findViewById(R.id.form_mail_txtview_send).performClick();
        // An empty send sets all three required-field errors at once.
        assertEquals(" نام الزامی ایست", error(form, R.id.input_layout_name));
        assertEquals(" تلفن الزامی ایست", error(form, R.id.input_layout_phon));
        assertEquals(" ایمیل الزامی است", error(form, R.id.input_layout_mail));

        fill(form, R.id.form_mail_edittxt_name, "علی");
        fill(form, R.id.form_mail_edittxt_phon, "0935");
        fill(form, R.id.form_mail_edittxt_mail, "ali@mail");
        form.findViewById(R.id.form_mail_txtview_send).performClick();
        assertNull(error(form, R.id.input_layout_name));
        assertEquals(" ایمیل نامعتبر است", error(form, R.id.input_layout_mail));
        // The send button still shows and no dialog exists, so nothing was sent.
        assertEquals(View.VISIBLE, form.findViewById(R.id.form_mail_linear_send).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // closed while the message is on its way: the answer opens no dialog on the closed form
        fill(form, R.id.form_mail_edittxt_mail, "ali@mail.ir");
        form.findViewById(R.id.form_mail_txtview_send).performClick();
        // The form is closed right after sending. The wait below ends once the send layout shows
        // again, after which the answer must not have opened a dialog.
        form.findViewById(R.id.form_mail_imageView_close).performClick();
        wait_until(() -> form.findViewById(R.id.form_mail_linear_send).getVisibility() == View.VISIBLE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void request_contact_form_needs_a_message_of_eleven_characters_and_posts_to_request_contact() {
        Activity form = open(Form_mail_buy_sell.class, new Intent(RuntimeEnvironment.getApplication(), Form_mail_buy_sell.class)
                .putExtra("putextra_title", "فروش سیمان فله").putExtra("putextra_id", "3"));
        assertTrue(texts(form).contains("فروش سیمان فله"));
        String name = "سارا " + System.nanoTime();
        fill(form, R.id.form_mail_buy_sell_edittxt_name, name);
        fill(form, R.id.form_mail_buy_sell_edittxt_phon, "09350000000");
        fill(form, R.id.form_mail_buy_sell_edittxt_mail, "sara@mail");
        // The message is under eleven characters. This form's e-mail error has no leading space,
        // unlike Form_mail's.
        fill(form, R.id.form_mail_buy_sell_edittxt_msg, "موجود است؟");
        form.findViewById(R.id.form_mail_buy_sell_linear_send).performClick();
        assertEquals(" متن حداقل ده کاراکتر است", error(form, R.id.input_layout_msg));
        assertEquals("ایمیل نامعتبر است", error(form, R.id.input_layout_mail));
        assertNull(ShadowDialog.getLatestDialog());

        // the e-mail may be left empty
        fill(form, R.id.form_mail_buy_sell_edittxt_mail, "");
        fill(form, R.id.form_mail_buy_sell_edittxt_msg, "آیا هنوز موجود است؟");
        form.findViewById(R.id.form_mail_buy_sell_linear_send).performClick();
        Map<String, String> m = sent(name);
        assertEquals("request_contact", m.get("to"));
        assertEquals("3", m.get("id"));
        assertEquals("", m.get("email"));
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.alert_textView_yes).performClick();
        assertTrue(form.isFinishing());

        // closed while the message is on its way: the answer opens no dialog on the closed form
        Activity closed = open(Form_mail_buy_sell.class, form.getIntent());
        fill(closed, R.id.form_mail_buy_sell_edittxt_name, name);
        fill(closed, R.id.form_mail_buy_sell_edittxt_phon, "09350000000");
        fill(closed, R.id.form_mail_buy_sell_edittxt_msg, "آیا هنوز موجود است؟");
        // Reset so the null check sees only dialogs made after this send.
        ShadowDialog.reset();
        closed.findViewById(R.id.form_mail_buy_sell_linear_send).performClick();
        closed.findViewById(R.id.form_mail_buy_sell_imageView_close).performClick();
        // The contact layout showing again marks the request as ended.
        wait_until(() -> closed.findViewById(R.id.form_mail_buy_sell_linear_show_connect).getVisibility() == View.VISIBLE);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
