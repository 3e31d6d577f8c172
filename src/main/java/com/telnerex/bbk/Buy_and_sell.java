/*
 * Shows two paged lists of posts from one web service, one per tab: the first tab requests mode=1
 * and the second mode=2. It also offers a category picker and navigation tiles. onCreate wires the
 * views, then check_connect either blocks with an offline dialog or loads page 1 of both tabs with
 * category "0". Each tab keeps its own page counter, preLast marker, adapter and in-flight flag:
 * reaching the bottom requests and appends the next page, while swipe refresh, the picker and the
 * bag button reset counter and adapter first. All requests share one lazily created Volley queue,
 * and catId is shared by both tabs.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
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
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Buy_and_sell extends AppCompatActivity {

    /**
     * Four shortcut tiles; their positions 0 to 3 are matched by index in the grid's click
     * listener, so order here and there must agree.
     */
    GridView gridview_company;
    public List<Data_company> list_company;
    Adapter_grid_for_linear_button adapter_grid_for_linear_button;

    /**
     * Tab container: tab1 shows the mode=1 list and tab2 the mode=2 list.
     */
    TabHost tabs;
    TabHost.TabSpec tab1;
    TabHost.TabSpec tab2;


    LinearLayout linear_section;
    /**
     * Holds the most recently built category dialog; the close button and item clicks cancel
     * whichever instance this field holds at that moment.
     */
    AlertDialog alert_section;
    LinearLayout linear_erorr_tab1;
    ImageView img_error_tab1;
    TextView txtviwe_erorr_tab1;
    LinearLayout linear_erorr_tab2;
    ImageView img_error_tab2;
    TextView txtviwe_erorr_tab2;
    Adapter_list_section_buy_and_sell adapter_list_section_buy_and_sell;
    TextView txtviwe_section;
    ProgressDialog progressDialog;
    RequestQueue queue;

    /**
     * Cached category list: empty means not fetched yet, so the section bar fetches it; once
     * filled it is reused without another request.
     */
    List<Data_section_buy_and_sell> list_section;
    /**
     * False while the category request is in flight, so repeated taps on the section bar start no
     * second request; the success, parse-failure and error paths all set it back to true.
     */
    boolean check_connect_section_finish = true;
    /**
     * Scratch values written while parsing the category response; only the last item's values
     * remain afterwards.
     */
    int count_section;
    int db_id;
    String db_title;


    /**
     * Category id sent to the server once the picker or the bag button has set it; until then the
     * check_Which_server flags make every request send "0" instead.
     */
    String catId = "";
    /**
     * True until the picker or the bag button sets a category; while true, retry, refresh and
     * paging for that tab send "0" rather than catId.
     */
    boolean check_Which_server_tab1 = true;
    boolean check_Which_server_tab2 = true;

    /**
     * Flipped on every tab change and true at start with the first tab showing, so with two tabs
     * it is true while the first tab is selected. Only the category-request error handler reads
     * it, to pick which tab shows that error.
     */
    boolean which_tobhost_click = true;
    SwipeRefreshLayout mSwipeRefreshLayout_tab1;
    SwipeRefreshLayout mSwipeRefreshLayout_tab2;
    /**
     * The lastItem value for which the next page was last requested; onScroll fires repeatedly
     * while the list rests at the bottom, and this comparison keeps one position from requesting
     * again. Reset to 0 whenever the list starts over.
     */
    private int preLast_tab1;
    private int preLast_tab2;

    ListView listview_tab1;
    ListView listview_tab2;
    public List<Data_section_buy_and_sell> list_tab1;
    public List<Data_section_buy_and_sell> list_tab2;


    AlertDialog alertdialog_check_connection;
    ProgressBar progressbar_tab1;
    ProgressBar progressbarload_tab1;
    ProgressBar progressbar_tab2;
    ProgressBar progressbarload_tab2;

    /**
     * Whether tapping tab 1's error panel retries: true after failures, false while the panel
     * shows the empty-result message.
     */
    boolean check_click_linear_erorr_tab1 = true;
    /**
     * False from the moment a tab-1 request is built until its response or error arrives. Refresh
     * and paging check it, and the bag button and category picker require both tabs' flags, so one
     * tab-1 request runs at a time.
     */
    boolean check_connect_tab1 = true;
    int count_product_tab1;
    /**
     * 1-based page number sent as the page parameter; paging increments it, and refresh, category
     * change and a network error put it back to 1.
     */
    int limited_page_tab1 = 1;
    /**
     * Scratch values for the tab-1 item being parsed, overwritten for each item.
     */
    int db_id_buy_tab1;
    String db_filde1_buy_tab1;
    String db_user_name_buy_tab1;
    String db_location_buy_tab1;

    boolean check_click_linear_erorr_tab2 = true;
    boolean check_connect_tab2 = true;
    int count_product_tab2;
    int limited_page_tab2 = 1;
    int db_id_sell_tab2;
    String db_filde1_sell_tab2;
    String db_user_name_sell_tab2;
    String db_location_sell_tab2;

    /**
     * Replaced by new empty instances on every reset rather than cleared; the response handlers
     * read these fields when a response is delivered, so a page arriving after a reset is appended
     * to the new adapter.
     */
    Adapter_list_buy_and_sell adapter_list_buy_and_sell;
    Adapter_list_buy_and_sell adapter_list_buy_and_sell_tab2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font configuration applies to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the layout is inflated, so any Fresco views in this layout or in the
        // adapters find it ready.
        Fresco.initialize(this);
        setContentView(R.layout.activity_buy_and_sell);
        // Assumes the theme supplies a support action bar; with a theme that has none,
        // getSupportActionBar returns null and this call throws.
        getSupportActionBar().hide();
        // setStatusBarColor exists only from API 21; system bar background drawing must be on and
        // translucency off for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }

        // Starts empty so the first tap on the section bar fetches the categories.
        list_section = new ArrayList<>();

        ImageView page_product = (ImageView) findViewById(R.id.buy_and_sell_imageView_product);
        ImageView page_company = (ImageView) findViewById(R.id.buy_and_sell_imageView_company);
        ImageView page_price_day = (ImageView) findViewById(R.id.buy_and_sell_imageView_price_day);
        ImageView page_bag_buy = (ImageView) findViewById(R.id.buy_and_sell_imageView_buy);


        gridview_company = (GridView) findViewById(R.id.companys_page_graid_company);
        list_company = new ArrayList<Data_company>();
        // Each index fixes a tile's label and icon, and through the click listener below its
        // destination; tile 3 reuses tile 0's icon.
        for (int i = 0; i < 4; i++) {
            Data_company data_company = new Data_company();
            if (i == 0) {
                data_company.setName("ثبت آگهی");
                data_company.setImg(getResources().getDrawable(R.drawable.bag_buy));
                list_company.add(data_company);
            } else if (i == 1) {
                data_company.setName("محصولات");
                data_company.setImg(getResources().getDrawable(R.drawable.product));
                list_company.add(data_company);
            } else if (i == 2) {
                data_company.setName("قیمت روز");
                data_company.setImg(getResources().getDrawable(R.drawable.price_day));
                list_company.add(data_company);

            } else if (i == 3) {
                data_company.setName("شرکت ها");
                data_company.setImg(getResources().getDrawable(R.drawable.bag_buy));
                list_company.add(data_company);

            }
        }
        adapter_grid_for_linear_button = new Adapter_grid_for_linear_button(this, list_company);
        gridview_company.setAdapter(adapter_grid_for_linear_button);
        // Read once here, defaulting to "false" when the key is missing, so a login made while
        // this activity stays alive is not seen by tile 0 until the activity is created again.
        final String is_Login = Splash_screen.sp.getString("Login", "false");
        gridview_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tile 0 shows a toast when the stored value is "false" and opens Free_request
                // only when it is "true"; any other value does nothing.
                if (position == 0) {
                    if (is_Login.equals("false")) {
                        Toast.makeText(Buy_and_sell.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                    }
                    if (is_Login.equals("true")) {
                        Intent intent = new Intent(Buy_and_sell.this, Free_request.class);
                        startActivity(intent);
                    }
                } else if (position == 1) {
                    Intent intent = new Intent(Buy_and_sell.this, Products_page.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(Buy_and_sell.this, Price_day.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(Buy_and_sell.this, Companys_page.class);
                    startActivity(intent);
                }
            }
        });


        // These image buttons open the same screens as grid tiles 1, 3 and 2.
        page_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Buy_and_sell.this, Products_page.class);
                startActivity(intent);
            }
        });
        page_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Buy_and_sell.this, Companys_page.class);
                startActivity(intent);
            }
        });
        page_price_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Buy_and_sell.this, Price_day.class);
                startActivity(intent);
            }
        });

        page_bag_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored while either tab has a request in flight. Otherwise both tabs restart at
                // page 1 with empty adapters and their main spinners, switch to sending catId for
                // later paging and retries, and reload with catId set to "0".
                if (check_connect_tab1 && check_connect_tab2) {
                    //tab 1
                    limited_page_tab1 = 1;
                    preLast_tab1 = 0;
                    check_Which_server_tab1 = false;
                    adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab1.setAdapter(adapter_list_buy_and_sell);
                    progressbar_tab1.setVisibility(View.VISIBLE);
                    progressbarload_tab1.setVisibility(View.GONE);

                    //tab 2
                    limited_page_tab2 = 1;
                    preLast_tab2 = 0;
                    check_Which_server_tab2 = false;
                    adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);
                    progressbar_tab2.setVisibility(View.VISIBLE);
                    progressbarload_tab2.setVisibility(View.GONE);

                    txtviwe_section.setText("همه بخش ها");
                    catId = "0";

                    connection_buy_product_tab1(catId);
                    connection_sell_product_tab2(catId);
                }
            }
        });

        //tobhost

        linear_section = (LinearLayout) findViewById(R.id.buy_and_sell_linear_section);
        txtviwe_section = (TextView) findViewById(R.id.buy_and_sell_textviwe_section);

        tabs = (TabHost) findViewById(R.id.buy_and_sell_tabhost);
        // setup must run before addTab because this TabHost is found by id rather than hosted by a
        // TabActivity.
        tabs.setup();

        // The content ids point at the layout containers holding each tab's list; the first tab
        // added becomes the selected one.
        tab1 = tabs.newTabSpec("tag 1");
        tab1.setIndicator("خرید ");
        tab1.setContent(R.id.buy_and_sell_linear_buy);
        tabs.addTab(tab1);

        tab2 = tabs.newTabSpec("tag 2");
        tab2.setIndicator("فروش ");
        tab2.setContent(R.id.buy_and_sell_linear_sell);
        tabs.addTab(tab2);

        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Toggled on each change; see which_tobhost_click for how the value is used.
                if (which_tobhost_click) {
                    which_tobhost_click = false;
                } else {
                    which_tobhost_click = true;
                }
            }
        });

        //progress  tab1
        progressbar_tab1 = (ProgressBar) findViewById(R.id.progressBar_buy);
        progressbarload_tab1 = (ProgressBar) findViewById(R.id.progressBar_buy2);

        // The MULTIPLY filter tints the indeterminate drawable green; the main spinner covers a
        // first load and the second one shows while a next page loads.
        progressbar_tab1.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar_tab1.setIndeterminate(true);
        // Only tab 1's main spinner is made visible here; tab 2's starts with whatever visibility
        // the layout gives it.
        progressbar_tab1.setVisibility(View.VISIBLE);

        progressbarload_tab1.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbarload_tab1.setIndeterminate(true);

        linear_erorr_tab1 = (LinearLayout) findViewById(R.id.buy_and_sell_linear_reload_buy);
        txtviwe_erorr_tab1 = (TextView) findViewById(R.id.buy_and_sell_txtviwe_reload_buy);
        img_error_tab1 = (ImageView) findViewById(R.id.buy_and_sell_imageView_reloadpage_buy);

        listview_tab1 = (ListView) findViewById(R.id.buy_and_sell_list_buy);
        // Starts empty; each page response is appended through addData.
        adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
        listview_tab1.setAdapter(adapter_list_buy_and_sell);

        mSwipeRefreshLayout_tab1 = (SwipeRefreshLayout) findViewById(R.id.buy_and_sell_swipe_refresh_layout_buy);
        mSwipeRefreshLayout_tab1.setColorSchemeResources(R.color.bg_screen2);
        //progress  tab2

        progressbar_tab2 = (ProgressBar) findViewById(R.id.progressBar_sell);
        progressbarload_tab2 = (ProgressBar) findViewById(R.id.progressBar_sell_2);

        progressbar_tab2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar_tab2.setIndeterminate(true);

        progressbarload_tab2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbarload_tab2.setIndeterminate(true);


        linear_erorr_tab2 = (LinearLayout) findViewById(R.id.buy_and_sell_linear_reloads);
        txtviwe_erorr_tab2 = (TextView) findViewById(R.id.buy_and_sell_txtviwe_reloadf);
        img_error_tab2 = (ImageView) findViewById(R.id.buy_and_sell_imageView_reloadpaged);

        listview_tab2 = (ListView) findViewById(R.id.buy_and_sell_list_sell);
        adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
        listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);

        mSwipeRefreshLayout_tab2 = (SwipeRefreshLayout) findViewById(R.id.buy_and_sell_swipe_refresh_layout_sell);
        mSwipeRefreshLayout_tab2.setColorSchemeResources(R.color.bg_screen2);


        // Both tabs start with no category chosen, so the first load and any retry send "0".
        check_Which_server_tab1 = true;
        check_Which_server_tab2 = true;
        //method check connection and get data
        check_connect();


        //tab 1 buy

        linear_erorr_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry loading after an error
                if (check_click_linear_erorr_tab1) {
                    // The retry asks for the current page number: the error listener resets it to
                    // 1 beforehand, but a JSON parse failure leaves it at the page that failed, so
                    // that page is requested again into the list already shown.
                    progressbar_tab1.setVisibility(View.VISIBLE);
                    progressbarload_tab1.setVisibility(View.GONE);
                    if (check_Which_server_tab1) {
                        connection_buy_product_tab1("0");
                    } else {
                        connection_buy_product_tab1(catId);
                    }
                }
            }
        });

        //tab2
        linear_erorr_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry loading after an error
                if (check_click_linear_erorr_tab2) {
                    // Same retry rule as tab 1, using tab 2's page counter and category flag.
                    progressbar_tab2.setVisibility(View.VISIBLE);
                    progressbarload_tab2.setVisibility(View.GONE);
                    if (check_Which_server_tab2) {
                        connection_sell_product_tab2("0");
                    } else {
                        connection_sell_product_tab2(catId);
                    }
                }
            }
        });

        linear_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a category request runs. An empty cache shows a progress
                // dialog and fetches, and connection_section opens the picker when done; a filled
                // cache opens the picker directly.
                if (check_connect_section_finish) {
                    if (list_section.size() == 0) {
                        // A fresh empty list; connection_section appends to whatever list_section
                        // refers to when its response arrives.
                        list_section = new ArrayList<Data_section_buy_and_sell>();
                        progressDialog = new ProgressDialog(Buy_and_sell.this, R.style.MyAlertDialogStyle);
                        progressDialog.setMessage("Please wait ...");
                        progressDialog.show();
                        connection_section();
                    } else {
                        method_alert_section(list_section);
                    }
                }
            }
        });

        mSwipeRefreshLayout_tab1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a tab-1 request runs, and that request's response or error then
                // stops the refresh spinner. Otherwise the tab restarts at page 1 with an empty
                // adapter and reloads with "0" or catId according to check_Which_server_tab1.
                if (check_connect_tab1) {
                    limited_page_tab1 = 1;
                    preLast_tab1 = 0;
                    adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab1.setAdapter(adapter_list_buy_and_sell);
                    if (check_Which_server_tab1) {
                        connection_buy_product_tab1("0");
                    } else {
                        connection_buy_product_tab1(catId);
                    }
                }
            }
        });

        //tab2
        mSwipeRefreshLayout_tab2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset and reload as tab 1, applied to tab 2's state.
                if (check_connect_tab2) {
                    limited_page_tab2 = 1;
                    preLast_tab2 = 0;
                    adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);
                    if (check_Which_server_tab2) {
                        connection_sell_product_tab2("0");
                    } else {
                        connection_sell_product_tab2(catId);
                    }
                }
            }
        });

        //tab1

        listview_tab1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 give
                // lastItem 15, the bottom. With preLast_tab1 at 0 the page goes from 1 to 2 and
                // preLast_tab1 becomes 15, so later calls at that position do nothing. An empty
                // list gives 0 == 0 but preLast_tab1 is also 0, so nothing is requested. A page
                // with no items leaves the total at 15, which stops further requests.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if ((lastItem == totalItemCount)) {
                    if (preLast_tab1 != lastItem) {
                        // The bottom spinner appears even if a request is already in flight; only
                        // the new request waits on check_connect_tab1, and preLast_tab1 is then
                        // left unchanged.
                        progressbarload_tab1.setVisibility(View.VISIBLE);
                        if (check_connect_tab1) {
                            limited_page_tab1 = limited_page_tab1 + 1;
                            preLast_tab1 = lastItem;
                            if (check_Which_server_tab1) {
                                connection_buy_product_tab1("0");
                            } else {
                                connection_buy_product_tab1(catId);
                            }
                        }
                    }
                }
            }
        });

        //tab 2

        listview_tab2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same paging rule as tab 1, with tab 2's counter, marker and flags.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if ((lastItem == totalItemCount)) {
                    if (preLast_tab2 != lastItem) {
                        progressbarload_tab2.setVisibility(View.VISIBLE);
                        if (check_connect_tab2) {
                            limited_page_tab2 = limited_page_tab2 + 1;
                            preLast_tab2 = lastItem;
                            if (check_Which_server_tab2) {
                                connection_sell_product_tab2("0");
                            } else {
                                connection_sell_product_tab2(catId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new picker dialog over the given list on each call and keeps it in alert_section,
     * which the close button and item clicks cancel.
     */
    private void method_alert_section(List<Data_section_buy_and_sell> listt_section) {
        // Copied into a final local so the anonymous item listener can capture it.
        final List<Data_section_buy_and_sell> listt_sectionn = listt_section;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_section, null);
        dialogBuilder.setView(dialogView);
        ListView list_section = (ListView) dialogView.findViewById(R.id._alert_list_section);
        TextView title = (TextView) dialogView.findViewById(R.id.alert_section_textviwe_title);
        ImageView close = (ImageView) dialogView.findViewById(R.id.alert_section_imageView_close);
        title.setText("انتخاب بخش");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_section.cancel();
            }
        });
        // The adapter gets the same list instance it is given, which is the cached list_section in
        // every call here.
        adapter_list_section_buy_and_sell = new Adapter_list_section_buy_and_sell(this, listt_section);
        list_section.setAdapter(adapter_list_section_buy_and_sell);
        alert_section = dialogBuilder.create();

        list_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A choice is ignored, and the dialog stays open, while either tab has a request
                // in flight. Otherwise the label is updated, the dialog closed, and both tabs
                // reset to page 1 with empty adapters and switch to sending catId before the new
                // category loads.
                if (check_connect_tab1 && check_connect_tab2) {
                    txtviwe_section.setText(listt_sectionn.get(position).getTitle() + "");
                    alert_section.cancel();
                    //tab 1
                    limited_page_tab1 = 1;
                    preLast_tab1 = 0;
                    check_Which_server_tab1 = false;
                    adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab1.setAdapter(adapter_list_buy_and_sell);
                    progressbar_tab1.setVisibility(View.VISIBLE);
                    progressbarload_tab1.setVisibility(View.GONE);

                    //tab 2
                    limited_page_tab2 = 1;
                    preLast_tab2 = 0;
                    check_Which_server_tab2 = false;
                    adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);
                    progressbar_tab2.setVisibility(View.VISIBLE);
                    progressbarload_tab2.setVisibility(View.GONE);

                    // An entry whose title equals the text the bag button writes into
                    // txtviwe_section sends "0"; any other entry sends its id. The first entry
                    // added by connection_section has id 0, so it sends "0" through either branch.
                    if (listt_sectionn.get(position).getTitle().equals("همه بخش ها")) {
                        catId = "0";
                        connection_buy_product_tab1(catId);
                        connection_sell_product_tab2(catId);
                    } else {
                        catId = listt_sectionn.get(position).getId() + "";
                        connection_buy_product_tab1(catId);
                        connection_sell_product_tab2(catId);
                    }
                }
            }

        });
        alert_section.show();
    }

    /**
     * A null active network counts as offline; a non-null one is not checked further before both
     * tabs load page 1 with category "0". Offline, only tab 1's main spinner is hidden and a
     * dialog offers retry or exit. Retry dismisses it and calls check_connect again, which builds
     * a fresh dialog if still offline.
     */
    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net == null) {
            //no internet
            progressbar_tab1.setVisibility(View.GONE);
            // Reuses a generic yes/no dialog layout, relabeling its three text views as title,
            // retry and exit.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);
            final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
            final TextView txt_again = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
            final TextView txt_close = (TextView) dialogView.findViewById(R.id.alert_textView_no);

            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");

            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertdialog_check_connection.dismiss();
                    check_connect();
                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the home screen; this activity is not finished and stays in the back
                    // stack.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });

            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            // Set after show it still takes effect, so neither the back key nor a touch outside
            // closes the dialog; only its two buttons act.
            alertdialog_check_connection.setCancelable(false);

        } else {
            //method connection data
            connection_buy_product_tab1("0");
            connection_sell_product_tab2("0");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after the first request; stopping it halts its dispatchers so
        // queued requests are not processed once the activity is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Loads the categories into list_section after a synthetic first entry with id 0, then closes
     * the progress dialog and opens the picker. The section click sets up what it relies on: an
     * empty list_section and a showing progressDialog. On either failure path the cache is
     * emptied, so the next tap fetches again.
     */
    public void connection_section() {

        check_connect_section_finish = false;
        // One queue serves every request in this activity and is created on first use.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.market-app.example/webservice/request_cats?KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Re-parses the response's string form, giving an equivalent object to
                            // read from.
                            JSONObject jsonobject = new JSONObject(response + "");
                            // Each response handled in this activity carries its rows in an array
                            // under "Android"; a missing key throws JSONException into the catch
                            // below.
                            JSONArray jsonArray = jsonobject.getJSONArray("Android");
                            count_section = jsonArray.length();
                            // Id 0 matches the "0" that the tabs send when no category is set.
                            Data_section_buy_and_sell data_section_buy_and_sel = new Data_section_buy_and_sell();
                            data_section_buy_and_sel.setId(0);
                            data_section_buy_and_sel.setTitle("همه بخش ها ");
                            list_section.add(data_section_buy_and_sel);

                            for (int i = 0; i < count_section; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // getInt and getString throw on a missing key, which abandons the
                                // whole list at that item.
                                db_id = jsonObject.getInt("id");
                                db_title = jsonObject.getString("title");

                                Data_section_buy_and_sell data_section_buy_and_sell = new Data_section_buy_and_sell();
                                data_section_buy_and_sell.setId(db_id);
                                data_section_buy_and_sell.setTitle(db_title);
                                list_section.add(data_section_buy_and_sell);
                            }
                            check_connect_section_finish = true;
                            progressDialog.cancel();
                            method_alert_section(list_section);


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            // Drops any entries appended before the failure, so a later tap starts
                            // from an empty list rather than a partial one.
                            list_section = new ArrayList<Data_section_buy_and_sell>();
                            progressDialog.cancel();
                            check_connect_section_finish = true;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cache is emptied and the progress dialog closed; the error then replaces the
                // list of whichever tab which_tobhost_click points to, resetting its page counter,
                // marker and adapter and enabling retry on its panel.
                list_section = new ArrayList<Data_section_buy_and_sell>();
                progressDialog.cancel();
                check_connect_section_finish = true;

                //erorr
                if (which_tobhost_click) {
                    // server error
                    progressbar_tab1.setVisibility(View.GONE);
                    progressbarload_tab1.setVisibility(View.GONE);
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                    // clear data list
                    mSwipeRefreshLayout_tab1.setRefreshing(false);
                    limited_page_tab1 = 1;
                    preLast_tab1 = 0;
                    adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab1.setAdapter(adapter_list_buy_and_sell);
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                } else {
                    //tob host 2
                    progressbar_tab2.setVisibility(View.GONE);
                    progressbarload_tab2.setVisibility(View.GONE);
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                    // clear data list
                    mSwipeRefreshLayout_tab2.setRefreshing(false);
                    limited_page_tab2 = 1;
                    preLast_tab2 = 0;
                    adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                    listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                }
            }
        });
        queue.add(getRequest);
    }

    // *** tab 1 buy
    public void connection_buy_product_tab1(String _catId) {
        // Requests one page of mode=1 posts with the current limited_page_tab1 and appends the
        // parsed items to whatever adapter_list_buy_and_sell holds on arrival. The trimmed local
        // catId shadows the field, which is left unchanged. The success, parse-failure and error
        // paths below each set check_connect_tab1 back to true.
        final String catId = _catId.trim();
        check_connect_tab1 = false;
        // Hides any earlier error or empty-result panel before the new request goes out.
        linear_erorr_tab1.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(this);
        // Example: catId "0" on page 2 puts mode=1, catId=0 and page=2 into the query string.
        String url = "https://www.market-app.example/webservice/requests?mode=1&catId=" + catId + "&page=" + limited_page_tab1 + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response + "");
                            JSONArray jsonArray = jsonobject.getJSONArray("Android");
                            count_product_tab1 = jsonArray.length();

                            //erorr
                            if (count_product_tab1 == 0 && limited_page_tab1 == 1) {
                                check_click_linear_erorr_tab1 = false;
                                img_error_tab1.setVisibility(View.GONE);
                                linear_erorr_tab1.setVisibility(View.VISIBLE);
                                txtviwe_erorr_tab1.setText("نتایج موجود نیست");
                            }

                            // A fresh list per response, appended afterwards, so earlier pages
                            // stay in the adapter.
                            list_tab1 = new ArrayList<>();
                            mSwipeRefreshLayout_tab1.setRefreshing(false);

                            for (int i = 0; i < count_product_tab1; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // id must be an integer; title, user_name and location go through
                                // get plus "", so a number becomes its text and a JSON null the
                                // text "null", while a missing key throws.
                                db_id_buy_tab1 = jsonObject.getInt("id");
                                db_filde1_buy_tab1 = jsonObject.get("title") + "";
                                db_user_name_buy_tab1 = jsonObject.get("user_name") + "";
                                db_location_buy_tab1 = jsonObject.get("location") + "";

                                Data_section_buy_and_sell data_section_buy_and_sell = new Data_section_buy_and_sell();
                                data_section_buy_and_sell.setId(db_id_buy_tab1);
                                data_section_buy_and_sell.setTitle(db_filde1_buy_tab1);
                                data_section_buy_and_sell.setUser_name(db_user_name_buy_tab1);
                                data_section_buy_and_sell.setLocation(db_location_buy_tab1);
                                // The image address is built from the post id alone; no field of
                                // the response is used for it.
                                data_section_buy_and_sell.setImg("https://www.market-app.example/userupload/images/request-" + db_id_buy_tab1);
                                list_tab1.add(data_section_buy_and_sell);
                            }
                            //show data

                            progressbar_tab1.setVisibility(View.GONE);
                            progressbarload_tab1.setVisibility(View.GONE);
                            check_connect_tab1 = true;
                            // addData appends this page to the adapter, and notifyDataSetChanged
                            // makes the list redraw with it.
                            adapter_list_buy_and_sell.addData(list_tab1);
                            adapter_list_buy_and_sell.notifyDataSetChanged();


                        } catch (JSONException ex) {
                            // A malformed response keeps the page counter and the items already
                            // shown, unlike the error listener below, so a retry asks for the same
                            // page again.
                            ex.printStackTrace();
                            check_connect_tab1 = true;
                            progressbar_tab1.setVisibility(View.GONE);
                            progressbarload_tab1.setVisibility(View.GONE);
                            mSwipeRefreshLayout_tab1.setRefreshing(false);
                            txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                            img_error_tab1.setVisibility(View.VISIBLE);
                            check_click_linear_erorr_tab1 = true;
                            linear_erorr_tab1.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP failure clears the list and returns to page 1, so the next
                // retry or refresh starts over from the first page.
                check_connect_tab1 = true;
                //erorr
                progressbar_tab1.setVisibility(View.GONE);
                progressbarload_tab1.setVisibility(View.GONE);
                linear_erorr_tab1.setVisibility(View.VISIBLE);
                // clear data list
                mSwipeRefreshLayout_tab1.setRefreshing(false);
                limited_page_tab1 = 1;
                preLast_tab1 = 0;
                adapter_list_buy_and_sell = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                listview_tab1.setAdapter(adapter_list_buy_and_sell);

                // Each of the six listed error types shows the same server-error text with its
                // icon and enables retry; a VolleyError of any other type leaves the panel shown
                // above with whatever text it last had.
                if (error instanceof NetworkError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);

                } else if (error instanceof ServerError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);

                } else if (error instanceof AuthFailureError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    txtviwe_erorr_tab1.setText("خطا در ارتباط با سرور");
                    img_error_tab1.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab1 = true;
                    linear_erorr_tab1.setVisibility(View.VISIBLE);
                }
            }
        });
        queue.add(getRequest);
    }


    //*** tab 2 sell

    public void connection_sell_product_tab2(String _catId) {
        // Same flow as connection_buy_product_tab1, but with mode=2 and tab 2's page counter,
        // flags, error panel and adapter.
        final String catId = _catId.trim();
        check_connect_tab2 = false;
        linear_erorr_tab2.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.market-app.example/webservice/requests?mode=2&catId=" +
                catId + "&page=" + limited_page_tab2 + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response + "");
                            JSONArray jsonArray = jsonobject.getJSONArray("Android");
                            count_product_tab2 = jsonArray.length();

                            //erorr
                            if (count_product_tab2 == 0 && limited_page_tab2 == 1) {
                                check_click_linear_erorr_tab2 = false;
                                img_error_tab2.setVisibility(View.GONE);
                                linear_erorr_tab2.setVisibility(View.VISIBLE);
                                txtviwe_erorr_tab2.setText("نتایج موجود نیست");
                            }

                            list_tab2 = new ArrayList<>();
                            mSwipeRefreshLayout_tab2.setRefreshing(false);

                            for (int i = 0; i < count_product_tab2; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Same field conversions as tab 1: integer id, and the other
                                // fields as text, with "null" for JSON null.
                                db_id_sell_tab2 = jsonObject.getInt("id");
                                db_filde1_sell_tab2 = jsonObject.get("title") + "";
                                db_user_name_sell_tab2 = jsonObject.get("user_name") + "";
                                db_location_sell_tab2 = jsonObject.get("location") + "";

                                Data_section_buy_and_sell data_section_buy_and_sell = new Data_section_buy_and_sell();
                                data_section_buy_and_sell.setId(db_id_sell_tab2);
                                data_section_buy_and_sell.setTitle(db_filde1_sell_tab2);
                                data_section_buy_and_sell.setUser_name(db_user_name_sell_tab2);
                                data_section_buy_and_sell.setLocation(db_location_sell_tab2);
                                data_section_buy_and_sell.setImg("https://www.market-app.example/userupload/images/request-" + db_id_sell_tab2);
                                list_tab2.add(data_section_buy_and_sell);
                            }
                            //show data
                            progressbar_tab2.setVisibility(View.GONE);
                            progressbarload_tab2.setVisibility(View.GONE);
                            check_connect_tab2 = true;
                            adapter_list_buy_and_sell_tab2.addData(list_tab2);
                            adapter_list_buy_and_sell_tab2.notifyDataSetChanged();


                        } catch (JSONException ex) {
                            // As in tab 1, a parse failure keeps the page counter and the items
                            // shown, so a retry repeats the same page.
                            ex.printStackTrace();
                            check_connect_tab2 = true;
                            progressbar_tab2.setVisibility(View.GONE);
                            progressbarload_tab2.setVisibility(View.GONE);
                            mSwipeRefreshLayout_tab2.setRefreshing(false);
                            txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                            img_error_tab2.setVisibility(View.VISIBLE);
                            check_click_linear_erorr_tab2 = true;
                            linear_erorr_tab2.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same reset to page 1 with an empty adapter as tab 1's error listener.
                check_connect_tab2 = true;
                //erorr server
                progressbar_tab2.setVisibility(View.GONE);
                progressbarload_tab2.setVisibility(View.GONE);
                linear_erorr_tab2.setVisibility(View.VISIBLE);
                // clear data list
                mSwipeRefreshLayout_tab2.setRefreshing(false);
                limited_page_tab2 = 1;
                preLast_tab2 = 0;
                adapter_list_buy_and_sell_tab2 = new Adapter_list_buy_and_sell(Buy_and_sell.this, new ArrayList<Data_section_buy_and_sell>());
                listview_tab2.setAdapter(adapter_list_buy_and_sell_tab2);

                // Same mapping as tab 1: the six listed types set the text, icon and retry; other
                // types keep the panel's previous text.
                if (error instanceof NetworkError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                } else if (error instanceof ServerError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    txtviwe_erorr_tab2.setText("خطا در ارتباط با سرور");
                    img_error_tab2.setVisibility(View.VISIBLE);
                    check_click_linear_erorr_tab2 = true;
                    linear_erorr_tab2.setVisibility(View.VISIBLE);
                }
            }
        });
        queue.add(getRequest);
    }
}
