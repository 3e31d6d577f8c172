/*
 * Lists product search results page by page for a text passed in the launching intent under
 * "putextra_text_search". onCreate URL-encodes the text and calls check_connect. That method
 * either shows a non-cancelable no-network dialog or calls connection_search_product, which sends
 * a Volley GET for page limited_page and appends the parsed items to the list adapter. Scrolling
 * to the bottom raises limited_page and fetches the next page, while check_connect_search keeps
 * the scroll listener from starting a request while one is pending. A failed request goes back to
 * page 1 with an empty list and shows a tappable reload panel; an empty first page shows a message
 * that cannot be tapped.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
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

public class Search_product extends AppCompatActivity {
    ImageView back;
    LinearLayout linear_erorr;
    ListView listview_product;
    /**
     * When true, a tap on the reload panel sends the request again; it is set false only when the
     * first page comes back empty, so that message does not retry.
     */
    boolean check_click_linear_erorr = true;
    /**
     * True while no search request is pending; the scroll listener fetches a page only when it is
     * true.
     */
    boolean check_connect_search = true;
    TextView txtviwe_erorr;
    ImageView img_error;
    AlertDialog alertDialog;
    ProgressBar progressbar, progressbar2;
    public List<Data_product> list_product;
    /**
     * One-based page number sent as the page parameter; raised by the scroll listener and reset to
     * 1 by the error listener.
     */
    int limited_page = 1;
    String sp_put_extra_text_serch, query;
    /**
     * Scratch fields reused for each item while a reply is parsed; after a reply only the last
     * item's values remain.
     */
    String db_id, db_title, db_price, db_company_id, db_company_name;
    /**
     * Number of items in the latest reply; zero on page 1 means there are no results.
     */
    int count_product;

    Adapter_list_search_product adapter_list_search_product;
    /**
     * Created by the first connection_search_product call and reused for all later pages and
     * retries.
     */
    RequestQueue queue;

    /**
     * Wraps the base context with Calligraphy so that its font handling applies to views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Stopping the queue halts its dispatchers once the activity is destroyed; the null check
     * covers an activity that never sent a request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) queue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        getSupportActionBar().hide();
        back = (ImageView) findViewById(R.id.search_product_imageView_back);
        linear_erorr = (LinearLayout) findViewById(R.id.search_product_linear_reload);
        listview_product = (ListView) findViewById(R.id.search_product_list_product);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar2 = (ProgressBar) findViewById(R.id.progressBar2);
        txtviwe_erorr = (TextView) findViewById(R.id.search_product_txtviwe_reload);
        img_error = (ImageView) findViewById(R.id.search_product_imageView_reloadpage);
        // The list starts with an empty adapter, and each page reply is appended to it with
        // addData.
        adapter_list_search_product = new Adapter_list_search_product(Search_product.this, new ArrayList<Data_product>());
        listview_product.setAdapter(adapter_list_search_product);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);
        Intent in = getIntent();
        sp_put_extra_text_serch = in.getExtras().getString("putextra_text_search");
        try {
            // Letters, digits and . - * _ stay as they are, a space becomes "+" and every other
            // character becomes percent escapes of its UTF-8 bytes, so "red pen" becomes "red+pen"
            // and can sit in the query string.
            query = URLEncoder.encode(sp_put_extra_text_serch, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first page is requested only through check_connect, after a network is found.
        check_connect();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search_product.this.finish();
            }
        });
        linear_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_click_linear_erorr)//اگر میتورنیم کلیک بکنیم
                {
                    progressbar.setVisibility(View.VISIBLE);//فعال شود
                    progressbar2.setVisibility(View.GONE);
                    // Retries with the current limited_page, which the error handler has already
                    // reset to 1; after an unreadable reply it is the page that failed.
                    connection_search_product();
                }
            }
        });
        listview_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // Index one past the last visible row, equal to totalItemCount when the bottom of
                // the list is on screen. For example, with 10 rows, first visible 4 and 6 visible,
                // lastItem is 10, which equals the total.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // preLast holds the lastItem that already triggered a fetch, so repeated
                    // onScroll calls at the same bottom do not request the same page twice. With
                    // an empty list lastItem is 0, equal to the initial preLast of 0, so nothing
                    // is fetched before the first page arrives. A later page with no items leaves
                    // the total unchanged and stops further fetches the same way.
                    if (preLast != lastItem) {
                        progressbar2.setVisibility(View.VISIBLE);
                        // If a request is still pending, preLast is not updated, so a later
                        // onScroll at the same bottom tries again; the spinner shown above is
                        // hidden when the pending reply arrives.
                        if (check_connect_search) {
                            limited_page = limited_page + 1;
                            preLast = lastItem;
                            connection_search_product();
                        }


                    }
                }
            }
        });

    } 
    /**
     * Used by the scroll listener in onCreate and reset to 0 by the error listener together with
     * the adapter.
     */
    private int preLast;

    /**
     * Only a null active network counts as offline here; any non-null NetworkInfo goes straight to
     * the request.
     */
    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = cm.getActiveNetworkInfo();
        if (activenetwork == null) {
            progressbar.setVisibility(View.GONE);
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogveiw = inflater.inflate(R.layout.alert_dialog_yes_no, null);
            dialogbuilder.setView(dialogveiw);
            TextView title_connect, txt_again, txt_close;
            title_connect = (TextView) dialogveiw.findViewById(R.id.alert_textView_title);
            txt_again = (TextView) dialogveiw.findViewById(R.id.alert_textView_yes);
            txt_close = (TextView) dialogveiw.findViewById(R.id.alert_textView_no);
            title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // alertDialog holds the dialog from the current call, so retry dismisses it
                    // before check_connect may build a new one.
                    alertDialog.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close sends the user to the home screen without finishing this activity.
                    Intent start = new Intent(Intent.ACTION_MAIN);
                    start.addCategory(Intent.CATEGORY_HOME);
                    startActivity(start);
                }
            });
            alertDialog = dialogbuilder.create();
            alertDialog.show();
            // Not cancelable, so back or an outside tap cannot dismiss it; only the two buttons
            // act.
            alertDialog.setCancelable(false);
        } else {
            connection_search_product();
        }
    }

    public void connection_search_product() {
        // Set back to true by both listeners, also when a reply cannot be read.
        check_connect_search = false;
        linear_erorr.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(Search_product.this);
        // The query and page number go straight into the URL, so query must already be encoded by
        // onCreate.
        String url = "https://www.catalog.example/webservice/search?q=" + query + "&page=" + limited_page + "&KEY=YOUR_API_KEY";
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rebuilds the object from its string form before reading the array named
                    // "Android"; a missing array throws JSONException and goes to the catch below.
                    JSONObject root = new JSONObject(response + "");
                    JSONArray jsonArray = root.getJSONArray("Android");
                    count_product = jsonArray.length();
                    // Only an empty first page counts as no results; an empty later page just adds
                    // nothing.
                    if(count_product==0 && limited_page==1)
                    {
                        check_click_linear_erorr=false;
                        img_error.setVisibility(View.GONE);
                        linear_erorr.setVisibility(View.VISIBLE);
                        txtviwe_erorr.setText("نتایج موجود نیست");
                    }
                    // A fresh list for each reply, so addData receives only this page's items.
                    list_product = new ArrayList<>();
                    for (int i = 0; i < count_product; i++) {
                        JSONObject jobject2 = jsonArray.getJSONObject(i);
                        // get(...) + "" turns any JSON value into its string form, so a numeric id
                        // 42 becomes "42". A missing key throws JSONException and ends the loop,
                        // and no item from this reply is added.
                        db_id = jobject2.get("id") + "";
                        db_title = jobject2.get("title") + "";
                        db_price = jobject2.get("price") + "";
                        db_company_id = jobject2.get("company_id") + "";
                        db_company_name = jobject2.get("company_name") + "";
                        Data_product data_production = new Data_product();
                        data_production.setId(db_id);
                        data_production.setTitle(db_title);
                        data_production.setPrice(db_price);
                        data_production.setCompany_id(db_company_id);
                        data_production.setCompany_name(db_company_name);
                        // The thumbnail URL is built from the item id, so id 42 gives
                        // ".../product-42-thumb".
                        data_production.setImg_product("https://www.catalog.example/userupload/images/product-" + db_id + "-thumb");
                        list_product.add(data_production);
                    }
                    progressbar.setVisibility(View.GONE);
                    progressbar2.setVisibility(View.GONE);
                    check_connect_search = true;
                    adapter_list_search_product.addData(list_product);
                    adapter_list_search_product.notifyDataSetChanged();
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
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any request failure clears the pending flag and hides both spinners.
                        check_connect_search = true;
                        progressbar.setVisibility(View.GONE);
                        progressbar2.setVisibility(View.GONE);
                        linear_erorr.setVisibility(View.VISIBLE);
                        // Goes back to page 1 and sets preLast to 0 with a new empty adapter, so
                        // the list is emptied and a retry starts the search over. With the empty
                        // list the scroll listener sees lastItem 0 equal to preLast 0 and fetches
                        // nothing.
                        limited_page = 1;
                        preLast = 0;
                        adapter_list_search_product = new Adapter_list_search_product(Search_product.this, new ArrayList<Data_product>());
                        listview_product.setAdapter(adapter_list_search_product);
                        // Each error type listed below sets the same message, image and tappable
                        // panel; any other VolleyError type still shows the panel made visible
                        // above.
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
                }
        );
        // Volley runs the request off the UI thread and calls both listeners back on the main
        // thread, so they may touch views directly.
        queue.add(jsonObjRequest);
    }
}
