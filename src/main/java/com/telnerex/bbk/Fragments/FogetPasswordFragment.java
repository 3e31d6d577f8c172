/*
 * Runs a three-step password reset against one endpoint: first the mobile number, then the code
 * received, then a new password. One text field and one submit button serve every step. The int
 * state (0, 1, 2, then 3 when done) picks which of the three POST helpers the background task
 * calls, and decides how the reply moves the screen on. Each reply holds, inside its "Android"
 * array, a JSON string with status and msg. Status "1" advances the step, and msg is shown as a
 * toast whenever the reply parses. A per-second Timer counts down 60 seconds while the code is
 * awaited; at zero it returns to step 0 and resubmits the saved mobile number.
 */
package com.telnerex.bbk.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.bbk.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FogetPasswordFragment extends Fragment {
    View rootView;
    TextView forgetTitle;
    EditText forgetText;
    Button forgetSubmit;
    TextView time;
   /**
    * Current step: 0 awaits the mobile number, 1 the received code, 2 the new password, 3
    * finished. It is read on the background thread to choose the request, and changed on the main
    * thread by replies and by the countdown.
    */
   int state = 0;
   /**
    * Number accepted at step 0. It is sent again with the code and with the password, and is put
    * back in the field when the countdown expires.
    */
   String mobile = "";
   /**
    * Code accepted at step 1, and sent along with the new password at step 2.
    */
   String verify_code = "";

   /**
    * Single timer that drives the countdown at one tick per second. onDestroy cancels it.
    */
   Timer timer = new Timer();
   /**
    * Seconds left. It is decremented before being shown, so the first tick (delay 0) shows 59, and
    * the tick that reaches 0 triggers the reset.
    */
   int seconds = 60;

    /**
     * Runs on the Timer's own thread and forwards each tick to the UI thread, because the tick
     * changes views. getActivity() returns null once the fragment is detached; the resulting
     * exception is caught and printed.
     */
    private void TimerMethod(){
        try {
            getActivity().runOnUiThread(Timer_Tick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * One countdown tick updates the remaining-time label. At zero it stops the timer, clears the
     * label, returns to step 0 with the saved number back in the field, and resubmits that number.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            seconds--;
            time.setText("زمان باقی مانده تا ارسال دوباره "+String.valueOf(seconds));
            if (seconds==0) {
                timer.cancel();
                time.setText("");
                state = 0;
                forgetText.setText(mobile);

                // Same request-and-reply task as the submit button's, but started at once instead
                // of on a tap. State is 0 here, so the mobile-number request is sent. Unlike the
                // submit version, a successful step-0 reply here does not schedule the countdown,
                // while a successful step-1 reply does.
                new AsyncTask() {
                    String answer = "";
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        if (state==0)
                            answer = getRequestPost("https://api.shop.example/webservice/remember", "mobile", forgetText.getText().toString());
                        if (state==1)
                            answer = getRequestPost2("https://api.shop.example/webservice/remember", mobile, forgetText.getText().toString());
                        if (state==2)
                            answer = getRequestPost3("https://api.shop.example/webservice/remember", mobile, verify_code, forgetText.getText().toString());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        try {
                            JSONArray jsonArray = new JSONObject(answer).getJSONArray("Android");
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(0));
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            if (status.equals("1") && state==0){
                                forgetTitle.setText("لطفا کد دریافتی خود را وارد کنید");
                                mobile = forgetText.getText().toString();
                                forgetText.setText("");
                                state = 1;
                            }
                            else if (status.equals("1") && state==1){
                                forgetTitle.setText("رمز عبور جدید خود را وارد کنید");
                                verify_code = forgetText.getText().toString();
                                forgetText.setText("");
                                forgetText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                state=2;
                                // Ticks start at once (delay 0) and repeat every 1000 ms. Any
                                // exception from scheduling is caught and printed.
                                try { timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        TimerMethod();
                                    }
                                }, 0, 1000); } catch (Exception e) { e.printStackTrace(); }
                            }
                            else if (status.equals("1") && state==2){
                                getActivity().getSupportFragmentManager().popBackStack();
                                state = 3;
                            }
                            Toast.makeText(rootView.getContext(), msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onPostExecute(o);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's params are not resolved against a
        // container. A focusable, clickable root consumes touches on its area, so they do not fall
        // through to views beneath the fragment.
        rootView = inflater.inflate(R.layout.forget_password_layout,null);
        rootView.setFocusable(true);
        rootView.setClickable(true);

        time = (TextView) rootView.findViewById(R.id.time);
        forgetTitle = (TextView) rootView.findViewById(R.id.forgetTitle);
        forgetText = (EditText) rootView.findViewById(R.id.forgetText);
        forgetSubmit = (Button) rootView.findViewById(R.id.forgetSubmit);

        forgetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends one request for the current step off the main thread. The thread
                // pool executor lets it run alongside a countdown task instead of queueing behind
                // it.
                new AsyncTask() {
                    String answer = "";
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // The field is read on this background thread. Only one branch matches for
                        // steps 0 to 2; at step 3 nothing is sent and answer stays empty.
                        if (state==0)
                        answer = getRequestPost("https://api.shop.example/webservice/remember", "mobile", forgetText.getText().toString());
                        if (state==1)
                        answer = getRequestPost2("https://api.shop.example/webservice/remember", mobile, forgetText.getText().toString());
                        if (state==2)
                        answer = getRequestPost3("https://api.shop.example/webservice/remember", mobile, verify_code, forgetText.getText().toString());

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        try {
                            // The expected reply is an object whose "Android" array's first
                            // element is itself a JSON string holding status and msg. An empty
                            // answer, from a failed request or from step 3, or any other shape
                            // throws here and is only printed. In that case no toast appears and
                            // the step stays the same.
                            JSONArray jsonArray = new JSONObject(answer).getJSONArray("Android");
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(0));
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            // Step 0 succeeded: the number is saved, the field is cleared for the
                            // code, and the 60-second countdown starts before moving to step 1.
                            if (status.equals("1") && state==0){
                                forgetTitle.setText("لطفا کد دریافتی خود را وارد کنید");
                                mobile = forgetText.getText().toString();
                                forgetText.setText("");
                                try { timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        TimerMethod();
                                    }
                                }, 0, 1000); } catch (Exception e) { e.printStackTrace(); }

                                state = 1;
                            }
                            else if (status.equals("1") && state==1){
                                forgetTitle.setText("رمز عبور جدید خود را وارد کنید");
                                verify_code = forgetText.getText().toString();
                                forgetText.setText("");
                                // The last step takes the new password, so the resend countdown
                                // ends here.
                                forgetText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                timer.cancel();
                                time.setText("");
                                state=2;
                            }
                            else if (status.equals("1") && state==2){
                                // Success on the password step closes this screen by popping the
                                // back stack. State 3 then makes any further submit send nothing.
                                getActivity().getSupportFragmentManager().popBackStack();
                                state = 3;
                            }
                            Toast.makeText(rootView.getContext(), msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onPostExecute(o);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further ticks are run after the fragment is destroyed.
        timer.cancel();
    }


    /**
     * A blocking call, made only from the background tasks. It posts a multipart form with one
     * named field plus KEY, and returns the response body as text, or "" if the call throws
     * IOException. The later post() replaces the empty body set by method(), so the form is what
     * gets sent.
     */
    public String getRequestPost(String url, String name, String value){
        OkHttpClient client = new OkHttpClient();
        String json = "";
        try {
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(name, value)
                    .addFormDataPart("KEY", "YOUR_API_KEY")
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();

            return json;
        }
        return json;
    }

    /**
     * Step-1 request: the same blocking form post, with the code, mobile number and KEY.
     */
    public String getRequestPost2(String url, String mobile, String verify_code){
        OkHttpClient client = new OkHttpClient();
        String json = "";
        try {
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("verify_code", verify_code)
                    .addFormDataPart("mobile", mobile)
                    .addFormDataPart("KEY", "YOUR_API_KEY")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();

            return json;
        }
        return json;
    }

    /**
     * Step-2 request: sends code, KEY, mobile number and new password in one form, and returns ""
     * on IOException.
     */
    public String getRequestPost3(String url, String mobile, String verify_code, String password){
        OkHttpClient client = new OkHttpClient();
        String json = "";
        try {
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("verify_code", verify_code)
                    .addFormDataPart("KEY", "YOUR_API_KEY")
                    .addFormDataPart("mobile", mobile)
                    .addFormDataPart("password", password)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();

            return json;
        }
        return json;
    }


}
