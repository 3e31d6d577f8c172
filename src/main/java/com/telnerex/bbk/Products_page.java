/*
 * Shows a paged product list fetched as JSON from a web service, along with a fixed four-tile
 * menu, a right-hand drawer whose entries follow the stored login state, and a chain of dialogs
 * for choosing a product section. onCreate wires every view, then check_connect starts the first
 * load through connection_product, which feeds the list adapter page by page as the list is
 * scrolled to its end. Paging runs on shared fields: limited_page, preLast, sid,
 * check_Which_server and the in-flight flag check_connect_product, and each of them is reset
 * before a fresh first page. Sections come from connection_section into the static
 * Pageone.list_section_static. method_child_section filters them by parent, and
 * method_alert_section shows each level as a stacked dialog whose leaf choice restarts the product
 * load for that section.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * All paging and dialog state lives in instance fields, so every listener below reads and writes
 * the same values; Volley delivers its responses on the main thread, the same thread these
 * listeners run on.
 */
public class Products_page extends AppCompatActivity {
    ListView listviwe_product;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Adapter_list_product adapter_list_product;
    Adapter_list_section adapter_list_section;
    ProgressDialog progressDialog;
    LinearLayout linear_erorr, linear_section;
    GridView gridview_company;
    TextView txtviwe_erorr, txtviwe_section;
    ProgressBar progressbar, progressbar2;
    DrawerLayout mydrawerlayout;
    AlertDialog alertDialog, alertdialog, alertdialog_exit_profile, alert_section;
    ImageView slide, search;
    /**
     * Sizes of the last parsed JSON arrays; the product count decides whether the empty-section
     * toast is shown.
     */
    int count_product, count_section;
    Adapter_grid_for_linear_button adapter_grid_for_linear_button;
    /**
     * Scratch fields that are overwritten for each parsed product; each value is copied into a new
     * Data_product before the next item is read.
     */
    String db_id, db_title, db_section_id, db_price, db_currency,
            db_company_id, db_company_name, db_field1, db_field2, db_phones;
    /**
     * Scratch fields for each parsed section; the id is read with getInt, so an id that cannot be
     * read as an int makes the whole section reply fail.
     */
    int db_sections_id;
    String db_sections_title, db_sections_parent, db_sections_ordering, db_sections_type;
    /**
     * Holds only the items of the most recent product reply; a new list is built for each reply
     * and then handed to the adapter.
     */
    public List<Data_product> list_product;
    public List<Data_company> list_company;
    /**
     * Every section dialog stacked on screen, in the order they were opened; the close icon or a
     * leaf choice dismisses them all and empties this list.
     */
    List<AlertDialog> list_alert_section;
    List<Data_section> list_child_section, list_item_section, list_section;
    boolean check_connect_section = true;
    boolean check_connect_product = true;
    /**
     * Total item count at the moment the last scroll-triggered load began; onScroll compares
     * against it so that reaching the list end once starts only one request.
     */
    private int preLast;
    /**
     * Page number sent with the next product request, starting at 1; a scroll load increases it
     * before the request, and every reset sets it back to 1.
     */
    int limited_page = 1;
    String type_section;
    /**
     * Section id used for product requests while check_Which_server is false; refresh, reload and
     * scroll paging all reuse it.
     */
    String sid = "";
    /**
     * True while the list shows all products under sid "0", and false after a section is chosen
     * from the dialogs; refresh, reload and paging use this flag to choose between "0" and sid.
     */
    boolean check_Which_server = true;
    /**
     * Stays null until the first request, so onDestroy only stops it if a request was ever made.
     */
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads once the screen is gone.
        if (queue != null) queue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so the library is ready before the layout is
        // inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_products_page);
        // The action bar is hidden because the layout supplies its own slide and search buttons.
        getSupportActionBar().hide();
        TextView box_massage = findViewById(R.id.slidemenu_textView_box_massage);
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand drawer; every drawer call in this class uses the same side.
                mydrawerlayout.closeDrawer(Gravity.RIGHT);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.productPageFrame, new MessageBoxFragment()).addToBackStack("x").commit();
            }
        });

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }
        // Keeps the soft keyboard from opening by itself on this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        slide = findViewById(R.id.product_page_imageView_slide);
        mydrawerlayout = findViewById(R.id.activity_product_page);
        search = findViewById(R.id.product_page_imageView_search);
        linear_section = findViewById(R.id.product_page_linear_section);
        linear_erorr = findViewById(R.id.product_page_linear_reload);
        txtviwe_erorr = findViewById(R.id.product_page_txtviwe_reload);
        mSwipeRefreshLayout = findViewById(R.id.product_page_swipe_refresh_layout);
        txtviwe_section = findViewById(R.id.product_page_textviwe_section);
        progressbar = findViewById(R.id.progressBar1);
        progressbar2 = findViewById(R.id.progressBar2);
        gridview_company = findViewById(R.id.companys_page_graid_company);
        listviwe_product = (ListView) findViewById(R.id.product_page_list_product);
        // The list starts with an empty adapter, and the first page is added to it once
        // check_connect starts a load.
        adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
        listviwe_product.setAdapter(adapter_list_product);
        // Both spinners are tinted green by multiplying their indeterminate drawables. progressbar
        // covers a first-page load and progressbar2 covers a later page.
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_screen2);
        check_Which_server = true;
        //grid view
        list_company = new ArrayList<Data_company>();
        list_alert_section = new ArrayList<AlertDialog>();
        // Builds the four fixed menu tiles. The click handler below branches on each tile's
        // position in this list, so reordering the tiles changes which screen each one opens.
        for (int i = 0; i < 4; i++) {
            Data_company data_company = new Data_company();
            if (i == 0) {
                data_company.setName("خرید و فروش");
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
        gridview_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 opens no screen. It returns the list to all products by resetting
                // paging to page 1, switching back to sid "0" and installing an empty adapter
                // before the load.
                if (position == 0) {
                    Intent intent = new Intent(Products_page.this, Buy_and_sell.class);
                    startActivity(intent);
                } else if (position == 1) {
                    // While a product request is in flight the tap does nothing, so the list is
                    // not reset under a running request.
                    if (check_connect_product) {
                        limited_page = 1;
                        preLast = 0;
                        check_Which_server = true;
                        progressbar.setVisibility(View.VISIBLE);
                        adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
                        listviwe_product.setAdapter(adapter_list_product);
                        txtviwe_section.setText("همه بخش ها ");
                        connection_product("0");
                    }
                } else if (position == 2) {
                    Intent intent = new Intent(Products_page.this, Price_day.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(Products_page.this, Companys_page.class);
                    startActivity(intent);
                }
            }
        });
        // Runs before the drawer and list listeners are attached; when a network is present it
        // starts the page-1 load for sid "0" straight away.
        check_connect();
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                // slidmenu runs again on each tap, so the drawer reflects the login state stored
                // at that moment.
                slidmenu();

            }
        });
        //search
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Products_page.this, SearchProduct.class);
                startActivity(i);
            }
        });
        // First binding of the drawer entries; slidmenu rebinds them after a logout and after each
        // tap on the slide button.
        slidmenu();
        //section product
        linear_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sections are fetched when the static list is empty or an earlier fetch did not
                // finish. connection_section cancels the progress dialog opened here on success,
                // on an unreadable reply and on error.
                if (Pageone.list_section_static.size() == 0 || (Pageone.check_connect_section_finish == false)) {
                    progressDialog = new ProgressDialog(Products_page.this, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage("Please wait ...");
                    progressDialog.show();
                    connection_section();
                }
                // When the sections are already loaded, the top-level dialog opens directly; on
                // the fetch path, the success listener opens it instead.
                if (Pageone.list_section_static.size() != 0 & Pageone.check_connect_section_finish == true) {
                    method_child_section("0", "");
                }
            }
        });
        //swipe refresh

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull is ignored while a request is in flight, and the spinner stays until that
                // request's listener calls setRefreshing(false).
                if (check_connect_product) {
                    limited_page = 1;
                    preLast = 0;
                    // Replacing the adapter discards every loaded page, so the refresh starts
                    // again from page 1 of the current section.
                    adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
                    listviwe_product.setAdapter(adapter_list_product);
                    if (check_Which_server)
                        connection_product("0");
                    else
                        connection_product(sid);

                }
            }
        });

