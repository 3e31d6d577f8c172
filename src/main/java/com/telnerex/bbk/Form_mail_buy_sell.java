/*
 * Collects a name, phone number, optional e-mail and message for the item named in the launching
 * intent's extras, checks them when send is tapped, and posts them to a contact web service
 * through Volley. The send tap reads the four fields and marks each invalid one with an error on
 * its TextInputLayout. Only when all of them pass does it copy the texts into the str_db_ fields
 * and call connection_mail_buy_sell. check_connect_send is cleared before the request goes out and
 * set again in both response paths, so later taps are ignored while a request is pending. A
 * successful reply shows its message in a dialog whose button closes the screen.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Form_mail_buy_sell extends AppCompatActivity {
    EditText edt_name, edt_mail, edt_phon, edt_msg;
    TextInputLayout input_layout_name, input_layout_mail, input_layout_msg, input_layout_phon;
    /**
     * The str_ fields hold the texts read for validation on each tap; the str_db_ fields are a
     * second copy taken only after every check passes, and getParams posts those.
     */
    String str_name, str_mail, str_phon, str_msg, str_db_name, str_db_mail, str_db_phon, str_db_msg;
    String putextra_title, putextra_id;
    ImageView img_close;
    TextView txt_title;
    LinearLayout send, linear_show_connect_send;
    AlertDialog alertdialog_connect_send;
    /**
     * True while no send request is pending; connection_mail_buy_sell sets it false, both Volley
     * callbacks set it back, and the send tap does nothing while it is false.
     */
    boolean check_connect_send = true;
    ProgressBar progressbar;
    /**
     * Created on the first send and reused for later ones; onDestroy stops it if it exists.
     */
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_mail_buy_sell);

        this.getSupportActionBar().hide();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar;
        // the translucent flag is cleared because the bar colour is not drawn while it is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }

        // Both values are read through getExtras(), so the launching intent must carry a Bundle; a
        // missing key gives null, which the title shows as the text null and getParams posts as
        // null.
        putextra_title = getIntent().getExtras().getString("putextra_title");
        putextra_id = getIntent().getExtras().getString("putextra_id");

        img_close = (ImageView) findViewById(R.id.form_mail_buy_sell_imageView_close);
        txt_title = (TextView) findViewById(R.id.form_mail_buy_sell_textView_title);
        edt_name = (EditText) findViewById(R.id.form_mail_buy_sell_edittxt_name);
        edt_phon = (EditText) findViewById(R.id.form_mail_buy_sell_edittxt_phon);
        edt_mail = (EditText) findViewById(R.id.form_mail_buy_sell_edittxt_mail);
        edt_msg = (EditText) findViewById(R.id.form_mail_buy_sell_edittxt_msg);
        input_layout_phon = (TextInputLayout) findViewById(R.id.input_layout_phon);
        input_layout_mail = (TextInputLayout) findViewById(R.id.input_layout_mail);
        input_layout_name = (TextInputLayout) findViewById(R.id.input_layout_name);
        input_layout_msg = (TextInputLayout) findViewById(R.id.input_layout_msg);
        send = (LinearLayout) findViewById(R.id.form_mail_buy_sell_linear_send);
        linear_show_connect_send = (LinearLayout) findViewById(R.id.form_mail_buy_sell_linear_show_connect);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar.setIndeterminate(true);
        // The MULTIPLY filter tints the indeterminate spinner green.
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        txt_title.setText("" + putextra_title);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while a send is pending is ignored, so the same message cannot be queued
                // twice.
                if (check_connect_send) {
                    str_phon = edt_phon.getText() + "";
                    str_mail = edt_mail.getText() + "";
                    str_name = edt_name.getText() + "";
                    str_msg = edt_msg.getText() + "";

                    // Each flag starts false and only its passing branch sets it, so every field
                    // is checked and marked on the same tap even when an earlier one fails.
                    boolean check_name = false, check_phon = false, check_mail = false, check_msg = false;

                    if (str_name.trim().length() == 0) {
                        String strError_name = " نام الزامی است" + "";
                        input_layout_name.setError(strError_name);
                    } else {
                        input_layout_name.setError(null);
                        check_name = true;
                    }

                    if (str_phon.trim().length() == 0) {
                        String strError_phone = " تلفن الزامی است" + "";
                        input_layout_phon.setError(strError_phone);

                    } else {
                        input_layout_phon.setError(null);
                        check_phon = true;
                    }

                    if (str_msg.trim().length() == 0) {
                        String strError_msg = " متن پیام الزامی است" + "";
                        input_layout_msg.setError(strError_msg);

                    } else {

                        // A trimmed message passes only with 11 to 2000 characters: one of 10
                        // characters stops here, and one of 2001 stops at the next check.
                        if (str_msg.trim().length() < 11) {
                            String strError_msg = " متن حداقل ده کاراکتر است" + "";
                            input_layout_msg.setError(strError_msg);
                        } else {

                            if (str_msg.trim().length() > 2000) {
                                String strError_msg = " متن حداکثر دوهزار کاراکتر است" + "";

                                input_layout_msg.setError(strError_msg);
                            } else {
                                input_layout_msg.setError(null);
                                check_msg = true;
                            }
                        }
                    }
                    // the e-mail is optional and only checked when filled in
                    if (str_mail.trim().length() == 0) {
                        check_mail = true;
                    } else {
                        if (isEmailValid(str_mail)) {
                            input_layout_mail.setError(null);
                            check_mail = true;
                        } else {
                            String strError_email = "ایمیل نامعتبر است" + "";
                            input_layout_mail.setError(Html.fromHtml(strError_email));
                        }
                    }
                    // The send area is hidden and the spinner shown until a callback swaps them
                    // back. The texts are read again for posting; both reads happen in this
                    // handler with no edits between them, so they match the checked values.
                    if (check_name && check_phon && check_msg && check_mail) {
                        linear_show_connect_send.setVisibility(View.GONE);
                        progressbar.setVisibility(View.VISIBLE);
                        str_db_name = "" + edt_name.getText();
                        str_db_phon = "" + edt_phon.getText();
                        str_db_mail = "" + edt_mail.getText();
                        str_db_msg = "" + edt_msg.getText();
                        connection_mail_buy_sell();
                    }
                }
            }

        });
    }

    public boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers when the screen goes away; the null check
        // covers a screen closed before any send.
        if (queue != null) queue.stop();
    }

    private void connection_mail_buy_sell() {
        // Cleared first so a second tap cannot queue another request before this one finishes.
        check_connect_send = false;
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.app-host.example/webservice/request_contact";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The form and the gate are restored before the isFinishing check, so the fields
                // stay consistent even when the result is dropped.
                progressbar.setVisibility(View.GONE);
                linear_show_connect_send.setVisibility(View.VISIBLE);
                check_connect_send = true;
                // Closed while the message was on its way: no window is left for the dialog.
                if (isFinishing()) return;

                try {
                    String strJson = "" + response;
                    JSONObject jobject = new JSONObject(strJson);
                    // The reply must be an object whose Android array holds the result first; only
                    // its msg value is shown, whatever else it says. A missing key or a non-JSON
                    // body throws JSONException and leads to the toast below, leaving the form
                    // filled for another try.
                    jobject = jobject.getJSONArray("Android").getJSONObject(0);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Form_mail_buy_sell.this);
                    LayoutInflater inflater = Form_mail_buy_sell.this.getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    final TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    final TextView txt_cansale = (TextView) dialogView.findViewById(R.id.alert_textView_no);

                    txt_cansale.setVisibility(View.GONE);
                    txt_title_connect.setText("" + jobject.get("msg"));
                    txt_ok.setText("تایید ");

                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_connect_send.dismiss();
                            // Confirming closes the screen; the form is not cleared first.
                            finish();
                        }
                    });

                    alertdialog_connect_send = dialogBuilder.create();
                    alertdialog_connect_send.show();
                    // Because the dialog is not cancelable, back and outside taps cannot close it,
                    // so the confirm button, which always finishes the activity, is the only way
                    // out.
                    alertdialog_connect_send.setCancelable(false);

                } catch (final JSONException e) {
                    Toast.makeText(Form_mail_buy_sell.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                check_connect_send = true;
                progressbar.setVisibility(View.GONE);
                linear_show_connect_send.setVisibility(View.VISIBLE);
                // The error's own text is placed before the message, and the form stays filled so
                // send can be tapped again.
                Toast.makeText(Form_mail_buy_sell.this, "" + error + "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this on its own thread when it builds the body, so the values
                // checked at the tap are posted. An empty e-mail is posted as an empty string.
                Map<String, String> values = new HashMap<String, String>();
                // The item id is the one taken from the launching intent in onCreate.
                values.put("id", "" + putextra_id);
                values.put("fullname", str_db_name);
                values.put("email", str_db_mail);
                values.put("tel", str_db_phon);
                values.put("message", str_db_msg);
                values.put("KEY", "YOUR_API_KEY");
                return values;
            }
        };
        queue.add(stringRequest);

    }

}
