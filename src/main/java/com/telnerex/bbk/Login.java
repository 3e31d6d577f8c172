/*
 * Signs a user in with a phone number and password. The login tap validates both fields, shows a
 * blocking progress dialog, checks for an active network and then posts the credentials and the
 * Firebase token through Volley. A reply with status 1 stores the returned user values through
 * Splash_screen.sp, marks Login as true and closes the screen; any other status shows the server's
 * message. check_connect_finish blocks a new request while one is pending, and check_ok keeps a
 * later reply from handling a stored sign-in again. The screen can also open the
 * forgotten-password fragment and the registration screen.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnerex.bbk.Fragments.FogetPasswordFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Login extends AppCompatActivity {
    AlertDialog alertdialog_connect_net, alertdialog_connect_error;
    TextView btnRegister, forgetPassword;
    ProgressDialog progressDialog_login;
    /**
     * Holds the most recently created Login instance; it is set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static Activity fa;
    EditText edt_username, edt_password;
    /**
     * check_connect_finish is true when no login request is pending and gates the login tap;
     * check_ok becomes true once a successful sign-in has been stored.
     */
    boolean check_connect_finish = true, check_ok = false;
    RequestQueue queue;
    String refreshedToken = "";
    String str_user, str_password;
    /**
     * Values copied from the last reply; db_status is compared with 1, and after a parse failure
     * it is set to empty, so the failure is handled like a refused login.
     */
    String db_status, db_msg;
    String db_uid, db_username, db_ul, db_MDU, db_full_name;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        forgetPassword = (TextView)findViewById(R.id.forgetPassword);

        this.getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The fragment is added over the form inside login_frame and put on the back
                // stack, so the back key removes it and returns to the form.
                fragmentTransaction.add(R.id.login_frame, new FogetPasswordFragment()).addToBackStack("x").commit();
            }
        });

        Login.fa = this;
        ImageView back = (ImageView) findViewById(R.id.login_img_back);

        edt_username = (EditText) findViewById(R.id.pageone_edittxt_phon);
        edt_password = (EditText) findViewById(R.id.pageone_edittxt_pasword);
        Button btn_login = (Button) findViewById(R.id.login_button_inter);
        Button btn_regester = (Button) findViewById(R.id.login_button_regester);
        // getToken() returns null until Firebase has generated a token; an empty token is posted
        // then.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        TextView txt_pageone_title = (TextView) findViewById(R.id.pageone_textView_txt);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check_user = false, check_password = false;

                // An empty phone field gets a required error; a non-empty one must match the whole
                // pattern below.
                if ((edt_username.getText()).toString().length() == 0) {
                    edt_username.setError(Html.fromHtml("<font color='red'>لطفا تلفن را وارد کنید  </font>"));
                } else {
                    // Iranian mobile number, optionally prefixed with +98 or 0
                    String pattern = "(\\+98|0)?9\\d{9}";
                    // String.matches needs the entire text to match: 09123456789, 9123456789 and
                    // +989123456789 pass, while 0912345678 fails with only eight digits after the
                    // 9.
                    if ((edt_username.getText() + "").matches(pattern)) {
                        check_user = true;
                    } else {
                        edt_username.setError(Html.fromHtml("<font color='red'>تلفن نامعتبر است </font>"));
                    }
                }
                // The password is only checked for being non-empty; its length and content are
                // left to the server.
                if ((edt_password.getText()).toString().length() == 0) {
                    edt_password.setError(Html.fromHtml("<font color='red'>لطفا پسورد  را وارد کنید  </font>"));
                } else {
                    check_password = true;
                }
                // A tap while a request is pending passes validation but starts nothing, since
                // check_connect_finish stays false until a callback resets it.
                if (check_user && check_password && check_connect_finish) {
                    str_password = edt_password.getText() + "";
                    str_user = edt_username.getText() + "";
                    // The user cannot cancel this dialog; check_connect or a Volley callback must
                    // close it.
                    progressDialog_login = new ProgressDialog(Login.this, R.style.MyAlertDialogStyle);
                    progressDialog_login.setMessage("Please wait ...");
                    progressDialog_login.show();
                    progressDialog_login.setCancelable(false);
                    check_connect();
                }


            }
        });
        btn_regester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, pre_rigester.class);
                startActivity(intent);
            }
        });

    }

    /**
     * When getActiveNetworkInfo returns null, cancels the progress dialog and shows a notice
     * without touching check_connect_finish, so login can be tapped again; otherwise starts the
     * request.
     */
    public void check_connect() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            progressDialog_login.cancel();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Login.this);
            LayoutInflater inflater = Login.this.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);

            final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
            final TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
            final TextView txt_cansale = (TextView) dialogView.findViewById(R.id.alert_textView_no);
            txt_cansale.setVisibility(View.GONE);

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

        } else {
            connection_login();
        }

    }

    public void connection_login() {
        // Cleared before queuing so taps are ignored until one of the callbacks sets it back to
        // true.
        check_connect_finish = false;
        // The queue is created on the first attempt and reused by later ones.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.app-host.example/webservice/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String strJson = "" + response;
                    JSONObject jobject = new JSONObject(strJson);
                    jobject = jobject.getJSONArray("Android").getJSONObject(0);

                    // status and msg are read for every reply; a missing key throws and ends in
                    // the catch below.
                    db_status = "" + jobject.get("status");
                    db_msg = "" + jobject.get("msg");

                    // The user fields are read only for status 1, so other statuses leave earlier
                    // values in place; the else branch below does not use them.
                    if (db_status.equals("1")) {
                        db_uid = "" + jobject.get("uid");
                        db_username = "" + jobject.get("username");
                        db_ul = "" + jobject.get("ul");
                        db_MDU = "" + jobject.get("MDU");
                        db_full_name = "" + jobject.get("fullname");

                    }
                    check_connect_finish = true;
                    progressDialog_login.cancel();
                } catch (final JSONException e) {
                    // An unreadable reply ends the wait and is shown below as a server error.
                    db_status = "";
                    db_msg = "خطا در ارتباط با سرور";
                    check_connect_finish = true;
                    progressDialog_login.cancel();
                }


                // Once a success has been stored, check_ok is true and any reply handled after it
                // does nothing here.
                if (!check_ok) {
                    if (db_status.equals("1")) {

                        SharedPreferences.Editor spe = Splash_screen.sp.edit();
                        // A blank full name is stored as the text false rather than as an empty
                        // value.
                        if (db_full_name.trim().length() == 0) {
                            spe.putString("sp_name_user", "false");
                        } else {
                            spe.putString("sp_name_user", "" + db_full_name);

                        }
                        spe.putString("Login", "true");
                        spe.putString("sp_uid", "" + db_uid);
                        spe.putString("sp_username", "" + db_username);
                        spe.putString("sp_ul", "" + db_ul);
                        spe.putString("sp_MDU", "" + db_MDU);
                        // commit writes synchronously, so the values are saved before the toast
                        // and finish run.
                        spe.commit();
                        check_ok = true;
                        Toast.makeText(Login.this, "" + db_msg, Toast.LENGTH_SHORT).show();
                        finish();

                    } else {


                        Toast.makeText(Login.this, "" + db_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Any network or HTTP error reopens the gate, closes the progress dialog and shows
                // a non-cancelable server error notice; the typed values stay in place.
                check_connect_finish = true;
                progressDialog_login.cancel();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Login.this);
                LayoutInflater inflater = Login.this.getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                dialogBuilder.setView(dialogView);

                final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                final TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                final TextView txt_cansale = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                txt_cansale.setVisibility(View.GONE);

                txt_title_connect.setText("خطا در ارتباط با سرور");
                txt_ok.setText("تایید ");

                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog_connect_error.dismiss();
                    }
                });

                alertdialog_connect_error = dialogBuilder.create();
                alertdialog_connect_error.show();
                alertdialog_connect_error.setCancelable(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> values = new HashMap<String, String>();
                // The posted values come from the strings saved at the tap, not the live fields,
                // so edits made while waiting are not sent.
                values.put("username", str_user);
                values.put("password", str_password);
                values.put("token", refreshedToken == null ? "" : refreshedToken);
                values.put("KEY", "YOUR_API_KEY");
                return values;
            }
        };
        queue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) queue.stop();
        // Clears the static reference only when it still points to this instance, so a newer Login
        // created before this one is destroyed keeps its reference.
        if (fa == this) fa = null;
    }
}