//reload************************************
        linear_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error listener has already reset limited_page to 1, so this reload fetches
                // the first page; after an unreadable reply it fetches the page that failed.
                progressbar.setVisibility(View.VISIBLE);
                progressbar2.setVisibility(View.GONE);
                if (check_Which_server)
                    connection_product("0");

                else
                    connection_product(sid);

            }
        });
//load data*************************************
        listviwe_product.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible row. Example: with 10 rows loaded, first
                // visible 4 and 6 rows visible, lastItem is 10, which equals totalItemCount.
                // preLast is 0, so page 2 is requested and preLast becomes 10. Later callbacks
                // that report 10 again are skipped until new rows raise the total.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // An empty list reports lastItem 0 against a total of 0, which matches preLast
                    // 0 after a reset, so no extra load starts before the first page arrives.
                    if (preLast != lastItem) {
                        // The bottom spinner appears only when limited_page is already past 1
                        // before it is increased, so the load of page 2 shows no bottom spinner.
                        if (limited_page != 1) {
                            progressbar2.setVisibility(View.VISIBLE);
                        }
                        if (check_connect_product) {
                            // The page is advanced and preLast recorded only when a request can
                            // start; if one is in flight, the next callback at the same end tries
                            // again.
                            limited_page = limited_page + 1;
                            preLast = lastItem;
                            //to avoid multiple calls for last item
                            if (check_Which_server)
                                connection_product("0");
                            else
                                connection_product(sid);
                        }


                    }
                }

            }
        });

    }


    /**
     * Reads the login flag and user name from Splash_screen.sp, recolours and relabels the drawer
     * entries to match, and binds their click listeners. Both values are captured as finals, so
     * each listener acts on the state read during its last binding; this is why the logout path
     * calls slidmenu again. A flag value other than "true" or "false" leaves the colours and
     * labels as the layout set them.
     */
    private void slidmenu() {
        TextView request_rigester = findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = findViewById(R.id.slidemenu_textView_syggestion);
        TextView add = findViewById(R.id.slidemenu_textView_add);
        TextView like = findViewById(R.id.slidemenu_textView_like);
        TextView accunt = findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = findViewById(R.id.slidemenu_textView_about_us);
        TextView inter_exit = findViewById(R.id.slidemenu_textView_inter_exit);
        TextView box_massage=findViewById(R.id.slidemenu_textView_box_massage);
        TextView insta = findViewById(R.id.slidemenu_textView_insta);
        TextView site = findViewById(R.id.slidemenu_textView_site);
        TextView telegram = findViewById(R.id.slidemenu_textView_telegram);
        TextView name = findViewById(R.id.Name);

        final String is_Login = Splash_screen.sp.getString("Login", "false");
        final String is_name = Splash_screen.sp.getString("sp_name_user", "false");
        // "false" is the stored default for a missing name, and in that case the layout's own text
        // stays.
        if (!is_name.equals("false")) {
            name.setText(is_name + "");
        }
        // When logged out, the entries that need an account are greyed, and the account and login
        // entries offer sign-up and login instead.
        if (is_Login.equals("false")) {
            suggestion.setTextColor(Color.parseColor("#ababab"));
            add.setTextColor(Color.parseColor("#ababab"));
            accunt.setTextColor(Color.parseColor("#414141"));
            accunt.setText("ثبت نام");
            inter_exit.setText("ورود به کاربری");
            request_rigester.setTextColor(Color.parseColor("#ababab"));
            box_massage.setTextColor(Color.parseColor("#ababab"));
        }
        if (is_Login.equals("true")) {
            suggestion.setTextColor(Color.parseColor("#414141"));
            add.setTextColor(Color.parseColor("#414141"));
            accunt.setTextColor(Color.parseColor("#414141"));
            accunt.setText("حساب کاربری");
            inter_exit.setText("خروج از کاربری");
            request_rigester.setTextColor(Color.parseColor("#414141"));
            box_massage.setTextColor(Color.parseColor("#414141"));

        }

        // The message box fragment is added over the page and put on the back stack, so Back
        // removes it.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydrawerlayout.closeDrawer(Gravity.RIGHT);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.productPageFrame, new MessageBoxFragment()).addToBackStack("y").commit();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap does nothing; only a logged-in user reaches Add_me.
                if (is_Login.equals("false")) {

                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Products_page.this, Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);

                }
            }
        });
