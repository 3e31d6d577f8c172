/*
 * Shows and edits the signed-in customer's profile, loading it from a web service and posting
 * changes back. onCreate binds the form and reads the MDU and uid values from Splash_screen.sp,
 * then check_connect either blocks with a retry/exit dialog when no network is active or calls
 * connection_info_profile, whose GET reply fills the form. The send button checks that name and
 * activity are filled in, copies every field into the str_*_add strings, stores the name in
 * preferences and calls connection_send_info, whose getParams posts those strings. Two flags stop
 * a second load or send from starting while one is pending, and one Volley queue serves both
 * requests until onDestroy stops it.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Profile extends AppCompatActivity {

    EditText edt_name, edt_company, edt_activity, edt_mail, edt_job, edt_educate, edt_state, edt_city, edt_address, edt_postal;
    /**
     * The phone number is shown in a TextView, not an EditText, so the user cannot edit it here,
     * but its text is still posted on send.
     */
    TextView edt_phon;
    RadioButton rdi_men, rdi_women;
    /**
     * Raw values from the load reply, each built with "" + so that a JSON null becomes the text
     * "null", which the form-filling step then skips.
     */
    String db_name, db_email, db_gender, db_job, db_education, db_mobile, db_state, db_city, db_address, db_postal, db_activity, db_company_name, db_last_visit, db_reg_date;
    ProgressBar progressbar,progressBar_send;
    LinearLayout linear_show, layout_erorr,linear_click_send,linear_show_connect_send;
    TextView txt_error;
    /**
     * Read once in onCreate with "false" as the default for a missing key, and sent with both the
     * GET query and the POST body.
     */
    String sp_MDU,sp_id;
    /**
     * Snapshot of the form taken when send is tapped; getParams reads these fields, so they must
     * be set before the request is queued.
     */
    String str_name_add,str_company_add,str_activity_add,str_phon_add,str_mail_add,str_job_add,str_educate_add,str_jensiyad_add,str_state_add,str_city_add,str_address_add,str_postcard_add;
    /**
     * Gender code sent on save: "0" for men, "1" for women. The loaded profile and the radio click
     * listeners set it.
     */
    String str_check_rdi_men_women="0";
    /**
     * Kept as fields so the dialogs' own button listeners, which are built before the dialog
     * exists, can dismiss them.
     */
    AlertDialog alertdialog_check_connection,alertdialog_connect_send;
    /**
     * True means no request of that kind is pending; each request method clears its flag and every
     * callback path sets it back, so taps during a request are ignored.
     */
    boolean check_connect_info_profile=true,check_connect_send=true;
    /**
     * Created lazily by whichever request method runs first and shared by both.
     */
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so custom fonts apply to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().hide();
        // setStatusBarColor exists only from API 21; the system-bar flag must be added and the
        // translucent flag cleared or the colour is not drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }
        ImageView img_close = (ImageView) findViewById(R.id.free_requens_imageView_close);
        edt_name = (EditText) findViewById(R.id.profile_edittxt_name_family);
        edt_company = (EditText) findViewById(R.id.profile_edittxt_company);
        edt_activity = (EditText) findViewById(R.id.profile_edittxt_activity);
        edt_phon = (TextView) findViewById(R.id.profile_edittxt_call);
        edt_mail = (EditText) findViewById(R.id.profile_edittxt_mail);
        edt_job = (EditText) findViewById(R.id.profile_edittxt_job);
        edt_educate = (EditText) findViewById(R.id.profile_edittxt_educate);
        edt_state = (EditText) findViewById(R.id.profile_edittxt_state);
        edt_city = (EditText) findViewById(R.id.profile_edittxt_city);
        edt_address = (EditText) findViewById(R.id.profile_edittxt_address);
        edt_postal = (EditText) findViewById(R.id.profile_edittxt_postal);
        rdi_men = (RadioButton) findViewById(R.id.profile_radioButton_men);
        rdi_women = (RadioButton) findViewById(R.id.profile_radioButton_women);
        // The load spinner shows from the start until the profile request ends, while the send
        // spinner stays hidden until a send begins.
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setVisibility(View.VISIBLE);
        progressBar_send = (ProgressBar) findViewById(R.id.progressBar_send);
        progressBar_send.setIndeterminate(true);
        progressBar_send.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar_send.setVisibility(View.GONE);
        layout_erorr = (LinearLayout) findViewById(R.id.profile_linear_reload);
        linear_show = (LinearLayout) findViewById(R.id.activity_profile_show);
        txt_error = (TextView) findViewById(R.id.profile_txtviwe_reload);
        linear_click_send = (LinearLayout)findViewById(R.id.profile_linear_send);
        linear_show_connect_send = (LinearLayout)findViewById(R.id.profile_linear_show_connect);

        // EVENT
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profile.this.finish();
            }
        });
        // Only user clicks reach these listeners; setChecked during loading does not, which is why
        // the load step sets the gender code itself.
        rdi_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_check_rdi_men_women="1";
            }
        });
        rdi_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_check_rdi_men_women="0";
            }
        });
        // Tapping the error panel retries the load, but only when no load is pending, so repeated
        // taps start at most one request.
        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_connect_info_profile == true) {
                    progressbar.setVisibility(View.VISIBLE);
                    check_connect();
                }
            }
        });
        linear_click_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a send is pending do nothing.
                if (check_connect_send==true) {
                    str_name_add = "" + edt_name.getText();
                    str_company_add = "" + edt_company.getText();
                    str_activity_add = "" + edt_activity.getText();
                    str_phon_add = "" + edt_phon.getText();
                    str_mail_add = "" + edt_mail.getText();
                    str_job_add = "" + edt_job.getText();
                    str_educate_add = "" + edt_educate.getText();
                    str_jensiyad_add = "" + str_check_rdi_men_women;
                    str_state_add = "" + edt_state.getText();
                    str_city_add = "" + edt_city.getText();
                    str_address_add = "" + edt_address.getText();
                    str_postcard_add = "" + edt_postal.getText();

                    // Both required fields are tested before either result is used, so an empty
                    // name and an empty activity both show their errors at once; a name of only
                    // spaces trims to length 0 and fails.
                    boolean check_name_add = true;
                    if (str_name_add.trim().length() == 0) {
                        edt_name.setError(Html.fromHtml("<font color='red'>" + " نام ونام خانوادگی الزامی است" + "</font>"));
                        check_name_add = false;
                    }
                    boolean check_activity_add = true;
                    if (str_activity_add.trim().length() == 0) {
                        edt_activity.setError(Html.fromHtml("<font color='red'>" + " زمینه فعالیت الزامی است" + "</font>"));
                        check_activity_add = false;
                    }
                    // Only when both checks pass does the send go ahead; otherwise the field
                    // errors stay and no request is made.
                    if ((check_name_add & check_activity_add) !=false) {
                        // The send button area is swapped for a spinner, and every send callback
                        // swaps them back.
                        linear_show_connect_send.setVisibility(View.GONE);
                        progressBar_send.setVisibility(View.VISIBLE);

                        str_name_add = "" + edt_name.getText();
                        str_company_add = "" + edt_company.getText();
                        str_activity_add = "" + edt_activity.getText();
                        str_phon_add = "" + edt_phon.getText();
                        str_mail_add = "" + edt_mail.getText();
                        str_job_add = "" + edt_job.getText();
                        str_educate_add = "" + edt_educate.getText();
                        str_jensiyad_add = "" + str_check_rdi_men_women;
                        str_state_add = "" + edt_state.getText();
                        str_city_add = "" + edt_city.getText();
                        str_address_add = "" + edt_address.getText();
                        str_postcard_add = "" + edt_postal.getText();

                        // The name is saved before the server answers; both failure paths in
                        // connection_send_info overwrite it with "false".
                        SharedPreferences.Editor spe = Splash_screen.sp.edit();
                        spe.putString("sp_name_user", str_name_add);
                        spe.commit();

                        connection_send_info();
                    }
                }

            }
        });
        // The form stays hidden until a load succeeds.
        linear_show.setVisibility(View.GONE);
        sp_MDU = Splash_screen.sp.getString("sp_MDU", "false");
        sp_id = Splash_screen.sp.getString("sp_uid", "false");
        // Starts the first load, which needs sp_MDU and sp_id to be read first.
        check_connect();
    }

    /**
     * Tests for an active network before loading; with none it hides the spinner and shows a
     * dialog that cannot be cancelled, and with one it goes straight to connection_info_profile.
     */
    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        if (info == null) {
            progressbar.setVisibility(View.GONE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);
            TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_again = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
            TextView txt_close = (TextView) dialogView.findViewById(R.id.alert_textView_no);
            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");
            // Retry closes this dialog and runs the check again, which builds a new dialog if the
            // device is still offline.
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialog_check_connection.dismiss();
                    check_connect();
                }
            });
            // Exit starts the home screen through ACTION_MAIN with CATEGORY_HOME; this activity is
            // not finished and stays in the back stack.
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            // With cancel turned off, back and outside taps do not close the dialog, so only its
            // two buttons do.
            alertdialog_check_connection.setCancelable(false);

        } else {
            connection_info_profile();
        }
    }

    /**
     * Fetches the customer record with a GET and fills the form from it. Both the reply and error
     * callbacks hide the spinner and set check_connect_info_profile back to true; only a parsed
     * reply shows the form, and every other outcome shows the error panel so the user can retry.
     */
    public void connection_info_profile() {
        check_connect_info_profile = false;
        layout_erorr.setVisibility(View.GONE);
        // The screen's request queue is created on the first call.
        if (queue == null) queue = Volley.newRequestQueue(Profile.this);
        // MDU, id and KEY go in the query string; the values are concatenated without URL
        // encoding.
        String url = "https://www.company.example/webservice/customer?MDU=" + sp_MDU + "&id=" + sp_id + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply must be an object whose "Android" array holds the record at index
                    // 0; a missing key, an empty array or a missing field makes a call throw
                    // JSONException, which lands in the catch below.
                    JSONObject jobject1 = new JSONObject("" + response);
                    JSONArray jsonArray = jobject1.getJSONArray("Android");
                    final JSONObject jobject2 = jsonArray.getJSONObject(0);

                    db_name = "" + jobject2.get("name");
                    db_email = "" + jobject2.get("email");
                    db_gender = "" + jobject2.get("gender");
                    db_job = "" + jobject2.get("job");
                    db_education = "" + jobject2.get("education");
                    db_mobile = "" + jobject2.get("mobile");
                    db_state = "" + jobject2.get("state");
                    db_city = "" + jobject2.get("city");
                    db_address = "" + jobject2.get("address");
                    db_postal = "" + jobject2.get("postal");
                    db_activity = "" + jobject2.get("activity");
                    db_company_name = "" + jobject2.get("company_name");
                    db_last_visit = "" + jobject2.get("last_visit");
                    db_reg_date = "" + jobject2.get("reg_date");

                    // Each text field is filled only when its value is non-blank and is neither
                    // "null" nor "0"; for example a company_name of "0" leaves that field as it
                    // was, showing its hint if it was empty.
                    if (db_name.trim().length() != 0 && !db_name.equals("null") && !db_name.equals("0")) {
                        edt_name.setText("" + db_name);
                    }
                    if (db_company_name.trim().length() != 0 && !db_company_name.equals("null") && !db_company_name.equals("0")) {
                        edt_company.setText("" + db_company_name);
                    }
                    if (db_activity.trim().length() != 0 && !db_activity.equals("null") && !db_activity.equals("0")) {
                        edt_activity.setText("" + db_activity);
                    }
                    if (db_mobile.trim().length() != 0 && !db_mobile.equals("null") && !db_mobile.equals("0")) {
                        edt_phon.setText("" + db_mobile);
                    }
                    if (db_email.trim().length() != 0 && !db_email.equals("null") && !db_email.equals("0")) {
                        edt_mail.setText("" + db_email);
                    }
                    if (db_education.trim().length() != 0 && !db_education.equals("null") && !db_education.equals("0")) {
                        edt_educate.setText("" + db_education);
                    }
                    if (db_job.trim().length() != 0 && !db_job.equals("null") && !db_job.equals("0")) {
                        edt_job.setText("" + db_job);
                    }
                    // A gender of exactly "0" selects men; any other value, including "null",
                    // selects women and sets the send code to "1", because setChecked does not
                    // fire the click listeners.
                    if (db_gender.equals("0")) {
                        rdi_men.setChecked(true);
                    } else {
                        rdi_women.setChecked(true);
                        str_check_rdi_men_women="1";
                    }
                    if (db_state.trim().length() != 0 && !db_state.equals("null") && !db_state.equals("0")) {
                        edt_state.setText("" + db_state);
                    }
                    if (db_city.trim().length() != 0 && !db_city.equals("null") && !db_city.equals("0")) {
                        edt_city.setText("" + db_city);
                    }
                    if (db_address.trim().length() != 0 && !db_address.equals("null") && !db_address.equals("0")) {
                        edt_address.setText("" + db_address);
                    }
                    if (db_postal.trim().length() != 0 && !db_postal.equals("null") && !db_postal.equals("0")) {
                        edt_postal.setText("" + db_postal);
                    }
                    // Success path: the spinner hides, reloading is allowed again and the form
                    // becomes visible.
                    progressbar.setVisibility(View.GONE);
                    check_connect_info_profile = true;
                    linear_show.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    check_connect_info_profile = true;
                    progressbar.setVisibility(View.GONE);
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error hides the form and shows the error panel; the message text is
                // set only for the subclasses tested below, so any other error type keeps whatever
                // text the panel already had.
                check_connect_info_profile = true;
                progressbar.setVisibility(View.GONE);
                linear_show.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                if (volleyError instanceof NetworkError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ServerError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof AuthFailureError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ParseError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof NoConnectionError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof TimeoutError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }
            }
        });
        // The request runs in the background, and Volley delivers both callbacks on the main
        // thread, where they may touch the views.
        queue.add(getRequest);
    }

    /**
     * Posts the snapshot in the str_*_add fields as form parameters. On a reply that parses, it
     * shows the server's msg in a single-button dialog whose OK closes this screen; on a failed
     * request it sets the stored name to "false", restores the send button and shows a toast.
     */
    public void connection_send_info(){
        check_connect_send=false;
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.company.example/webservice/register";
        // The reply is taken as a plain string and parsed as JSON here, with the same
        // "Android"/index 0 shape as the load reply.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobject1 = new JSONObject("" + response);
                    JSONArray jsonArray = jobject1.getJSONArray("Android");
                    final JSONObject jobject2 = jsonArray.getJSONObject(0);
                    // The send button and flag are restored before the dialog is built, so the
                    // screen is usable again even if reading msg throws.
                    check_connect_send=true;
                    progressBar_send.setVisibility(View.GONE);
                    linear_show_connect_send.setVisibility(View.VISIBLE);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Profile.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);
                    TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_close = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    // The No button is hidden, leaving only OK.
                    txt_close.setVisibility(View.GONE);
                    // get throws JSONException when the entry has no msg key, which sends control
                    // to the catch block instead of showing a dialog.
                    txt_title_connect.setText(""+jobject2.get("msg") );
                    txt_ok.setText("تایید ");
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OK both closes the dialog and finishes the activity, returning to
                            // the previous screen.
                            alertdialog_connect_send.dismiss();
                            Profile.this.finish();
                        }
                    });

                    alertdialog_connect_send = dialogBuilder.create();
                    alertdialog_connect_send.show();
                    alertdialog_connect_send.setCancelable(false);
                } catch (JSONException e) {
                    // A reply that cannot be parsed leaves the form as it is, resets the stored
                    // name and offers send again, as a failed request does.
                    SharedPreferences.Editor spe = Splash_screen.sp.edit();
                    spe.putString("sp_name_user", "false");
                    spe.commit();
                    check_connect_send=true;
                    progressBar_send.setVisibility(View.GONE);
                    linear_show_connect_send.setVisibility(View.VISIBLE);
                    Toast.makeText(Profile.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network, server or timeout failure restores the send button and flag so the
                // user can try again.
                check_connect_send=true;
                progressBar_send.setVisibility(View.GONE);
                linear_show_connect_send.setVisibility(View.VISIBLE);
                SharedPreferences.Editor spe = Splash_screen.sp.edit();
                spe.putString("sp_name_user", "false");
                spe.commit();
                Toast.makeText(Profile.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> values = new HashMap<String, String>();
                values.put("id", sp_id);
                values.put("MDU", sp_MDU);
                values.put("name", str_name_add);
                values.put("company_name", str_company_add);
                values.put("activity", str_activity_add);
                values.put("mobile", str_phon_add);
                values.put("email", str_mail_add);
                values.put("job", str_job_add);
                values.put("education", str_educate_add);
                values.put("gender", str_jensiyad_add);
                values.put("state", str_state_add);
                values.put("city", str_city_add);
                values.put("address", str_address_add);
                values.put("postal", str_postcard_add);
                values.put("KEY", "YOUR_API_KEY");
                return values;
            }

        };
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers so no further queued request is processed once the
        // screen is gone; the check covers a screen closed before any request created the queue.
        if (queue != null) queue.stop();
    }

}
