/*
 * Collects a name, phone, email, subject and message and posts them to one of two web service
 * endpoints for the company or supplier passed in the launching intent. The send button validates
 * the fields, hides the send row and shows a progress bar. It then calls connection_send_mail or
 * connection_send_mail_xx2 according to the xx extra. Both methods share one lazily created Volley
 * queue, which onDestroy stops. A parsed reply shows a dialog with the server's message whose
 * button closes the screen; a failure restores the send row and shows a toast.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Form_mail extends AppCompatActivity {
    ImageView img_close ;
    TextView txt_title ;
    TextView name_company ;
    EditText edt_name , edt_phon , edt_mail , edt_title,edt_msg ;
    TextInputLayout input_layout_name ,input_layout_phon ,input_layout_mail , input_layout_title , input_layout_msg ;
    TextView send ; LinearLayout linear_send_dont_show ;
    ProgressBar progressbar;

    String str_name,str_phon ,str_mail , str_title , str_msg ;
    /**
     * Values from the launching intent plus the stored user id; xx picks the endpoint, "1" for the
     * supplier request and "2" for the company request.
     */
    String putextra_name_company , putextra_id  , sp_id , xx;

    /**
     * Set to false when a request starts and back to true in the success, parse-failure and error
     * paths.
     */
    boolean check_connect_send = true;
    AlertDialog alertdialog_connect_send;
    /**
     * Created on the first send and reused by both send methods for later requests.
     */
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_mail);

        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        // The launching intent must carry extras. Bundle.getString returns null for a missing key,
        // so these fields can be null, and xx is compared with "1" and "2" when send is pressed.
        putextra_name_company = getIntent().getExtras().getString("putextra_name_company");
        putextra_id = getIntent().getExtras().getString("putextra_id_company");
        xx =  getIntent().getExtras().getString("xx");

        // Splash_screen.sp is read through the class name, so it must already be set when this
        // screen opens; "false" is the default when "sp_uid" is absent.
        sp_id = Splash_screen.sp.getString("sp_uid","false") ;

        // a user who is not logged in is sent as uid 0
        if(sp_id.equals("false")){
            sp_id = "0" ;
        }
        img_close = (ImageView)findViewById(R.id.form_mail_imageView_close);

        txt_title = (TextView)findViewById(R.id.form_mail_textView_txt);
        name_company = (TextView)findViewById(R.id.form_mail_textView_maghsad);
        edt_name = (EditText)findViewById(R.id.form_mail_edittxt_name);
        edt_phon = (EditText)findViewById(R.id.form_mail_edittxt_phon);
        edt_mail = (EditText)findViewById(R.id.form_mail_edittxt_mail);
        edt_title = (EditText)findViewById(R.id.form_mail_edittxt_title);
        edt_msg = (EditText)findViewById(R.id.form_mail_edittxt_msg);


        input_layout_name = (TextInputLayout)findViewById(R.id.input_layout_name);
        input_layout_phon = (TextInputLayout)findViewById(R.id.input_layout_phon);
        input_layout_mail = (TextInputLayout)findViewById(R.id.input_layout_mail);
        input_layout_title = (TextInputLayout)findViewById(R.id.input_layout_title);
        input_layout_msg = (TextInputLayout)findViewById(R.id.input_layout_msg);



        send = (TextView)findViewById(R.id.form_mail_txtview_send);
        linear_send_dont_show = (LinearLayout)findViewById(R.id.form_mail_linear_send);

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);

        progressbar.setIndeterminate(true);
        // Tints the indeterminate spinner by multiplying its drawable's colours with green; it is
        // shown in place of the send row while a request runs.
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Concatenating with "" turns a null company name into the text "null" instead of
        // throwing.
        name_company.setText(""+putextra_name_company);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Form_mail.this.finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText returns an Editable; prefixing "" makes a String snapshot of what is
                // typed at the moment of the click.
                str_name = ""+edt_name.getText();
                str_phon = ""+edt_phon.getText();
                str_mail = ""+edt_mail.getText();
                str_title= ""+edt_title.getText();
                str_msg= ""+edt_msg.getText();

                // Each required field gets its own error or has it cleared, so every empty field
                // is flagged in one click, not only the first.
                if (str_name.trim().length()==0){
                    input_layout_name.setError(" نام الزامی ایست");
                }else {
                    input_layout_name.setError(null);
                }

                if (str_phon.trim().length()==0){
                    input_layout_phon.setError(" تلفن الزامی ایست");
                }else {
                    input_layout_phon.setError(null);
                }

                if (str_mail.trim().length()==0){
                    input_layout_mail.setError(" ایمیل الزامی است");
                }else {
                    input_layout_mail.setError(null);
                }

                // Sending happens only on this branch. The email must be non-empty and pass
                // isEmailValid, and then name and phone must also be non-empty. With a valid email
                // and an empty name, the name error stays and nothing is sent. Subject and message
                // are not checked and may go out empty.
                if (str_mail.trim().length()!=0){
                    // str_mail is passed untrimmed, and matches() must cover the whole string, so
                    // a trailing space makes an otherwise valid address fail.
                    if(isEmailValid(str_mail)){
                        boolean check_mail = str_mail.trim().length()!=0;
                        boolean check_phon = str_phon.trim().length()!=0;boolean check_name = str_name.trim().length() !=0;
                        boolean boolean_all_form = check_mail & check_phon & check_name;

                        if(boolean_all_form){
                            input_layout_mail.setError(null);
                            // Hiding the send row keeps it from being tapped again during the
                            // request; each response path makes it visible again.
                            linear_send_dont_show.setVisibility(View.GONE);
                            progressbar.setVisibility(View.VISIBLE);

                            // Any xx value other than "1" or "2" sends nothing.
                            if (xx.equals("1"))
                            {
                                connection_send_mail();
                            }else if (xx.equals("2")){
                                connection_send_mail_xx2();
                            }
                        }

                    }else {
                        input_layout_mail.setError(" ایمیل نامعتبر است");
                    }
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed; queue stays null if no send
        // was ever made.
        if (queue != null) queue.stop();
    }

    public boolean isEmailValid(String email) {
        String regExpn = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if(matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Posts the form, including the user id, to the supplier contact endpoint; Volley delivers the
     * reply or error to the listeners below on the main thread.
     */
    private void connection_send_mail() {
        check_connect_send = false;
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url ="https://api.example/webservice/supplier_contact";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The reply must be an object whose "Android" array holds, as its first
                    // element, an object with a "msg" field. Text that is not JSON, a missing key
                    // or an empty array throws JSONException and lands in the catch.
                    JSONObject json = new JSONObject("" + response);
                    JSONArray parentJSONArray = json.getJSONArray("Android");
                    JSONObject jobject2 = parentJSONArray.getJSONObject(0);

                    // The form is put back into its idle state before the isFinishing check, on
                    // every parsed reply.
                    progressbar.setVisibility(View.GONE);
                    linear_send_dont_show.setVisibility(View.VISIBLE);
                    check_connect_send = true;
                    // Closed while the message was on its way: no window is left for the dialog.
                    if (isFinishing()) return;

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Form_mail.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    // Only the confirm button is used; the "no" button of the shared yes/no layout
                    // is hidden.
                    txt_no.setVisibility(View.GONE);
                    txt_title_connect.setText(""+jobject2.get("msg"));
                    txt_ok.setText("تایید ");

                    // The listener reads the field alertdialog_connect_send only when tapped, and
                    // by then the field holds the dialog created below.
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_connect_send.dismiss();
                            Form_mail.this.finish();
                        }
                    });



                    alertdialog_connect_send = dialogBuilder.create();
                    alertdialog_connect_send.show();
                    // Not cancelable, so back presses and outside taps don't dismiss it; the
                    // confirm button is the only way out, and it also finishes the activity.
                    alertdialog_connect_send.setCancelable(false);

                } catch (JSONException e) {
                    // A reply that fails to parse gets the same restore as a network error, with a
                    // fixed toast text.
                    check_connect_send = true;
                    progressbar.setVisibility(View.GONE);
                    linear_send_dont_show.setVisibility(View.VISIBLE);
                    Toast.makeText(Form_mail.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                check_connect_send = true;
                progressbar.setVisibility(View.GONE);
                linear_send_dont_show.setVisibility(View.VISIBLE);

                // The VolleyError's string form is placed before the message text, so the toast
                // also shows the error's class and details.
                Toast.makeText(Form_mail.this, error+"خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> values = new HashMap<>();
                // Volley form-encodes these pairs into the POST body; "" + turns a null id into
                // "null".
                values.put("id", "" + putextra_id);
                values.put("uid", "" + sp_id);
                values.put("fullname", "" + edt_name.getText());
                values.put("email", "" + edt_mail.getText());
                values.put("tel", "" + edt_phon.getText());
                values.put("subject", "" + edt_title.getText());
                values.put("message", "" + edt_msg.getText());
                values.put("KEY", "YOUR_API_KEY");
                return values;
            }
        };

        // Queued on the shared queue; one of the two listeners above runs when the reply or an
        // error arrives.
        queue.add(request);
    }


    /**
     * Same flow as connection_send_mail, but it posts to the company contact endpoint and sends no
     * uid; the response handling is identical.
     */
    private void connection_send_mail_xx2() {
        check_connect_send = false;
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url ="https://api.example/webservice/company_contact";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject("" + response);
                    JSONArray parentJSONArray = json.getJSONArray("Android");
                    // The same reply shape as the supplier request: "msg" in the first element of
                    // the "Android" array.
                    JSONObject jobject2 = parentJSONArray.getJSONObject(0);

                    progressbar.setVisibility(View.GONE);
                    linear_send_dont_show.setVisibility(View.VISIBLE);
                    check_connect_send = true;
                    // Closed while the message was on its way: no window is left for the dialog.
                    if (isFinishing()) return;

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Form_mail.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setVisibility(View.GONE);
                    // get throws JSONException if "msg" is missing, which also routes to the catch
                    // and its toast.
                    txt_title_connect.setText(""+jobject2.get("msg"));
                    txt_ok.setText("تایید ");

                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_connect_send.dismiss();
                            Form_mail.this.finish();
                        }
                    });



                    alertdialog_connect_send = dialogBuilder.create();
                    alertdialog_connect_send.show();
                    alertdialog_connect_send.setCancelable(false);

                } catch (JSONException e) {
                    check_connect_send = true;
                    progressbar.setVisibility(View.GONE);
                    linear_send_dont_show.setVisibility(View.VISIBLE);
                    Toast.makeText(Form_mail.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                check_connect_send = true;
                progressbar.setVisibility(View.GONE);
                linear_send_dont_show.setVisibility(View.VISIBLE);

                Toast.makeText(Form_mail.this, error+"خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> values = new HashMap<>();
                // Unlike the supplier request, no uid is sent, so the stored user id plays no part
                // here.
                values.put("id", "" + putextra_id);
                values.put("fullname", "" + edt_name.getText());
                values.put("email", "" + edt_mail.getText());
                values.put("tel", "" + edt_phon.getText());
                values.put("subject", "" + edt_title.getText());
                values.put("message", "" + edt_msg.getText());
                values.put("KEY", "YOUR_API_KEY");
                return values;
            }
        };

        // Uses the same queue as the supplier request, created here if this is the first send.
        queue.add(request);
    }
}
