/*
 * Lists the signed-in user's submitted requests, fetched page by page from a web service and
 * appended as the list scrolls. onCreate wires the views and reads the user's MDU and uid from
 * Splash_screen.sp, then calls check_connect. check_connect either shows a no-network dialog or
 * calls connection_add_me. That method sends a GET for limited_page, parses the "Android" array
 * into Data_section_buy_and_sell items and appends them to the adapter. Paging state is shared by
 * the scroll listener, the response handlers and onRestart: limited_page, preLast and the
 * in-flight guard check_connect_add. A network error or a restart resets this state to page one
 * with an empty adapter.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Add_me extends AppCompatActivity {
    ImageView back;
    Adapter_list_add_me adapter_list_add_me;
    ListView listview_add_me;
    LinearLayout linear_erorr;
    ProgressBar progressbar, progressbar2;
    /**
     * Number of items in the most recent response page.
     */
    int count_add;

    public List<Data_section_buy_and_sell> list_add_me;
    /**
     * Value of lastItem when the last next-page request fired; it stops the same scroll position
     * from firing twice.
     */
    private int preLast;
    String db_id, db_title, db_active, db_verify, sp_MDU, sp_id;
    TextView txtviwe_erorr;
    ImageView img_error;
    AlertDialog alertDialog;

    /**
     * Whether a tap on the error panel retries; it is false when the first page came back empty.
     */
    boolean check_click_linear_erorr = true;
    /**
     * False while a request is in flight, so scrolling cannot start a second one.
     */
    boolean check_connect_add = true;
    /**
     * One-based page number sent with the next request.
     */
    int limited_page = 1;
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page one into a new empty adapter, so edits made
        // elsewhere show up. preLast must go back to 0 as well, or the first bottom-of-list event
        // would match the old value and be skipped.
        limited_page = 1;
        preLast = 0;
        adapter_list_add_me = new Adapter_list_add_me(Add_me.this, new ArrayList<Data_section_buy_and_sell>());
        listview_add_me.setAdapter(adapter_list_add_me);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.setVisibility(View.GONE);
        connection_add_me();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_me);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Status bar colouring needs API 21, so older devices keep the default.
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));

        }

        back = (ImageView) findViewById(R.id.add_imageView_back);
        listview_add_me = (ListView) findViewById(R.id.add_list_add);
        progressbar = (ProgressBar) this.findViewById(R.id.progressBar1);

        progressbar2 = (ProgressBar) this.findViewById(R.id.progressBar2);

        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);

        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);

        adapter_list_add_me = new Adapter_list_add_me(Add_me.this, new ArrayList<Data_section_buy_and_sell>());
        listview_add_me.setAdapter(adapter_list_add_me);

        linear_erorr = (LinearLayout) findViewById(R.id.add_linear_reload);
        txtviwe_erorr = (TextView) findViewById(R.id.add_txtviwe_reload);
        img_error = (ImageView) findViewById(R.id.add_imageView_reloadpage);

        // The fallback "false" is stored as a string and is sent as-is in the request.
        sp_MDU = Splash_screen.sp.getString("sp_MDU", "false");
        sp_id = Splash_screen.sp.getString("sp_uid", "false");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linear_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When false, the panel is showing the no-results text, and tapping it does
                // nothing.
                if (check_click_linear_erorr) {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar2.setVisibility(View.GONE);
                    check_connect();
                }
            }
        });

        listview_add_me.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView abslistview, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem equals totalItemCount only when the final row is on screen. Example: 10
                // rows with 4 first and 6 visible gives 10, so page 2 is requested and preLast
                // becomes 10. Later events with the same numbers are skipped until more rows
                // arrive.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // With an empty list all three values are 0 and preLast starts at 0, so no
                    // page is requested before the first response.
                    if (preLast != lastItem) {
                        // The footer spinner is shown even while a request is in flight; the
                        // response handlers hide it again.
                        progressbar2.setVisibility(View.VISIBLE);
                        if (check_connect_add) {
                            limited_page += 1;
                            // If a later page comes back empty, the row count stays the same and
                            // preLast already equals it, so no further pages are requested.
                            preLast = lastItem;
                            connection_add_me();
                        }
                    }

                }

            }
        });
        // Loads page one on start.
        check_connect();
    }

    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, so the dialog is shown instead of a request.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            progressbar.setVisibility(View.GONE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Add_me.this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);
            TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_again = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
            TextView txt_close = (TextView) dialogView.findViewById(R.id.alert_textView_no);
            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses this dialog before check_connect runs again, which either shows a
                    // new one or starts the request.
                    alertDialog.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user to the home screen; this activity is not finished.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            alertDialog = dialogBuilder.create();
            alertDialog.show();
            // Set after show so the dialog cannot be closed with back or an outside tap; the user
            // must pick one of its two buttons.
            alertDialog.setCancelable(false);
        } else {
            connection_add_me();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps pending responses from reaching views of a destroyed activity.
        if (queue != null) queue.stop();
    }

    public void connection_add_me() {
        // Cleared here and set true again in every response path, which reopens scroll paging.
        check_connect_add = false;
        linear_erorr.setVisibility(View.GONE);
        // One request queue serves every call; it is stopped at destroy.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.app-backend.example/webservice/user_requests?MDU=" + sp_MDU + "&uid=" + sp_id + "&page="+limited_page+"&KEY=YOUR_API_KEY";

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jobject = null;
                        try {

                            // The response is parsed again from its string form; a missing
                            // "Android" key throws JSONException and is handled below.
                            jobject = new JSONObject(response + "");
                            JSONArray jsonArray = jobject.getJSONArray("Android");
                            count_add = jsonArray.length();
                            // Only an empty first page counts as "no results". An empty later page
                            // just ends the paging.
                            if (count_add == 0 &&limited_page==1) {
                                check_click_linear_erorr = false;
                                img_error.setVisibility(View.GONE);
                                linear_erorr.setVisibility(View.VISIBLE);
                                txtviwe_erorr.setText("نتایج موجود نیست");
                            }
                            list_add_me = new ArrayList<Data_section_buy_and_sell>();
                            for (int i = 0; i < count_add; i++) {
                                JSONObject jobject2 = jsonArray.getJSONObject(i);
                                db_id = jobject2.get("id") + "";
                                db_title = jobject2.get("title") + "";
                                db_active = jobject2.get("active") + "";
                                db_verify = jobject2.get("verify") + "";

                                Data_section_buy_and_sell data_add = new Data_section_buy_and_sell();
                                // The id field must be integer text for parseInt.
                                data_add.setId(Integer.parseInt(db_id));
                                data_add.setTitle(db_title);
                                data_add.setActive(db_active);
                                data_add.setVerify(db_verify);

                                // The thumbnail address is derived from the request id.
                                data_add.setImg("https://www.app-backend.example/userupload/images/request-" + db_id + "");
                                list_add_me.add(data_add);
                            }
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            check_connect_add = true;
                            // Appends to the current adapter, so earlier pages stay in the list.
                            adapter_list_add_me.addData(list_add_me);
                            adapter_list_add_me.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The page number is kept, so a panel tap through check_connect
                            // requests the same page again.
                            check_connect_add = true;
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            img_error.setVisibility(View.VISIBLE);
                            check_click_linear_erorr = true;
                            linear_erorr.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                check_connect_add = true;
                progressbar.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);
                linear_erorr.setVisibility(View.VISIBLE);

                // Any Volley error drops the loaded rows and restarts paging from page one with a
                // new empty adapter.
                limited_page=1;
                preLast = 0;
                adapter_list_add_me = new Adapter_list_add_me(Add_me.this, new ArrayList<Data_section_buy_and_sell>());
                listview_add_me.setAdapter(adapter_list_add_me);

                // Each listed error type gets the same text and a tappable retry panel; a type not
                // listed here only makes the panel visible.
                if (volleyError instanceof NetworkError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ServerError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof AuthFailureError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ParseError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof NoConnectionError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof TimeoutError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                }

            }
        });
// add it to the RequestQueue
        queue.add(getRequest);
    }


}
