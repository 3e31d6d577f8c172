/*
 * Tests registration on the pre_rigester screen. It covers the form's own checks on empty fields,
 * the mobile pattern, password length and repeat, and a number the server already holds. A new
 * number registers, logs in and stores its session keys in the preferences. fresh_number and
 * register are package-level, so other tests use register to get a logged-in user.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import backend.Backend;
import java.util.Random;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** pre_rigester checks the form, registers a new number, logs in with it and keeps the session. */
public class Register_test extends App_test {

    private static final Random random = new Random();

    /** A mobile number that no test has registered yet. */
    static String fresh_number() {
        // %07d pads a draw from 0 to 9999999 to seven digits, e.g. 42 gives 09390000042, an
        // 11-character number starting 0939.
        return String.format("0939%07d", random.nextInt(10000000));
    }

    /** Fills the form and taps register; the phone, password and repeat fields. */
    static EditText[] submit(Activity screen, String mobile, String password, String repeat) {
        // Returned in the order phone, password, repeat, so callers read errors by index.
        EditText[] fields = {screen.findViewById(R.id.pre_rigester_edittxt_phon),
                screen.findViewById(R.id.pre_rigester_edittxt_pasword), screen.findViewById(R.id.pre_rigester_edittxt_repead_pasword)};
        fields[0].setText(mobile);
        fields[1].setText(password);
        fields[2].setText(repeat);
        screen.findViewById(R.id.pre_rigester_btn_rigester).performClick();
        return fields;
    }

    /** Registers the number through pre_rigester, as a user does; the session is then stored. */
    static void register(String mobile, String password) {
        pre_rigester screen = open(pre_rigester.class);
        submit(screen, mobile, password, password);
        // The screen finishes on success, and then the stored username equals the mobile.
        wait_until(screen::isFinishing);
        assertEquals(mobile, Splash_screen.sp.getString("sp_username", "false"));
    }

    @Test
    public void a_new_number_registers_logs_in_and_keeps_the_session() {
        Activity login = open(Login.class);
        login.findViewById(R.id.login_button_regester).performClick();
        // The login screen's register button leads to the registration screen.
        Activity screen = follow(login);
        String mobile = fresh_number();
        // A 15-character password, which the form test shows passes.
        submit(screen, mobile, "abcdefghij12345", "abcdefghij12345");
        wait_until(screen::isFinishing);
        assertEquals("خوش آمدید", ShadowToast.getTextOfLatestToast());
        assertEquals("true", Splash_screen.sp.getString("Login", "false"));
        assertEquals(mobile, Splash_screen.sp.getString("sp_username", "false"));
        // The uid and MDU stored on the device must equal those the server holds for that mobile.
        assertEquals(Backend.user_field(mobile, "uid"), Splash_screen.sp.getString("sp_uid", "false"));
        assertEquals(Backend.user_field(mobile, "MDU"), Splash_screen.sp.getString("sp_MDU", "false"));
        assertEquals("1", Splash_screen.sp.getString("sp_ul", "false"));
    }

    @Test
    public void the_form_refuses_empty_fields_bad_numbers_and_passwords_out_of_bounds() {
        Activity screen = open(pre_rigester.class);
        // All fields empty: each of the three fields carries its own error.
        EditText[] f = submit(screen, "", "", "");
        assertEquals("لطفا تلفن را وارد کنید", f[0].getError().toString().trim());
        assertEquals("لطفا پسورد را وارد کنید", f[1].getError().toString().trim());
        assertEquals("لطفا پسورد را تکرار کنید", f[2].getError().toString().trim());

        // Ten digits starting 0912 fail the pattern; five characters fall below the minimum of 6.
        f = submit(screen, "0912123456", "abcde", "abcde");
        assertEquals("تلفن نامعتبر است", f[0].getError().toString().trim());
        assertEquals("حداقل تعداد کاراکتر 6است", f[1].getError().toString().trim());
        // Sixteen characters draw the too-long error.
        f = submit(screen, "", "abcdefghij123456", "abcdefghij123456");
        assertEquals("حداکثر تعداد کاراکتر 12 است", f[1].getError().toString().trim());
        // Passwords of equal length that differ fail the repeat check.
        f = submit(screen, "", "abc123", "abc124");
        assertEquals("فاقد مطابق با پسورد", f[2].getError().toString().trim());
        // 6 and 15 characters pass; the empty number alone stops the request here.
        for (String password : new String[] {"abc123", "abcdefghij12345"}) {
            // Errors are cleared first, so a null after submit shows that this submit set no
            // error.
            f[1].setError(null);
            f[2].setError(null);
            f = submit(screen, "", password, password);
            assertNull(f[1].getError());
            assertNull(f[2].getError());
        }
        // The pattern takes the +98 and 0 forms and the bare 9 form.
        for (String mobile : new String[] {"+989121234567", "9121234567"}) {
            f[0].setError(null);
            f = submit(screen, mobile, "", "");
            assertNull(f[0].getError());
        }
        // No dialog has been shown and Login is still false after all these submits.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("false", Splash_screen.sp.getString("Login", "false"));
    }

    @Test
    public void a_taken_number_is_refused_with_the_servers_message() {
        Activity screen = open(pre_rigester.class);
        submit(screen, USER_MOBILE, "abcdef", "abcdef");
        // The progress dialog gives way to the message dialog once the reply comes.
        wait_until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("این شماره موبایل قبلا ثبت شده است"));
        dialog.findViewById(R.id.alert_textView_yes).performClick();
        // Confirming the refusal leaves the screen open, so the same form is submitted again
        // below.
        assertFalse(screen.isFinishing());
        assertEquals("false", Splash_screen.sp.getString("Login", "false"));

        // Confirming opens the form again: another number now registers.
        String mobile = fresh_number();
        submit(screen, mobile, "abcdef", "abcdef");
        wait_until(screen::isFinishing);
        assertEquals(mobile, Splash_screen.sp.getString("sp_username", "false"));
    }
}
