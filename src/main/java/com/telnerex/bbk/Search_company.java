/*
 * Shows company search results for a term passed in the launching intent, fetched page by page as
 * JSON from a web service and handed to a list adapter. onCreate encodes the term and calls
 * check_connect, which either shows a blocking no-network dialog or starts
 * connection_search_company. Scrolling to the end of the list raises the page number and fetches
 * again. check_connect_search keeps a second request from starting while one is pending, and
 * preLast stops the same end position from firing twice. Failures show a reload panel whose tap
 * repeats the request, and check_click_linear_erorr decides whether that tap does anything.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Search_company extends AppCompatActivity {
    LinearLayout linear_erorr;
    ListView listview_company;
    ImageView back,img_error;
    public List<Data_company> list_company;
    Adapter_list_search_company adapter_list_search_company;
    String db_id,db_name,db_activity,db_phones;
    /**
     * Number of entries in the most recent response's array; zero on page 1 selects the
     * empty-results message.
     */
    int count_company ;
    /**
     * False only while the panel shows the empty-results message, so tapping it then sends
     * nothing.
     */
    boolean check_click_linear_erorr = true;
    /**
     * Cleared when a request is sent and set back to true by the success path, the JSON catch and
     * the error listener, so the scroll listener only starts a page load while no request is
     * pending.
     */
    boolean check_connect_search = true;
    /**
     * Page number sent to the server: starts at 1, raised by the scroll listener and reset to 1 by
     * the error listener.
     */
    int limited_page = 1;
    /**
     * The lastItem value that last started a page load; an int field, so it starts at 0.
     */
    private int preLast;
    AlertDialog alertDialog;
    TextView txtviwe_erorr;
    String putextra_title_search,query;
    ProgressBar progressbar,progressbar2;
    /**
     * Created at the first request and reused for every later page and retry.
     */
    RequestQueue queue;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);

        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar colour can only be set on API 21 and above, so older devices keep the
            // default.
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }

        back = (ImageView) findViewById(R.id.search_company_imageView_back);
        linear_erorr = (LinearLayout) findViewById(R.id.search_company_linear_reload);
        listview_company = (ListView) findViewById(R.id.search_company_list_com);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar2 = (ProgressBar) findViewById(R.id.progressBar2);
        txtviwe_erorr = (TextView) findViewById(R.id.search_company_txtviwe_reload);
        img_error = (ImageView) findViewById(R.id.search_company_imageView_reloadpage);


        // The list starts empty; rows arrive only through addData calls in the response handler.
        adapter_list_search_company = new Adapter_list_search_company(Search_company.this,new ArrayList<Data_company>());
        listview_company.setAdapter(adapter_list_search_company);

        // progressbar is the loader for the first load and for retries; progressbar2 is shown for
        // later pages and stays hidden until the scroll listener reveals it.
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);
        putextra_title_search = getIntent().getExtras().getString("putextra_text_search");//دریافت  پترا
        try {
            // Encoding turns spaces into '+' and non-ASCII letters into %XX sequences, so the term
            // can be concatenated straight into the query string.
            query = URLEncoder.encode(putextra_title_search,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        check_connect();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linear_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries reuse the current limited_page, so a failed page is requested again
                // rather than the next one.
                if (check_click_linear_erorr == true){
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar2.setVisibility(View.GONE);
                    connection_search_company();
                }

            }
        });

        listview_company.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 20 rows, firstVisibleItem 12 and visibleItemCount 8 give
                // lastItem 20, which equals totalItemCount, so the bottom is visible.
                int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount)
                {
                    // onScroll fires repeatedly while the bottom stays visible; comparing with
                    // preLast lets each new list length start at most one load.
                    if(preLast!=lastItem)
                    {
                        progressbar2.setVisibility(View.VISIBLE);
                        if (check_connect_search == true){
                            // After the example above, the page moves from 1 to 2 and preLast
                            // becomes 20, so the next load waits until more rows arrive.
                            limited_page++;
                            preLast = lastItem;
                            connection_search_company();
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so pending requests are not processed after the
        // activity is gone.
        if (queue != null) queue.stop();
    }

    public  void  check_connect() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A null active network means the device is offline; no request is sent until a retry
        // finds a network.
        if (netInfo == null){
            progressbar.setVisibility(View.GONE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Search_company.this);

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
                    // The dialog is dismissed before re-checking because check_connect may build a
                    // new dialog and overwrite alertDialog.
                    alertDialog.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Launching the home screen only moves the app to the background; this
                    // activity and its dialog remain.
                    Intent intent= new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            alertDialog = dialogBuilder.create();
            alertDialog.show();
            // Non-cancelable, so the back key cannot dismiss the dialog; only its two buttons act.
            alertDialog.setCancelable(false);
        }else {
            connection_search_company();
        }
    }

    public  void  connection_search_company(){
        // Closing the gate before sending keeps scroll events from queuing a duplicate page
        // request.
        check_connect_search = false;
        linear_erorr.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The encoded term and the current page number are both placed into the request address.
        String url ="https://www.directory.example/webservice/search?q="+query+"&mode=2&page="+limited_page+"&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Re-parses the response's string form into a separate JSONObject before
                    // reading the array.
                    JSONObject  jsonobject = new JSONObject(""+response);
                    // A missing "Android" array or a missing field throws JSONException. The catch
                    // below then shows the reload panel, whose tap asks for the same page again.
                    JSONArray jsonArray = jsonobject.getJSONArray("Android");
                    count_company = jsonArray.length();
                    // Only an empty first page means no results; an empty later page adds no rows,
                    // and because preLast already equals lastItem, further scrolling starts no
                    // more loads.
                    if (count_company == 0 && limited_page == 1){
                        check_click_linear_erorr = false;
                        img_error.setVisibility(View.GONE);
                        linear_erorr.setVisibility(View.VISIBLE);
                        txtviwe_erorr.setText("نتایج موجود نیست");
                    }
                    list_company = new ArrayList<>();
                    for (int i = 0;i < count_company;i++){
                        // جعبه جاسون داخل آرایه جیسون

                        JSONObject jobject2 = jsonArray.getJSONObject(i);
                        // Concatenating with an empty string turns any JSON value into a String; a
                        // JSON null becomes the text "null".
                        db_id = ""+jobject2.get("id");
                        db_activity = ""+jobject2.get("company_activity");
                        db_phones = ""+jobject2.get("company_phones");
                        db_name = ""+jobject2.get("company_name");

                        Data_company data_company = new Data_company();

                        data_company.setId(db_id);
                        data_company.setName(db_name);
                        data_company.setActivity(db_activity);
                        data_company.setCompany_phones(db_phones);
                        // The thumbnail address is built from the company id alone.
                        data_company.setImg_company("https://www.directory.example/userupload/images/company-"+db_id+"-thumb");
                        list_company.add(data_company);
                    }
                    progressbar.setVisibility(View.GONE);
                    progressbar2.setVisibility(View.GONE);
                    // The gate reopens before the rows go to the adapter, so the next
                    // bottom-of-list scroll can load the following page.
                    check_connect_search = true;
                    adapter_list_search_company.addData(list_company);
                    adapter_list_search_company.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                    check_connect_search = true;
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
                check_connect_search = true;
                progressbar.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);
                linear_erorr.setVisibility(View.VISIBLE);
                // Unlike the JSON catch, a network-level failure discards every loaded row and
                // resets to page 1, so a retry rebuilds the list from the start.
                limited_page = 1;
                preLast = 0;
                adapter_list_search_company = new Adapter_list_search_company(Search_company.this,new ArrayList<Data_company>());
                listview_company.setAdapter(adapter_list_search_company);
                // All listed error types set the same message, icon and tap flag; any other
                // VolleyError subtype still shows the panel but keeps whatever text and flag it
                // had before.
                if( volleyError instanceof NetworkError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if( volleyError instanceof ServerError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if( volleyError instanceof AuthFailureError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if( volleyError instanceof ParseError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if( volleyError instanceof NoConnectionError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if( volleyError instanceof TimeoutError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    img_error.setVisibility(View.VISIBLE);
                    check_click_linear_erorr = true;
                    linear_erorr.setVisibility(View.VISIBLE);
                }
            }
        });
        queue.add(getRequest);
    }
}
