/*
 * Tests the profile screen for a freshly registered user and for a logged-in one. The form loads,
 * its edits are sent, and they are read back on the next open. Empty required fields are refused
 * with field errors; the send progress bar stays hidden and the stored name is unchanged. The
 * stored user name under sp_name_user is checked after each save.
 */
package com.telnerex.bbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Profile loads the user's profile, saves the edited form (register) and loads it again as saved. */
public class Profile_test extends App_test {

    /**
     * Edit fields in the same order as the values array in the save test; index i of one goes with
     * index i of the other.
     */
    private static final int[] FIELDS = {R.id.profile_edittxt_name_family, R.id.profile_edittxt_company, R.id.profile_edittxt_activity,
            R.id.profile_edittxt_mail, R.id.profile_edittxt_job, R.id.profile_edittxt_educate, R.id.profile_edittxt_state,
            R.id.profile_edittxt_city, R.id.profile_edittxt_address, R.id.profile_edittxt_postal};

    /** Opens Profile and waits until the form shows. */
    private static Activity loaded_profile() {
        Activity profile = open(Profile.class);
        // The form's container turns visible only once the load ends, so the test waits on it
        // rather than on the start.
        wait_until(() -> profile.findViewById(R.id.activity_profile_show).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Taps send, confirms the server's message and returns it; the screen closes. */
    private static String save(Activity profile) {
        profile.findViewById(R.id.profile_linear_send).performClick();
        // Waits past the ProgressDialog: the message is the latest dialog that is showing and is
        // not a progress dialog.
        wait_until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = text(dialog.findViewById(R.id.alert_textView_title));
        dialog.findViewById(R.id.alert_textView_yes).performClick();
        // Confirming the message finishes the screen, so each later check needs a fresh
        // loaded_profile.
        assertTrue(profile.isFinishing());
        return message;
    }

    private static String text(View view) {
        // Concatenation with "" turns the CharSequence into a String, giving "null" for a null
        // text instead of throwing.
        return "" + ((TextView) view).getText();
    }

    @Test
    public void the_edited_profile_is_saved_and_loads_again_as_saved() {
        String mobile = Register_test.fresh_number();
        // Registering logs in with the fresh number, so the loaded mobile field shows it.
        Register_test.register(mobile, "abcdef");
        Activity profile = loaded_profile();
        assertEquals(mobile, text(profile, R.id.profile_edittxt_call));
        String[] values = {"مریم احمدی", "تجارت احمدی", "واردات", "maryam@example.com", "مدیر", "کارشناسی ارشد", "اصفهان",
                "کاشان", "خیابان امام، پلاک ۱۲", "8715678901"};
        for (int i = 0; i < FIELDS.length; i++) ((EditText) profile.findViewById(FIELDS[i])).setText(values[i]);
        // The women radio is checked here; the second save does not touch it, and the reload shows
        // it was kept.
        profile.findViewById(R.id.profile_radioButton_women).performClick();
        assertEquals("اطلاعات شما با موفقیت ذخیره شد", save(profile));
        // "false" is the fallback for an absent key, so a match means the save also stored the new
        // name.
        assertEquals("مریم احمدی", Splash_screen.sp.getString("sp_name_user", "false"));

        profile = loaded_profile();
        for (int i = 0; i < FIELDS.length; i++) assertEquals(values[i], text(profile, FIELDS[i]));
        assertTrue(((RadioButton) profile.findViewById(R.id.profile_radioButton_women)).isChecked());
        // Saved again with only the name changed, the loaded gender stays.
        ((EditText) profile.findViewById(R.id.profile_edittxt_name_family)).setText("مریم احمدی نژاد");
        save(profile);
        profile = loaded_profile();
        assertEquals("مریم احمدی نژاد", text(profile, R.id.profile_edittxt_name_family));
        assertEquals("واردات", text(profile, R.id.profile_edittxt_activity));
        assertTrue(((RadioButton) profile.findViewById(R.id.profile_radioButton_women)).isChecked());
        assertEquals("مریم احمدی نژاد", Splash_screen.sp.getString("sp_name_user", "false"));
    }

    @Test
    public void an_empty_name_or_activity_is_refused() {
        // A session that the server does not know loads nothing and offers the retry panel.
        Activity unknown = open(Profile.class);
        wait_until(() -> unknown.findViewById(R.id.profile_linear_reload).getVisibility() == View.VISIBLE);
        assertEquals("خطا در ارتباط با سرور", text(unknown, R.id.profile_txtviwe_reload));
        // Logging in comes after the unknown-session check, so the profile that now loads belongs
        // to that user.
        log_in();
        Activity profile = loaded_profile();
        EditText name = profile.findViewById(R.id.profile_edittxt_name_family), activity = profile.findViewById(R.id.profile_edittxt_activity);
        assertEquals("علی رضایی", "" + name.getText());
        assertEquals("بازرگانی", "" + activity.getText());
        // Spaces alone count as empty for the name, like the empty activity field.
        name.setText("  ");
        activity.setText("");
        profile.findViewById(R.id.profile_linear_send).performClick();
        assertEquals("نام ونام خانوادگی الزامی است", name.getError().toString().trim());
        assertEquals("زمینه فعالیت الزامی است", activity.getError().toString().trim());
        assertEquals(View.GONE, profile.findViewById(R.id.progressBar_send).getVisibility());
        assertEquals("علی رضایی", Splash_screen.sp.getString("sp_name_user", "false"));
    }
}