//share with url

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value from Pageone.seting replaces the fallback address whenever it is not
                // blank after trimming.
                String url = "https://www.instagram.com/example_account/";
                if (Pageone.seting.get("instagram").trim().length() != 0) {
                    url = "" + Pageone.seting.get("instagram");
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }


        });
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry always opens the fixed site address; no setting overrides it.
                String url = "https://www.shop.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }


        });
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_channel";
                // Same rule as the entry above: a non-blank setting overrides the fallback
                // address.
                if (Pageone.seting.get("telegram").trim().length() != 0) {
                    url = "" + Pageone.seting.get("telegram");
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }


        });

        inter_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is toggled first, and both login branches below then close it, so it
                // is closed when the login screen or logout dialog appears.
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }

                if (is_Login.equals("false")) {
                    Intent intent = new Intent(Products_page.this, Login.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawers();

                    // The yes/no layout is reused for the logout confirmation. Its buttons reach
                    // the dialog through the alertdialog_exit_profile field, which is assigned
                    // before the dialog is shown and can be tapped.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Products_page.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);
                    TextView txt_title_connect = dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setText("خیر ");
                    txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");
                    txt_ok.setText("بله ");
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();
                            //save data
                            SharedPreferences.Editor spe = Splash_screen.sp.edit();
                            spe.putString("Login", "false");
                            spe.putString("sp_uid", "false");
                            spe.putString("sp_username", "false");
                            spe.putString("sp_ul", "false");
                            spe.putString("sp_name_user", "false");
                            spe.putString("sp_MDU", "false");
                            // commit() writes synchronously, so the new state is stored before the
                            // toast and before slidmenu rebuilds the drawer.
                            spe.commit();
                            Toast.makeText(Products_page.this, "خروج با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // Rebinding is needed because the current listeners captured the old
                            // login value.
                            slidmenu();


                        }
                    });
                    txt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();
                        }
                    });
                    alertdialog_exit_profile = dialogBuilder.create();
                    alertdialog_exit_profile.show();
                    // setCancelable(false) takes effect even after show, so Back and outside taps
                    // cannot dismiss the dialog and the user must answer yes or no.
                    alertdialog_exit_profile.setCancelable(false);

                }


            }
        });

        accunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                // Logged-in users go to the profile; anyone else, including a user with an
                // unrecognised flag value, goes to pre_rigester.
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Products_page.this, Profile.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Products_page.this, pre_rigester.class);
                    startActivity(intent);
                }


            }
        });


        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Products_page.this, About_us.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });

        request_rigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user only gets a toast, and the drawer stays open.
                if (is_Login.equals("false")) {
                    Toast.makeText(Products_page.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {

                    Intent intent = new Intent(Products_page.this, Free_request.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Products_page.this, Faivorit.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });


    }

    /**
     * Only a null active network counts as offline; any non-null info goes straight to the product
     * load, and if that load fails its error listener shows the reload panel. When offline, the
     * method hides the spinner and shows a non-cancellable dialog. Its retry button dismisses the
     * dialog and calls this method again, so each retry builds a fresh dialog.
     */
    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            progressbar.setVisibility(View.GONE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Products_page.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);
            TextView txt_title_connect = dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_again = dialogView.findViewById(R.id.alert_textView_yes);
            TextView txt_close = dialogView.findViewById(R.id.alert_textView_no);

            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");

            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertdialog.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit only finishes this activity; any screens beneath it in the task remain.
                    finish();

                }
            });

            alertdialog = dialogBuilder.create();
            alertdialog.show();
            alertdialog.setCancelable(false);
        } else {
            // Loads page 1 of sid "0", the same value the all-products tile uses.
            connection_product("0");
        }


    }
