/*
 * A product search screen that sends the typed query to a remote search web service and shows the
 * results in a list, one page at a time. A button click checks for a network, resets paging and
 * calls the request method for page 1. Reaching the bottom of the list requests the next page. The
 * boolean check_connect_search is false while a request is in flight, so clicks and scrolls are
 * ignored until a response or error arrives. Each response is parsed into Data_product items and
 * appended to the adapter. Any Volley error clears the list and paging state.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchProduct extends AppCompatActivity {

    /**
     * Item count at which the last page request fired, so that onScroll fires only once for each
     * new list length.
     */
    private int preLast;

    /**
     * Rebuilt for every response, so it holds only the latest page's items, never the accumulated
     * list.
     */
    public List<Data_product> list_product;

    Button btn_search;
    ListView listview_product;
    Adapter_list_search_product adapter_list_search_product;

    ProgressBar progressBar1;
    ProgressBar progressbar2;

    /**
     * Cleared when a request starts and set again on success, JSON failure or Volley error.
     */
    Boolean check_connect_search=true;

    /**
     * 1-based page number sent with each request; a new search or any error sets it back to 1.
     */
    int limited_page=1;

    /**
     * URL-encoded search text, kept between requests so that later pages repeat the same query.
     */
    String query;
    AlertDialog alertDialog;

    EditText edt_search;

    RequestQueue queue;

    /**
     * Wraps the base context with Calligraphy so that its font handling reaches the views inflated
     * in this activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) queue.stop();
    }

    /**
     * Scratch values for the item being parsed, overwritten on each loop pass.
     */
    String db_id;
    String db_title;
    String db_price;
    String db_company_id;
    String db_company_name;

    /**
     * Number of items in the most recent page; zero on page 1 triggers the no-results toast.
     */
    int count_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product2);
        getSupportActionBar().hide();

        // The status bar color only takes effect when the window draws system bar backgrounds and
        // is not translucent, so both flags are set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        // Keeps the keyboard closed when the screen opens, even though an EditText is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btn_search = (Button)findViewById(R.id.searchBtb);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        progressbar2 = (ProgressBar)findViewById(R.id.progressBar2);
        edt_search = (EditText)findViewById(R.id.searchEt);

        listview_product = (ListView)findViewById(R.id.search_product_list_product);


        // MULTIPLY tints the spinner green. progressBar1 is shown for the first page and
        // progressbar2 for later pages.
        progressBar1.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar1.setIndeterminate(true);

        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);



            // Gives the list an empty adapter before any search, so onScroll sees zero items.
            adapter_list_search_product = new Adapter_list_search_product(this, new ArrayList<Data_product>());
            listview_product.setAdapter(adapter_list_search_product);



        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks made while a request is in flight do nothing.
                if(check_connect_search){
                    if(edt_search.getText().toString().trim().length()==0){
                        Toast.makeText(SearchProduct.this, "عبارت جستجو را وارد کنید", Toast.LENGTH_SHORT).show();
                    }else{
                        try {
                            query = URLEncoder.encode(edt_search.getText().toString() , "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        limited_page=1;
                        preLast = 0;
                        // A fresh adapter drops earlier results, because addData appends to
                        // whatever the adapter already holds.
                        adapter_list_search_product = new Adapter_list_search_product(SearchProduct.this,new ArrayList<Data_product>());
                        listview_product.setAdapter(adapter_list_search_product);
                        // Only a new search goes through the network check; paging calls the
                        // request method directly.
                        check_connect();
                    }

                }
            }
        });


        listview_product.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            // Example: firstVisibleItem 12, visibleItemCount 8, totalItemCount 20, preLast 0
            // passes, so page 2 is requested and preLast becomes 20. Further scrolls at 20 items
            // are skipped until the next page grows the list. If a page returns nothing, the total
            // stays 20 and paging stops. With an empty list, 0+0 equals preLast 0, so nothing
            // fires.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // if reach last item
                if(firstVisibleItem + visibleItemCount == totalItemCount && preLast!=firstVisibleItem+visibleItemCount ) {

                    // The footer spinner is shown even if a request is already running; that
                    // request's handlers hide it.
                    progressbar2.setVisibility(View.VISIBLE);


                    if(check_connect_search) {

                        limited_page = limited_page + 1;

                        // Recorded only when a request is really sent, so a blocked scroll can try
                        // again at the same position.
                        preLast = firstVisibleItem + visibleItemCount;

                        connection_search_product();
                    }

                }
            }
        });

    }


    public void check_connect(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


        // No active network shows a dialog that cannot be dismissed by back or outside touch.
        if(activeNetwork == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);

            TextView txt_title_connect = (TextView)dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_again = (TextView)dialogView.findViewById(R.id.alert_textView_yes);
            TextView txt_close = (TextView)dialogView.findViewById(R.id.alert_textView_no);


            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");

            // Retry closes this dialog and checks again, showing a new dialog if the network is
            // still missing.
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    check_connect();
                }
            });


            // Sends the user to the home screen; the activity is not finished and the dialog
            // remains.
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startActivity(startMain);

                }
            });




            alertDialog = dialogBuilder.create();
            alertDialog.show();
            // Cancelable is set after show, on the dialog that is already showing.
            alertDialog.setCancelable(false);

        } else {

            progressBar1.setVisibility(View.VISIBLE);

            connection_search_product();
        }
    }



    public void connection_search_product() {


        // Set before the request is queued so that rapid scroll events cannot send the same page
        // twice.
        check_connect_search=false;


        // One Volley queue serves every call of this screen, and stops when it is destroyed.
        if (queue == null) queue = Volley.newRequestQueue(this);

        // The URL carries the encoded query, the current page number and the key parameter.
        String url = "https://www.shop.example/webservice/search?q=" +query+ "&page=" +limited_page+"&KEY="+"YOUR_API_KEY" ;

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>()
                {
                    /////////////////// درخواست وب سرویس جستجوی محصول با کلمات کلیدی
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            //parsing json

                            JSONObject jObj = new JSONObject(response + "");

                            // Expects the items under the "Android" key; a missing key throws and
                            // is handled in the catch.
                            JSONArray jArray = jObj.getJSONArray("Android");

                            count_product=jArray.length();

                            // An empty first page means no results at all; an empty later page
                            // just adds nothing.
                            if(count_product==0 && limited_page==1){
                                Toast.makeText(SearchProduct.this, "نتیجه موجود نیست", Toast.LENGTH_SHORT).show();
                            }

                            list_product = new ArrayList<>();


                            for (int i = 0; i < count_product; i++) {


                                JSONObject jobject2 = jArray.getJSONObject(i);
                                // Concatenating with an empty string turns any JSON value type
                                // into text. A missing field throws JSONException, so none of this
                                // page's items are added.
                                db_id = jobject2.get("id") + "";
                                db_title = jobject2.get("title") + "";
                                db_price = jobject2.get("price") + "";
                                db_company_id = jobject2.get("company_id") + "";
                                db_company_name = jobject2.get("company_name") + "";

                                Data_product data_production=new Data_product();

                                data_production.setId(db_id);
                                data_production.setTitle(db_title);
                                data_production.setPrice(db_price);
                                data_production.setCompany_id(db_company_id);
                                data_production.setCompany_name(db_company_name);
                                // The thumbnail address is built from the product id rather than
                                // read from the response.
                                data_production.setImg_product("https://www.shop.example/userupload/images/product-"+db_id+"-thumb");


                                list_product.add(data_production);
                            }

                            progressBar1.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);

                            // The flag is re-enabled here, or in the catch below when parsing
                            // fails. This lets the next scroll or search fire.
                            check_connect_search=true;

                            // Appends this page to what earlier pages put in the adapter.
                            adapter_list_search_product.addData(list_product);
                            adapter_list_search_product.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                            // Matches the success path's cleanup so the screen does not stay
                            // locked with a spinner showing.
                            check_connect_search=true;
                            progressBar1.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            // Any failure, including one on a later page, throws away all loaded results and
            // restarts paging at page 1.
            @Override
            public void onErrorResponse(VolleyError error) {

                check_connect_search=true;

                progressBar1.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);

                limited_page=1;
                preLast = 0;

                // A new empty adapter also makes onScroll see zero items again, which, together
                // with preLast 0, stops a paging request from firing at once.
                adapter_list_search_product = new Adapter_list_search_product(SearchProduct.this,new ArrayList<Data_product>());
                listview_product.setAdapter(adapter_list_search_product);

                // Each listed error type shows the same toast; a VolleyError of any other type
                // shows none.
                if (error instanceof NetworkError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(SearchProduct.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
                }

            }
        }
        );
        // Requests run on the shared queue; the listeners run later, on the main thread.
        queue.add(getRequest);

    }

}
