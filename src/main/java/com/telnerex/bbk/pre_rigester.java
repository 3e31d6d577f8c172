/*
 * Registration screen: it checks a phone number, a password and a repeated password, then sends a
 * pre-registration POST and, if the server reports success, logs in at once with the same
 * credentials. On a submit click the form is validated, then check_connect_pre_rigester runs, then
 * connection_pre_rigester, and a status of 1 leads to connection_login. That last step either
 * saves the session values and closes the screen, or opens the Login screen. The flag
 * check_connect_finish is shared by the click handler and the response callbacks, so a new submit
 * only starts when no request is pending. Both requests use one Volley queue, which is created on
 * first use and stopped in onDestroy.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that holds the form views, the values captured at submit time and the flags that guard
 * the network flow.
 */
public class pre_rigester extends AppCompatActivity {
    EditText edt_username, edt_password, edt_repead_password;
    Button btn_regester;
    /**
     * Captured at each valid click and read by getParams in both requests, so they must be set
     * before either request is queued.
     */
    String str_phon, str_password;
    /**
     * Becomes true once a successful pre-register reply has started the login; later pre-register
     * replies are then ignored.
     */
    boolean check_ok_pre_rigester;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }






    /**
     * One progress dialog serves both requests; whichever callback ends the flow cancels it.
     */
    ProgressDialog progressDialog_pre_rigester;
    /**
     * Each dialog is kept in a field so the OK listener inside its own layout can dismiss it.
     */
    AlertDialog alertdialog_connect_net ,alertdialog_connect_error_pre_regester ,alertdialog_prerigester_error  ,alertdialog_connect_error_login ;
    /**
     * Submit gate: true means no request is pending. connection_pre_rigester and connection_login
     * set it to false, and the error paths set it back to true.
     */
    boolean check_connect_finish;
    /**
     * Values read from the login reply; uid, ul, username and MDU are only refreshed when the
     * status is 1.
     */
    String db_status,db_msg,db_uid,db_ul,db_username,db_MDU;
    /**
     * Makes the login reply take effect at most once, whether it saves the session or redirects to
     * Login.
     */
    boolean check_ok_login;
    /**
     * Created on first use by either request method, so it is null until the first submit reaches
     * the network.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_rigester);
        // The gate starts open so the first valid click can submit.
        check_connect_finish=true;
        check_ok_pre_rigester=false;
        getSupportActionBar().hide();
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw the system bar backgrounds, and translucent status must be
            // cleared, or the colour set below does not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }
        ImageView img_back = (ImageView) findViewById(R.id.pre_rigester_img_back);
        edt_username = (EditText) findViewById(R.id.pre_rigester_edittxt_phon);
        edt_password = (EditText) findViewById(R.id.pre_rigester_edittxt_pasword);
        edt_repead_password = (EditText) findViewById(R.id.pre_rigester_edittxt_repead_pasword);
        btn_regester = (Button) findViewById(R.id.pre_rigester_btn_rigester);
        check_ok_login = false;

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_regester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check_phon, check_password, check_repead_password;
                // The three fields are checked independently rather than stopping at the first
                // failure, so one click shows an error on every invalid field.
                if (edt_username.getText().toString().length() == 0) {
                    check_phon = false;
                    edt_username.setError(Html.fromHtml("<font color='red'>لطفا تلفن را وارد کنید </font>"));
                } else {

                    str_phon = "" + edt_username.getText();
                    // mobile number, optionally prefixed with +98 or 0
                    if (!str_phon.matches("(\\+98|0)?9\\d{9}")) {
                        check_phon = false;
                        edt_username.setError(Html.fromHtml("<font color='red'>تلفن نامعتبر است </font>"));
                    } else {
                        str_phon = "" + edt_username.getText();
                        check_phon = true;
                    }
                }
                if (edt_password.getText().toString().length() == 0) {
                    check_password = false;
                    edt_password.setError(Html.fromHtml("<font color='red'>لطفا پسورد را وارد کنید </font>"));
                } else {
                    str_password = "" + edt_password.getText();
                    // Lengths from 6 to 15 inclusive are accepted; a 5-character or a 16-character
                    // password is rejected.
                    if (str_password.length() < 6) {
                        check_password = false;
                        edt_password.setError(Html.fromHtml("<font color='red'>حداقل تعداد کاراکتر 6است</font>"));
                    }
                    else if (str_password.length() > 15) {
                        check_password = false;
                        edt_password.setError(Html.fromHtml("<font color='red'> حداکثر تعداد کاراکتر 12 است</font>"));
                    } else {
                        str_password = "" + edt_password.getText();
                        check_password = true;
                    }
                }

                if (edt_repead_password.getText().toString().length() == 0) {
                    check_repead_password = false;
                    edt_repead_password.setError(Html.fromHtml("<font color='red'>لطفا پسورد را تکرار کنید  </font>"));
                } else {
                    String str_reaped_password = "" + edt_repead_password.getText();
                    // When the password field is non-empty, str_password holds its text from this
                    // click even if the length check failed. When it is empty, str_password keeps
                    // an earlier click's value, or null, for which equals returns false.
                    if (str_reaped_password.equals(str_password)) {
                        check_repead_password = true;
                    } else {
                        edt_repead_password.setError(Html.fromHtml("<font color='red'>فاقد مطابق با پسورد </font>"));
                        check_repead_password = false;
                    }
                }
                // All three field checks and the open gate are required; while a request is
                // pending, a click only refreshes the field errors.
                if (check_phon && check_password && check_repead_password && check_connect_finish) {
                    str_phon = "" + edt_username.getText();
                    str_password = "" + edt_password.getText();



                    // The dialog is made non-cancelable so the user cannot hide it mid-request;
                    // only the callbacks or the offline branch cancel it.
                    progressDialog_pre_rigester=new ProgressDialog(pre_rigester.this,R.style.MyAlertDialogStyle);
                    progressDialog_pre_rigester.setMessage("Please wait ...");
                    progressDialog_pre_rigester.show();
                    progressDialog_pre_rigester.setCancelable(false);

                    check_connect_pre_rigester();

                }
            }
        });

    }










    /**
     * Cancels the progress dialog and shows a one-button notice when there is no active network,
     * and otherwise starts the pre-register request. The gate is not closed on the offline branch,
     * so the user can submit again straight away.
     */
    public void check_connect_pre_rigester() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a null result counts as offline; any non-null network info goes on to the request.
        if (activeNetwork == null) {
            progressDialog_pre_rigester.cancel();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);

            dialogBuilder.setView(dialogView);
            TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
            TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
            // The shared yes/no layout is reused with its "no" button hidden, which leaves a
            // single confirm button.
            txt_no.setVisibility(View.GONE);

            txt_title_connect.setText("اتصال به اینترنت برقرار نیست");
            txt_ok.setText("تایید ");
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertdialog_connect_net.dismiss();
                }
            });

            alertdialog_connect_net = dialogBuilder.create();
            alertdialog_connect_net.show();
            alertdialog_connect_net.setCancelable(false);

        } else
        {
            connection_pre_rigester();
        }
    }

    /**
     * The first call builds the screen's request queue. The submit gate is closed here, before the
     * request is queued.
     */
    public void connection_pre_rigester() {


        check_connect_finish=false;
        // The queue built here is reused by connection_login for the follow-up request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = "https://www.service.example/webservice/preRegister";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The reply must be an object whose "Android" array has a first
                            // element holding status and msg. A missing key or an empty array
                            // throws JSONException, which the catch below handles.
                            JSONObject jsonObject_first = new JSONObject(response + "");
                            JSONArray jsonArray_second = jsonObject_first.getJSONArray("Android");
                            JSONObject jsonObject_second = jsonArray_second.getJSONObject(0);
                            if (!check_ok_pre_rigester) {
                                // The status is compared as text, so a numeric 1 and a string "1"
                                // both become "1" and match.
                                if ((jsonObject_second.get("status") + "").equals(1 + "")) {
                                    // The progress dialog is left open here because the login
                                    // request keeps using it and cancels it when it ends.
                                    connection_login();

                                    check_ok_pre_rigester = true;
                                } else {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pre_rigester.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);

                                    dialogBuilder.setView(dialogView);
                                    TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                                    TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                                    TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                                    txt_no.setVisibility(View.GONE);

                                    txt_title_connect.setText("" + jsonObject_second.get("msg"));
                                    txt_ok.setText("تایید ");
                                    txt_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // After a rejected pre-register, the gate reopens only
                                            // when the user confirms the message, so a new submit
                                            // can start after that.
                                            check_connect_finish=true;
                                            alertdialog_prerigester_error.dismiss();
                                        }
                                    });

                                    alertdialog_prerigester_error = dialogBuilder.create();
                                    alertdialog_prerigester_error.show();
                                    alertdialog_prerigester_error.setCancelable(false);
                                    progressDialog_pre_rigester.cancel();

                                }
                            }
                        } catch (JSONException e) {
                            // An unparseable reply reopens the gate and hides the progress dialog,
                            // so the form can be submitted again.
                            check_connect_finish=true;
                            progressDialog_pre_rigester.cancel();
                            Toast.makeText(pre_rigester.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or HTTP failure reopens the gate before the dialog is shown,
                        // so dismissing it is not needed to retry.
                        check_connect_finish=true;

                        progressDialog_pre_rigester.cancel();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pre_rigester.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);

                        dialogBuilder.setView(dialogView);
                        TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                        TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                        TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                        txt_no.setVisibility(View.GONE);

                        txt_title_connect.setText("خطا در ارتباط با سرور");
                        txt_ok.setText("تایید ");
                        txt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertdialog_connect_error_pre_regester.dismiss();
                            }
                        });

                        alertdialog_connect_error_pre_regester = dialogBuilder.create();
                        alertdialog_connect_error_pre_regester.show();
                        alertdialog_connect_error_pre_regester.setCancelable(false);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", str_phon);
                params.put("password", str_password);
                params.put("KEY", "YOUR_API_KEY");

                return params;
            }
        };

        requestQueue.add(stringRequest);

    }




    /**
     * Posts the same credentials to the login endpoint; it is only reached after a pre-register
     * reply with status 1. Success stores the session and closes this screen, while any failure
     * sends the user to the Login screen.
     */
    public void connection_login() {
        check_connect_finish = false;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = "https://www.service.example/webservice/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is cancelled first because every outcome below
                        // either closes this screen or moves to another one.
                        progressDialog_pre_rigester.cancel();

                        try {

                            JSONObject jsonObject_first = new JSONObject(response+"");
                            JSONArray jsonArray = jsonObject_first.getJSONArray("Android");
                            JSONObject jsonObject_second = jsonArray.getJSONObject(0);
                            // Status and msg are read before the status check so the message can
                            // be shown on both success and failure.
                            db_status = (jsonObject_second.get("status") + "");
                            db_msg = (jsonObject_second.get("msg") + "");


                            if (db_status.equals(1 + "")) {
                                db_uid = ("" + jsonObject_second.get("uid"));
                                db_username = ("" + jsonObject_second.get("username"));
                                db_ul = ("" + jsonObject_second.get("ul"));
                                db_MDU = ("" + jsonObject_second.get("MDU"));
                            }

                            // Reached only when parsing succeeds; the catch branch leaves the gate
                            // as it was, and the Login redirect below reopens it anyway.
                            check_connect_finish = true;

                        } catch (JSONException e) {
                            // An unreadable reply is handled below as a failed login.
                            db_status = "";
                            db_msg = "ورود با موفقیت انجام نشد مجدد تلاش کنید";
                        }

                        // Whatever the outcome, the flag is set to true, so a repeated delivery of
                        // this reply cannot store the session twice or open Login twice.
                        if (!check_ok_login) {
                            if (db_status.equals(1+"")) {
                                SharedPreferences.Editor s_p_editor = Splash_screen.sp.edit();
                                s_p_editor.putString("Login", "true");
                                s_p_editor.putString("sp_uid", "" + db_uid);
                                s_p_editor.putString("sp_username", "" + db_username);
                                s_p_editor.putString("sp_ul", "" + db_ul);
                                s_p_editor.putString("sp_MDU", "" + db_MDU);
                                // commit writes synchronously, so the login flag and user fields
                                // are stored before the screen closes.
                                s_p_editor.commit();
                                check_ok_login=true;
                                Toast.makeText(pre_rigester.this, "" + db_msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else {
                                // Any status other than 1, including the empty status set when
                                // parsing fails, replaces this screen with Login and shows the
                                // server's or the fallback message.
                                check_connect_finish = true;
                                check_ok_login=true;
                                progressDialog_pre_rigester.cancel();
                                Intent i = new Intent(pre_rigester.this, Login.class);
                                Toast.makeText(pre_rigester.this, "" + db_msg, Toast.LENGTH_SHORT).show();

                                startActivity(i);
                                finish();
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                        if (Login.fa != null) Login.fa.finish();

                        // A failed login request still ends registration here: the gate reopens,
                        // and the user is moved to the Login screen with a failure toast.
                        check_connect_finish = true;

                        progressDialog_pre_rigester.cancel();

                        Intent i = new Intent(pre_rigester.this, Login.class);
                        Toast.makeText(pre_rigester.this, "ورود با موفقیت انجام نشد مجدد تلاش کنید", Toast.LENGTH_SHORT).show();

                        startActivity(i);
                        finish();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", str_phon);
                params.put("password", str_password);
                params.put("KEY", "YOUR_API_KEY");

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue belongs to this activity alone, so its dispatchers are stopped when the screen
        // is destroyed; it stays null if no submit ever reached the network.
        if (requestQueue != null) requestQueue.stop();
    }








}