//api_product

    public void connection_product(String _sid) {
        // The request is built from the trimmed section id and the current limited_page, so
        // callers must set limited_page before calling. The reply must be an object whose
        // "Android" array holds one object per product.
        String s = _sid.trim();
        // This flag marks a product request in flight. The grid, refresh, scroll and section
        // handlers only start a new load while it is true. It becomes true again in the success
        // path after the adapter is fed, when the reply cannot be read, or in the error listener.
        check_connect_product = false;
        linear_erorr.setVisibility(View.GONE);
        // One request queue is shared by every call of this screen and stopped when it is destroyed.
        if (queue == null) queue = Volley.newRequestQueue(Products_page.this);
        // Example: with sid "7" and limited_page 3, the query carries sid=7 and page=3.
        String url = "https://www.shop.example/webservice/products?sid=" + s + "&page=" + limited_page + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply is re-parsed from its text. A missing "Android" array or a
                            // missing product key throws JSONException, which lands in the catch
                            // below.
                            JSONObject interview_rspons = new JSONObject(response + "");
                            JSONArray jsonArray = interview_rspons.getJSONArray("Android");
                            count_product = jsonArray.length();
                            list_product = new ArrayList<Data_product>();
                            // setRefreshing(false) runs before the items are parsed, so the pull
                            // spinner stops even if a later item fails.
                            mSwipeRefreshLayout.setRefreshing(false);
                            // The empty-section toast is shown only for page 1; an empty later
                            // page simply adds nothing to the list.
                            if (count_product == 0 & limited_page == 1) {
                                Toast.makeText(Products_page.this, "در این بخش محصول موجود نیست", Toast.LENGTH_SHORT).show();

                            }
                            for (int i = 0; i < count_product; i++) {
                                JSONObject jobject2 = jsonArray.getJSONObject(i);
                                // Each value is concatenated with an empty string, so numbers
                                // become text and a JSON null becomes the text "null". For
                                // example, a price of 1200 is stored as "1200".
                                db_id = jobject2.get("id") + "";
                                db_title = jobject2.get("title") + "";
                                db_section_id = jobject2.get("section_id") + "";
                                db_price = jobject2.get("price") + "";
                                db_currency = jobject2.get("currency") + "";
                                db_field1 = jobject2.get("field1") + "";
                                db_field2 = jobject2.get("field2") + "";
                                db_company_id = jobject2.get("company_id") + "";
                                db_company_name = jobject2.get("company_name") + "";
                                db_phones = jobject2.get("phones") + "";
                                Data_product data_production = new Data_product();
                                data_production.setId(db_id);
                                data_production.setTitle(db_title);
                                data_production.setSection_id(db_section_id);
                                data_production.setPrice(db_price);
                                data_production.setCurrency(db_currency);
                                data_production.setField1(db_field1);
                                data_production.setField2(db_field2);
                                data_production.setCompany_id(db_company_id);
                                data_production.setCompany_name(db_company_name);
                                data_production.setPhones(db_phones);
                                // The thumbnail address is built from the product id rather than
                                // read from the reply.
                                data_production.setImg_product("https://www.shop.example/userupload/images/product-" + db_id + "-thumb");
                                list_product.add(data_production);

                            }
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            // The flag is set back to true before the adapter is updated, so
                            // scroll callbacks caused by the new rows can already start the next
                            // page.
                            check_connect_product = true;
                            // Scroll loads keep the current adapter, so each later page goes to
                            // the adapter that already holds the earlier pages; every first-page
                            // path installs a new empty adapter before it requests.
                            adapter_list_product.addData(list_product);

                            adapter_list_product.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply keeps limited_page and the current rows, unlike
                            // the error listener below.
                            check_connect_product = true;
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley error discards all loaded rows and returns paging to page 1,
                        // so a reload or refresh restarts the list from the top.
                        check_connect_product = true;
                        progressbar.setVisibility(View.GONE);
                        progressbar2.setVisibility(View.GONE);
                        linear_erorr.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        limited_page = 1;
                        preLast = 0;
                        adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
                        listviwe_product.setAdapter(adapter_list_product);
                        // Every listed error type sets the same message. A type not listed leaves
                        // the message text as it was, but the panel is shown either way.
                        if (volleyError instanceof NetworkError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof ServerError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof AuthFailureError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof ParseError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof NoConnectionError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof TimeoutError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        }


                    }
                }
        );
        // The request runs asynchronously. Until a listener fires, check_connect_product stays
        // false and the guarded handlers ignore taps, pulls and scrolls.
        queue.add(getRequest);
    }


    /**
     * Fetches the section list for every level in one request. Every outcome cancels
     * progressDialog, so the dialog must exist before this method is called, as the section click
     * handler ensures.
     */
    public void connection_section() {

        if (queue == null) queue = Volley.newRequestQueue(Products_page.this);
        // Sections load once into the static Pageone.list_section_static, which is shared with
        // other screens. An answer replaces what the list already holds, so a repeated fetch adds
        // no duplicates.
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, "https://www.shop.example/webservice/sections?KEY=YOUR_API_KEY", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject interview_rspons = new JSONObject(response + "");
                            JSONArray jsonArray = interview_rspons.getJSONArray("Android");
                            count_section = jsonArray.length();
                            // If an item fails to parse after this clear, the catch below keeps
                            // the entries added before it and does not set the finished flag.
                            Pageone.list_section_static.clear();
                            for (int i = 0; i < count_section; i++) {
                                JSONObject jobject2 = jsonArray.getJSONObject(i);
                                db_sections_id = jobject2.getInt("id");
                                db_sections_title = jobject2.get("title") + "";
                                db_sections_parent = jobject2.get("parent") + "";
                                db_sections_ordering = jobject2.get("ordering") + "";
                                db_sections_type = jobject2.get("type") + "";
                                Data_section data_section = new Data_section();
                                data_section.setId(db_sections_id);
                                data_section.setTitle(db_sections_title);
                                data_section.setParent(db_sections_parent);
                                data_section.setOrdering(db_sections_ordering);
                                data_section.setType(db_sections_type);
                                Pageone.list_section_static.add(data_section);
                            }
                            // Only a fully parsed reply sets this flag; the section click handler
                            // needs it, together with a non-empty list, to open the dialog without
                            // fetching.
                            Pageone.check_connect_section_finish = true;
                            progressDialog.cancel();
                            //show the top-level sections
                            method_child_section("0", "");

                        } catch (JSONException e) {
                            // An unreadable reply only closes the waiting dialog, and no section
                            // dialog opens.
                            e.printStackTrace();
                            progressDialog.cancel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed section fetch is handled like a failed product fetch: rows are
                        // discarded, paging returns to page 1 and the reload panel appears. That
                        // panel's reload then requests products, not sections.
                        progressDialog.cancel();
                        check_connect_product = true;
                        progressbar.setVisibility(View.GONE);
                        progressbar2.setVisibility(View.GONE);
                        linear_erorr.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        limited_page = 1;
                        preLast = 0;
                        adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
                        listviwe_product.setAdapter(adapter_list_product);
                        if (volleyError instanceof NetworkError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof ServerError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof AuthFailureError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof ParseError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof NoConnectionError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        } else if (volleyError instanceof TimeoutError) {
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        }

                    }
                }
        );
        queue.add(getRequest);

    }

    /**
     * Collects the sections whose parent text equals the trimmed parent and shows them as a new
     * dialog on top of any open ones. Example: parent "5" with children 7 and 9 gives a synthetic
     * entry with id 0 and parent "5", followed by 7 and 9 in static-list order. A parent with no
     * children gives an empty list, and the dialog opens empty.
     */
    public void method_child_section(String parent, String title) {
        boolean check_add_all_section = true;
        list_child_section = new ArrayList<>();
        for (int i = 0; i < Pageone.list_section_static.size(); i++) {
            if (Pageone.list_section_static.get(i).getParent().equals(parent.trim())) {

                // the first matching child is preceded by an "all sections" entry for this parent
                if (check_add_all_section == true) {
                    Data_section data_section = new Data_section();
                    data_section.setId(0);
                    // The title gets the same prefix that the item-click handler tests with
                    // startsWith, with the parent's name appended. Type "1" makes the entry a
                    // leaf, so choosing it loads products instead of opening a deeper level.
                    data_section.setTitle("همه بخش ها" + title);
                    data_section.setParent(parent.trim());
                    data_section.setOrdering("0");
                    data_section.setType("1");
                    list_child_section.add(data_section);
                    check_add_all_section = false;
                }

                list_child_section.add(Pageone.list_section_static.get(i));
            }
        }
        method_alert_section(list_child_section);
    }

    /**
     * Each call builds and shows one more dialog and appends it to list_alert_section. Drilling
     * down therefore leaves the higher levels open beneath it until the close icon or a leaf
     * choice dismisses them all together.
     */
    private void method_alert_section(final List<Data_section> listt_section) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Products_page.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_section, null);
        dialogBuilder.setView(dialogView);
        ListView list_section = dialogView.findViewById(R.id._alert_list_section);
        TextView title = dialogView.findViewById(R.id.alert_section_textviwe_title);
        ImageView close = dialogView.findViewById(R.id.alert_section_imageView_close);
        title.setText("انتخاب بخش");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int k = 0; k < list_alert_section.size(); k++) {
                    list_alert_section.get(k).dismiss();

                }
                list_alert_section.clear();
            }
        });
        // The adapter_list_section and alert_section fields always point at the newest level,
        // while the click listener uses the final listt_section parameter, so each dialog resolves
        // taps against its own rows.
        adapter_list_section = new Adapter_list_section(Products_page.this, listt_section);
        list_section.setAdapter(adapter_list_section);
        alert_section = dialogBuilder.create();
        list_alert_section.add(alert_section);
        list_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "2" marks a section with children. The row's adapter id becomes the new
                // parent, and the title suffix grows with the chosen title.
                if (listt_section.get(position).getType().equals("2")) {
                    method_child_section(id + "", " در " + listt_section.get(position).getTitle());

                } else {
                    // Any other type is a leaf. The label changes and every dialog closes even
                    // while a request is in flight, but the load below starts only if none is
                    // running.
                    txtviwe_section.setText(listt_section.get(position).getTitle() + "");
                    for (int k = 0; k < list_alert_section.size(); k++) {
                        list_alert_section.get(k).dismiss();
                    }
                    list_alert_section.clear();
                    if (check_connect_product) {
                        limited_page = 1;
                        preLast = 0;
                        check_Which_server = false;
                        adapter_list_product = new Adapter_list_product(Products_page.this, new ArrayList<Data_product>());
                        listviwe_product.setAdapter(adapter_list_product);
                        progressbar.setVisibility(View.VISIBLE);
                        progressbar2.setVisibility(View.GONE);
                        // A synthetic entry loads its parent's section, and a real entry loads its
                        // own id. Example: choosing the synthetic entry under parent "5" sets sid
                        // to "5", while choosing section 7 sets sid to "7". Refresh, reload and
                        // paging then reuse sid while check_Which_server stays false.
                        if (listt_section.get(position).getTitle().startsWith("همه بخش ها")) {
                            sid = listt_section.get(position).getParent() + "";
                            connection_product(listt_section.get(position).getParent() + "");
                        } else {
                            sid = listt_section.get(position).getId() + "";
                            connection_product(listt_section.get(position).getId() + "");
                        }
                    }
                }
            }
        });

        // The dialog stays cancelable, so Back dismisses only this level and leaves it in
        // list_alert_section until the next close or leaf choice empties the list.
        alert_section.show();

    }




}
