/*
 * Robolectric tests drive the Login screen through its widgets and check what lands in the shared
 * preferences Splash_screen.sp and in the backend's user fields. The helpers type into fields and
 * click. The tests then wait on a toast, a dialog closing or isFinishing, because each server
 * reply arrives asynchronously. The reset test walks the forgotten-password fragment through its
 * mobile, code and new-password steps, reading the fragment's title after every submit to see
 * whether the step advanced. It also counts live Timer threads to see that leaving the fragment
 * ends its resend countdown.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import backend.Backend;
import com.google.firebase.iid.FirebaseInstanceId;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login stores the session with the push token; the forgotten password is reset in three steps. */
public class Login_test extends App_test {

    /** Types the number and password into Login and taps enter; the number field. */
    private static EditText log_in_with(Activity login, String mobile, String password) {
        EditText number = login.findViewById(R.id.pageone_edittxt_phon);
        number.setText(mobile);
        ((EditText) login.findViewById(R.id.pageone_edittxt_pasword)).setText(password);
        login.findViewById(R.id.login_button_inter).performClick();
        // The field is returned so a caller can read the inline error the screen sets on it, as
        // the malformed-number test does.
        return number;
    }

    /** Taps submit in the reset fragment with the text and waits for the server's message. */
    private static String reset_step(Activity login, String text) {
        // Counting toasts before the click lets the wait end on a new toast even when its text
        // repeats the previous one, as the code-sent message does twice in the reset test.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.forgetText)).setText(text);
        login.findViewById(R.id.forgetSubmit).performClick();
        wait_until(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The threads of java.util.Timer alive now. */
    private static long timer_threads() {
        // java.util.Timer names its worker threads with the Timer- prefix, so this counts the
        // timers still running; the reset test compares the count before and after leaving the
        // fragment.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void login_with_the_push_token_stores_the_session_and_closes() {
        Activity login = open(Login.class);
        log_in_with(login, USER_MOBILE, USER_PASSWORD);
        // The reply is asynchronous, so the checks wait until the activity is finishing rather
        // than reading the preferences right after the click.
        wait_until(login::isFinishing);
        assertEquals("خوش آمدید", ShadowToast.getTextOfLatestToast());
        // Every key is read with the default string false, so a missing key and a stored false
        // look alike; each session key must hold the seeded user's value.
        assertEquals("true", Splash_screen.sp.getString("Login", "false"));
        assertEquals(USER_UID, Splash_screen.sp.getString("sp_uid", "false"));
        assertEquals(USER_MOBILE, Splash_screen.sp.getString("sp_username", "false"));
        assertEquals(USER_MDU, Splash_screen.sp.getString("sp_MDU", "false"));
        assertEquals("علی رضایی", Splash_screen.sp.getString("sp_name_user", "false"));
        // The device's current push token must have been posted to the backend as this user's
        // token field.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Backend.user_field(USER_MOBILE, "token"));
    }

    @Test
    public void a_wrong_password_or_a_malformed_number_stores_nothing() {
        Activity login = open(Login.class);
        // A nine-digit number fails the client check: the field shows its error and no dialog is
        // ever created, so nothing waits on the server.
        EditText number = log_in_with(login, "912123456", USER_PASSWORD);
        assertEquals("تلفن نامعتبر است", number.getError().toString().trim());
        assertNull(ShadowDialog.getLatestDialog());

        number = log_in_with(login, USER_MOBILE, "1234567");
        // The progress dialog closes once the server answers; only then are the error toast, the
        // still-open screen and the unset Login key checked.
        wait_until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("شماره موبایل یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("false", Splash_screen.sp.getString("Login", "false"));
    }

    @Test
    public void a_forgotten_password_is_reset_by_mobile_code_and_new_password() {
        String mobile = Register_test.fresh_number();
        Register_test.register(mobile, "old_pass");
        // Clearing the preferences makes Login start with no stored session for the new number.
        Splash_screen.sp.edit().clear().commit();

        Activity login = open(Login.class);
        // Back while the resend countdown runs ends the countdown's timer.
        long timers = timer_threads();
        // The fragment appears through an asynchronous transaction, so its field is awaited before
        // typing.
        login.findViewById(R.id.forgetPassword).performClick();
        wait_until(() -> login.findViewById(R.id.forgetText) != null);
        assertEquals("کد تایید به شماره شما ارسال شد", reset_step(login, mobile));
        login.onBackPressed();
        // Leaving must both remove the field and bring the Timer thread count back to at most its
        // value before the fragment opened.
        wait_until(() -> login.findViewById(R.id.forgetText) == null && timer_threads() <= timers);

        login.findViewById(R.id.forgetPassword).performClick();
        wait_until(() -> login.findViewById(R.id.forgetText) != null);
        TextView title = login.findViewById(R.id.forgetTitle);
        // The first step's title is captured as shown, so the later comparisons do not depend on
        // its wording.
        String asks_mobile = "" + title.getText();
        // Each step advances only on status "1": an unknown number and a wrong code leave it.
        assertEquals("این شماره موبایل ثبت نشده است", reset_step(login, Register_test.fresh_number()));
        assertEquals(asks_mobile, "" + title.getText());
        assertEquals("کد تایید به شماره شما ارسال شد", reset_step(login, mobile));
        assertEquals("لطفا کد دریافتی خود را وارد کنید", "" + title.getText());
        // The wrong code is whichever of two five-digit strings differs from the stored one, e.g.
        // 00000 unless the real code is 00000, in which case 11111.
        String code = Backend.user_field(mobile, "code");
        assertEquals("کد تایید اشتباه است", reset_step(login, code.equals("00000") ? "11111" : "00000"));
        assertEquals("لطفا کد دریافتی خود را وارد کنید", "" + title.getText());
        assertEquals("کد تایید صحیح است", reset_step(login, code));
        assertEquals("رمز عبور جدید خود را وارد کنید", "" + title.getText());
        // The last step reuses the same field and switches it to masked password input.
        assertTrue(((EditText) login.findViewById(R.id.forgetText)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // The countdown's end, a minute later, leaves the new password step as it is.
        ReflectionHelpers.setField(((Login) login).getSupportFragmentManager().findFragmentById(R.id.login_frame), "seconds", 1);
        // No event marks the countdown's end, so a plain three-second wait gives it time to fire.
        long until = System.currentTimeMillis() + 3000;
        wait_until(() -> System.currentTimeMillis() > until);
        assertEquals("رمز عبور جدید خود را وارد کنید", "" + title.getText());
        assertEquals("رمز عبور شما تغییر کرد", reset_step(login, "new_pass"));
        wait_until(() -> login.findViewById(R.id.forgetText) == null);

        // The old password must now fail and leave Login open.
        log_in_with(login, mobile, "old_pass");
        wait_until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        log_in_with(login, mobile, "new_pass");
        wait_until(login::isFinishing);
        assertEquals(mobile, Splash_screen.sp.getString("sp_username", "false"));
        // For this user the name key holds the literal string false rather than being absent,
        // because the default read here is the empty string.
        assertEquals("false", Splash_screen.sp.getString("sp_name_user", ""));
    }
}
