/*
 * Displays one product fetched from a JSON web service by the id passed in the launching intent,
 * together with its supplier's details, an image slider and a right-hand drawer menu. onCreate
 * binds the views, marks the like icon from the local favorites table and registers a call-state
 * listener. It then calls check_connect, which either shows an offline dialog or calls
 * connection_info_product, whose Volley response fills the db_* fields, builds slides and
 * specification rows, hides empty rows and reveals the content. The mail, call, SMS and like
 * handlers read those db_* fields, and slidmenu rebuilds the drawer from the login flag in
 * Splash_screen.sp each time it runs.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is handed to each slide as its click listener in connection_info_product; the four
 * slider callbacks near the end have empty bodies, so slide taps and page changes cause nothing
 * here.
 */
public class Page_one_products extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    TextView txt_title_product, txt_price_product, txt_name_compony, txt_off, txt_dont_Technical_Specifications, txt_error, txt_title_after_sales, txt_title_time_delivery, txt_title_shipping_cost, txt_title_tax, txt_title_cotolog, txt_after_sales, txt_time_delivery, txt_shipping_cost, txt_tax, txt_cotolog, txt_name_company, txt_company_joinery, txt_company_p1_name, txt_phon_company, txt_intro_company, txt_title_name_company, txt_title_company_joinery, txt_title_company_p1_name, txt_title_phon_company;
    LinearLayout linear_Technical_Specifications, layout_erorr, linear_off, linear__after_sales, linear_time_delivery, linear_shipping_cost, linear_tax, linear_name_company, linear_company_joinery, linear_company_p1_name, linear_phon_company, linear_tozihat_company, linear_intro_product, linear_show, linear_show2;
    HashMap<String, String> HashMapForURL;
    /**
     * These hold the last applied product response as text; each is built with + "" from a JSON
     * value, so a JSON null arrives as the string "null" and counts as non-blank in the checks
     * that hide empty rows. They stay null until a response is applied, and db_filde1 keeps the
     * first specification entry for the favorites row.
     */
    String db_id, db_title, db_price, db_discount, db_company_id, db_company_name, db_time_delivery, db_after_sales, db_shipping_cost, db_tax, db_catalog_product, db_company_joinery, db_company_p1_name, db_company_phones, db_company_mobile, db_company_number, db_company_year, db_company_fax, db_company_website, db_introduct_company, db_filde1, db_section_id, db_user_id, db_unit;
    /**
     * check_like mirrors whether putextra_id is a row of the favorites table and picks the filled
     * or empty heart; check_connect_info_product is true while no product request is pending and
     * gates the reload tap.
     */
    boolean check_like, check_connect_info_product = true;
    DrawerLayout mydrawerlayout;
    /**
     * Kept in fields so the dialog's own button handlers can dismiss the dialog they belong to.
     */
    AlertDialog alertdialog_check_connection, alertdialog_exit_profile;
    ProgressBar progressbar;
    ImageView slide, img_like, img_mail, img_sms, img_call;
    /**
     * putextra_id is the product id from the intent extra "id_product"; putextra_id_company is
     * copied from the response's company_id and used when the supplier name is tapped.
     */
    String putextra_id, putextra_id_company;
    TabHost.TabSpec tab1;
    private SliderLayout mDemoSlider;
    /**
     * Number of entries in the response's "fields" array, including entries skipped because they
     * are JSON null.
     */
    int count_Technical_info_product = 0;
    boolean check_exist_image = true;
    ImageLoader imageLoader;
    TabHost tabs;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    Open_db_faivorit dbof;
    /**
     * Held so onDestroy can unregister the same listener instance that onCreate registered.
     */
    MyPhoneListener phoneListener;
    /**
     * Created by the first call of connection_info_product and reused by later reloads; onDestroy
     * stops it.
     */
    RequestQueue queue;
    List<String> list_Technical_info_product;
    DisplayImageOptions options;

    private ArrayList<Bitmap> Images_Array = new ArrayList<Bitmap>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_one_products);

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The slider takes two sevenths of the screen height with integer division, e.g. a display
        // 1920 px tall gives 3840 / 7 = 548 px.
        mDemoSlider.getLayoutParams().height = (height * 2) / 7;

        TextView box_massage = (TextView) findViewById(R.id.slidemenu_textView_box_massage);

        // slidmenu() below sets a new click listener on this same view, which replaces this one,
        // so taps end up in the login-aware handler defined there.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydrawerlayout.closeDrawer(Gravity.RIGHT);

                android.support.v4.app.Fragment fm;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fm = new MessageBoxFragment();
                fragmentTransaction.add(R.id.pageOneProductFrame, fm).addToBackStack("x").commit();
            }
        });

        getSupportActionBar().hide();
        // On API 21 and later the window must draw system bar backgrounds and must not have
        // translucent status for setStatusBarColor to change the status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        //---------------------id_products page one------------------------------------------
        txt_title_product = (TextView) findViewById(R.id.page_one_product_textView_title_product);
        txt_price_product = (TextView) findViewById(R.id.age_one_product_textView_price_product);
        txt_name_compony = (TextView) findViewById(R.id.age_one_product_textView_company);
        txt_off = (TextView) findViewById(R.id.age_one_product_txtviwe_off_price_product);
        linear_off = (LinearLayout) findViewById(R.id.age_one_product_linear_off_price_product);
        txt_title_after_sales = (TextView) findViewById(R.id.page_one_product_title_after_sales);
        txt_title_time_delivery = (TextView) findViewById(R.id.page_one_product_title_time_delivery);
        txt_title_shipping_cost = (TextView) findViewById(R.id.page_one_product_title_shipping_cost);
        txt_title_tax = (TextView) findViewById(R.id.page_one_product_title_tax);
        txt_title_cotolog = (TextView) findViewById(R.id.page_one_product_title_intro_product);
        txt_after_sales = (TextView) findViewById(R.id.page_one_product_after_sales);
        txt_time_delivery = (TextView) findViewById(R.id.page_one_product_time_delivery);
        txt_shipping_cost = (TextView) findViewById(R.id.page_one_product_shipping_cost);
        txt_tax = (TextView) findViewById(R.id.page_one_product_tax);
        txt_cotolog = (TextView) findViewById(R.id.page_one_product_intro_product);
        linear__after_sales = (LinearLayout) findViewById(R.id.page_one_product_linear_after_sales);
        linear_time_delivery = (LinearLayout) findViewById(R.id.page_one_product_linear_time_delivery);
        linear_shipping_cost = (LinearLayout) findViewById(R.id.page_one_product_linear_shipping_cost);
        linear_tax = (LinearLayout) findViewById(R.id.page_one_product_linear_tax);
        txt_name_company = (TextView) findViewById(R.id.page_one_product_name_company);
        txt_company_joinery = (TextView) findViewById(R.id.page_one_product_name_company_joinery);
        txt_company_p1_name = (TextView) findViewById(R.id.page_one_product_name_company_p1_name);
        txt_phon_company = (TextView) findViewById(R.id.page_one_product_company_phones);
        txt_intro_company = (TextView) findViewById(R.id.page_one_product_tozihat_company);
        txt_title_name_company = (TextView) findViewById(R.id.page_one_product_title_name_company);
        txt_title_company_joinery = (TextView) findViewById(R.id.page_one_product_title_name_company_joinery);
        txt_title_company_p1_name = (TextView) findViewById(R.id.page_one_product_title_company_p1_name);
        txt_title_phon_company = (TextView) findViewById(R.id.page_one_product_title_company_phones);
        linear_name_company = (LinearLayout) findViewById(R.id.page_one_product_linear_name_company);
        linear_company_joinery = (LinearLayout) findViewById(R.id.page_one_product_linear_company_joinery);
        linear_company_p1_name = (LinearLayout) findViewById(R.id.page_one_product_linear_company_p1_name);
        linear_phon_company = (LinearLayout) findViewById(R.id.page_one_product_linear_company_phones);
        linear_tozihat_company = (LinearLayout) findViewById(R.id.page_one_product_linear_tozihat_company);

        img_mail = (ImageView) findViewById(R.id.page_one_product_imageView_connect_costomer);
        img_sms = (ImageView) findViewById(R.id.page_one_product_imageView__sms);
        img_call = (ImageView) findViewById(R.id.page_one_product_imageView__call);
        txt_dont_Technical_Specifications = (TextView) findViewById(R.id.Page_one_product_txtviwe_Technical_Specifications);
        linear_Technical_Specifications = (LinearLayout) findViewById(R.id.Page_one_product_linear_Technical_Specifications);
        img_like = (ImageView) findViewById(R.id.product_page_imageView_like);
        slide = (ImageView) findViewById(R.id.product_page_imageView_slide);
        mydrawerlayout = (DrawerLayout) findViewById(R.id.activity_page_one_products);
        dbof = new Open_db_faivorit(Page_one_products.this);
        txt_error = (TextView) findViewById(R.id.page_one_products_txtviwe_reload);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        linear_show = (LinearLayout) findViewById(R.id.Page_one_products_show);
        linear_show2 = (LinearLayout) findViewById(R.id.page_one_linear_show);

        // The indeterminate spinner is tinted green by multiplying its drawable; the two content
        // areas and the like icon stay hidden until a product response has been applied.
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar.setVisibility(View.VISIBLE);
        linear_show.setVisibility(View.GONE);
        linear_show2.setVisibility(View.GONE);
        img_like.setVisibility(View.GONE);


        layout_erorr = (LinearLayout) findViewById(R.id.page_one_product_linear_reload);
        linear_intro_product = (LinearLayout) findViewById(R.id.page_one_product_linear_intro_product);

        // The launching intent must carry extras holding "id_product"; that id is compared with
        // favorites, parsed as an int by the like handler and sent in the request URL.
        Intent get_putextra = getIntent();
        Bundle b = get_putextra.getExtras();
        putextra_id = b.getString("id_product");

        // Each favorites row is compared by its column 0 with the product id. With no rows the
        // loop never runs, so the empty heart is set explicitly; otherwise every miss sets the
        // empty heart and the first match sets the filled heart and stops the scan. Example: rows
        // 12, 40, 7 with id "40" give a miss at row 0 and a hit at row 1, leaving check_like true.
        dbof.open();
        int c = dbof.count_row_db();
        if (c == 0) {
            check_like = false;
            img_like.setImageResource(R.drawable.dislike);
        }
        for (int i = 0; i < c; i++) {
            String id_dbof = dbof.read_db(i, 0);
            if (putextra_id.equals(id_dbof)) {
                check_like = true;
                img_like.setImageResource(R.drawable.liike);
                break;
            } else {
                check_like = false;
                img_like.setImageResource(R.drawable.dislike);
            }
        }
        // The table is closed after the scan; the like handler opens and closes it again around
        // each tap.
        dbof.close();

        //---------------------call----------------------------
        phoneListener = new MyPhoneListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener stays registered with the TelephonyManager until onDestroy unregisters it.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        //------------------------------------------------------

        check_connect();

        // Builds the drawer menu at start; the slide button and the logout confirmation call it
        // again so its listeners capture the current login state.
        slidmenu();

        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while the supplier name is blank; otherwise the mail form opens
                // with the supplier name, putextra_id and the "xx" extra set to "1".
                // db_company_name is filled only by connection_info_product.
                if (db_company_name.trim().length() == 0) {
                } else {
                    Intent mail = new Intent(Page_one_products.this, Form_mail.class);
                    mail.putExtra("putextra_name_company", db_company_name + "");
                    mail.putExtra("putextra_id_company", putextra_id + "");
                    mail.putExtra("xx", "1");
                    startActivity(mail);
                }
            }
        });

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the supplier mobile number filled in and does
                // not place the call itself; if no activity can handle it, startActivity throws
                // and the toast reports the failure.
                try {
                    String uri = "tel:" + db_company_mobile;
                    Intent iPhonecall = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(iPhonecall);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "sms:" URI opens a messaging app addressed to the supplier mobile number,
                // with an empty message body.
                Intent smsall = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + db_company_mobile));
                smsall.putExtra("sms_body", "");
                startActivity(smsall);
            }
        });

        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles the right-hand drawer and then rebuilds the menu, so a login
                // or logout done on another screen shows up here.
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                slidmenu();
            }
        });

        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the reload area starts a new request only when none is pending, since
                // connection_info_product clears the flag before sending.
                if (check_connect_info_product) {
                    progressbar.setVisibility(View.VISIBLE);
                    connection_info_product();
                }
            }
        });

        txt_name_compony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putextra_id_company is set from the response's company_id when a response is
                // applied.
                Intent intent = new Intent(Page_one_products.this, Page_one_company.class);
                intent.putExtra("putextra_id_company", putextra_id_company + "");
                startActivity(intent);
            }
        });

        //---------------------like page one products-------------------------------------
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putextra_id must be numeric text because the favorites row stores an int id. A
                // liked product is deleted, otherwise id, title, price, first specification entry
                // and main image URL are inserted; then check_like and the heart flip. The icon
                // becomes visible only after a response fills these fields.
                int id = Integer.parseInt(putextra_id);
                dbof.open();
                if (check_like) {
                    dbof.delete(putextra_id);
                    check_like = false;
                    img_like.setImageResource(R.drawable.dislike);
                } else {// like
                    // The stored image is the slider's first image, named from the product id
                    // alone without an index suffix.
                    String str_img = "https://www.shop.example/productimage-" + putextra_id + ".jpg";
                    dbof.insert(id, db_title, db_price, db_filde1, str_img);
                    check_like = true;
                    img_like.setImageResource(R.drawable.liike);
                }
                dbof.close();
            }
        });


        //Creat image loader
        imageLoader = ImageLoader.getInstance();
        // Images are cached on disk and in memory, scaled to the exact target size, and the logo
        // drawable is shown while loading and when loading fails.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.logobbk).showImageOnLoading(R.drawable.logobbk)
                .build();
        // A weak-reference memory cache lets bitmaps be reclaimed under memory pressure, and the
        // disk cache is limited to 100 * 1024 * 1024 = 104,857,600 bytes. The loader singleton is
        // initialised with these options as its defaults.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);

        //---------------Technical_Specifications--------------------------
        tabs = (TabHost) findViewById(R.id.page_one_product_tabhost);
        // setup() must run before tabs are added to a TabHost found in a layout. The first tab
        // shows the specification list that connection_info_product fills; the second shows the
        // supplier introduction.
        tabs.setup();
        tab1 = tabs.newTabSpec("tag 1");
        tab1.setIndicator("مشخصات فنی");
        tab1.setContent(R.id.Page_one_product_linear_Technical_Specifications);
        tabs.addTab(tab1);

        //-----------introduct_company-----------------------------
        TabHost.TabSpec tab2 = tabs.newTabSpec("tag 2");
        tab2.setIndicator("معرفی شرکت");
        tab2.setContent(R.id.page_one_product_page2_intro_company);
        tabs.addTab(tab2);

        // A swipe is measured from ACTION_DOWN to ACTION_UP; moving left by more than 80 px, e.g.
        // down at x 400 and up at x 300 giving deltaX 100, shows a toast. Returning false leaves
        // the event unconsumed, so the TabHost still handles it.
        tabs.setOnTouchListener(new View.OnTouchListener() {
            float x2, x1;
            float MIN_DISTANCE = 80;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x1 - x2;
                        if (deltaX > MIN_DISTANCE) {
                            Toast.makeText(Page_one_products.this, ":))", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; then the spinner is hidden and
     * a non-cancelable dialog offers retry or leaving to the home screen. With an active network
     * the product request starts at once, and a request that still fails ends in its error
     * listener.
     */
    public void check_connect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            progressbar.setVisibility(View.GONE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.alert_dialog_yes_no, null);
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
                    // Retry closes this dialog and runs the whole check again, which opens a fresh
                    // dialog if the device is still offline.
                    alertdialog_check_connection.dismiss();
                    check_connect();
                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_MAIN with CATEGORY_HOME brings up the home screen; this activity is
                    // not finished and stays in its task behind it.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });

            // setCancelable(false) applied after show() still takes effect, so Back or a tap
            // outside cannot dismiss the dialog; only its two buttons act.
            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            alertdialog_check_connection.setCancelable(false);
        } else {
            connection_info_product();
        }

    }

    public void connection_info_product() {
        // This flag stops the reload tap from starting a second request while one is in flight. It
        // goes back to true only after a response has been fully applied or found unreadable, or
        // Volley reports an error.
        check_connect_info_product = false;
        // Hides the reload area for the new attempt; the spinner is shown by the reload tap or, on
        // first load, by onCreate.
        layout_erorr.setVisibility(View.GONE);
        // One request queue serves every call of this screen, and stops when it is destroyed.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The product id and the key travel in the query string of a GET request; the body
        // argument is null.
        String url = "https://www.shop.example/webservice/product?id=" + putextra_id + "&KEY=YOUR_API_KEY";

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The product is the first element of the "Android" array. A missing
                            // array or element throws a JSONException, which shows the reload
                            // layout as a failed request does.
                            JSONObject obj = new JSONObject(response + "");
                            JSONArray jarray = obj.getJSONArray("Android");
                            JSONObject jobject2 = jarray.getJSONObject(0);

                            // JSONObject.get throws JSONException for a missing key, so a response
                            // lacking any of these fields takes the catch branch and shows the
                            // reload area.
                            db_id = jobject2.get("id") + "";
                            db_title = jobject2.get("title") + "";
                            db_price = jobject2.get("price") + "";
                            db_company_id = jobject2.get("company_id") + "";
                            db_company_name = jobject2.get("company_name") + "";
                            db_discount = jobject2.get("discount") + "";
                            db_time_delivery = jobject2.get("time_delivery") + "";
                            db_after_sales = jobject2.get("after_sales") + "";
                            db_shipping_cost = jobject2.get("shipping_cost") + "";
                            db_tax = jobject2.get("tax") + "";
                            db_catalog_product = jobject2.get("catalog") + "";
                            db_company_joinery = jobject2.get("company_joinery") + "";
                            db_company_p1_name = jobject2.get("company_p1_name") + "";
                            db_company_phones = jobject2.get("company_phones") + "";
                            db_company_mobile = jobject2.get("company_mobile") + "";
                            db_introduct_company = jobject2.get("introduct") + "";

                            // images_num must be integer text. With images_num 3, key "0" gets the
                            // product's base image name, and keys "1" and "2" add "-1" and "-2"
                            // before the extension; a count of zero or less adds no slides.
                            HashMap<String, String> url_maps = new HashMap<String, String>();
                            int count_image = Integer.parseInt(jobject2.get("images_num").toString());
                            for (int i = 0; i < count_image; i++) {
                                if (i == 0) {
                                    url_maps.put(String.valueOf(i), "https://www.shop.example/productimage-" + putextra_id + ".jpg");
                                } else {
                                    url_maps.put(String.valueOf(i), "https://www.shop.example/productimage-" + putextra_id + "-" + String.valueOf(i) + ".jpg");

                                }
                            }

                            // HashMap does not keep insertion order, so slides are added in the
                            // map's iteration order rather than by index. Each slide's bundle
                            // records its key under "extra".
                            for (String name : url_maps.keySet()) {
                                TextSliderView textSliderView = new TextSliderView(Page_one_products.this);
                                textSliderView
                                        .image(url_maps.get(name))
                                        .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                        .setOnSliderClickListener(Page_one_products.this);
                                //add your extra information
                                textSliderView.bundle(new Bundle());
                                textSliderView.getBundle()
                                        .putString("extra", name);
                                mDemoSlider.addSlider(textSliderView);
                            }

                            // Accordion transition, a centred bottom indicator, the description
                            // animation and a 4000 ms auto-cycle period.
                            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                            mDemoSlider.setDuration(4000);


                            // Each entry of "fields" becomes a right-aligned dark text row in the
                            // specification tab. A JSON null entry stringifies to "null" and gets
                            // no row, but it is still counted in count_Technical_info_product,
                            // which decides between the placeholder text and hiding it.
                            JSONArray jarray_Technical_info = jobject2.getJSONArray("fields");
                            count_Technical_info_product = jarray_Technical_info.length();
                            list_Technical_info_product = new ArrayList<String>();
                            for (int i = 0; i < count_Technical_info_product; i++) {
                                String technical_info = "" + jarray_Technical_info.get(i);
                                // The first entry is kept in db_filde1 whatever its value, for the
                                // favorites row written by the like handler.
                                if (i == 0) {
                                    db_filde1 = "" + jarray_Technical_info.get(i);
                                }
                                if (technical_info.equals("null")) {

                                } else {
                                    // Rows are created in code with wrap-content size and 6 px
                                    // margins on every side, and appended in array order.
                                    final TextView txt_Technical_info_product = new TextView(getApplicationContext());
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    llp.setMargins(6, 6, 6, 6);
                                    txt_Technical_info_product.setLayoutParams(llp);
                                    txt_Technical_info_product.setGravity(Gravity.RIGHT);
                                    txt_Technical_info_product.setTextColor(Color.parseColor("#0d0d0d"));
                                    txt_Technical_info_product.setText(technical_info);
                                    linear_Technical_Specifications.addView(txt_Technical_info_product);
                                }
                            }
                            putextra_id_company = db_company_id;
                            // An empty "fields" array shows the no-specification text; any other
                            // length hides the placeholder.
                            if (count_Technical_info_product == 0) {
                                txt_dont_Technical_Specifications.setText("فاقد مشخصات فنی");
                            } else {
                                txt_dont_Technical_Specifications.setVisibility(View.GONE);
                            }
                            txt_title_product.setText(db_title);
                            txt_price_product.setText(db_price);
                            txt_name_compony.setText("تامین کننده: " + db_company_name);
                            txt_off.setText(db_discount);
                            txt_after_sales.setText(db_after_sales);
                            txt_time_delivery.setText(db_time_delivery);
                            txt_shipping_cost.setText(db_shipping_cost);
                            txt_tax.setText(db_tax);

                            // API 24 added the flags overload of Html.fromHtml, and compact mode
                            // separates block elements with single line breaks; older versions use
                            // the one-argument form. Only the catalog is rendered as HTML, the
                            // other fields are set as plain text.
                            if (Build.VERSION.SDK_INT >= 24) {
                                txt_cotolog.setText(Html.fromHtml(db_catalog_product, Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
                            } else {
                                txt_cotolog.setText(Html.fromHtml(db_catalog_product));  // or for older api
                            }

                            txt_name_company.setText(db_company_name);
                            txt_company_joinery.setText(db_company_joinery);
                            txt_company_p1_name.setText(db_company_p1_name);
                            txt_phon_company.setText(db_company_phones);
                            txt_intro_company.setText(db_introduct_company);

                            // The discount row is hidden for a blank or "0" discount; e.g. " 0 "
                            // trims to "0" and is hidden, while "0.0" stays visible.
                            if (db_discount.trim().length() == 0 || db_discount.trim().equals("0") == true) {
                                linear_off.setVisibility(View.GONE);
                            }
                            // The non-short-circuit & evaluates all five trims; the whole
                            // introduction block hides only when catalog, delivery time,
                            // after-sales, shipping and tax are all blank, while the checks below
                            // hide each row on its own.
                            boolean introduct_price = db_catalog_product.trim().length() == 0 & db_time_delivery.trim().length() == 0 & db_after_sales.trim().length() == 0 & db_shipping_cost.trim().length() == 0 & db_tax.trim().length() == 0;
                            if (introduct_price) {
                                linear_intro_product.setVisibility(View.GONE);
                            }
                            if (db_time_delivery.trim().length() == 0) {
                                linear_time_delivery.setVisibility(View.GONE);
                            }
                            if (db_after_sales.trim().length() == 0) {
                                linear__after_sales.setVisibility(View.GONE);
                            }
                            if (db_shipping_cost.trim().length() == 0) {
                                linear_shipping_cost.setVisibility(View.GONE);
                            }
                            if (db_tax.trim().length() == 0) {
                                linear_tax.setVisibility(View.GONE);
                            }
                            if (db_catalog_product.trim().length() == 0) {
                                txt_cotolog.setVisibility(View.GONE);
                                txt_title_cotolog.setVisibility(View.GONE);
                            }
                            //--------------------------intro_company-----------------------------------------------------------

                            if (db_company_name.trim().length() == 0) {
                                // Each supplier row in the second tab hides when its value is
                                // blank, leaving the others in place.
                                linear_name_company.setVisibility(View.GONE);
                            }
                            if (db_company_joinery.trim().length() == 0) {
                                linear_company_joinery.setVisibility(View.GONE);
                            }
                            if (db_company_p1_name.trim().length() == 0) {
                                linear_company_p1_name.setVisibility(View.GONE);
                            }
                            if (db_company_phones.trim().length() == 0) {
                                linear_phon_company.setVisibility(View.GONE);
                            }
                            if (db_introduct_company.trim().length() == 0) {
                                linear_tozihat_company.setVisibility(View.GONE);
                            }
                            // Only after every field is applied does the spinner give way to the
                            // content and the like icon, and the reload guard is released.
                            progressbar.setVisibility(View.GONE);
                            linear_show.setVisibility(View.VISIBLE);
                            linear_show2.setVisibility(View.VISIBLE);
                            img_like.setVisibility(View.VISIBLE);
                            check_connect_info_product = true;
                        } catch (JSONException e1) {
                            // An unreadable body releases the guard, replaces the spinner with the
                            // error text and the reload area, and leaves the content areas as they
                            // were.
                            e1.printStackTrace();
                            check_connect_info_product = true;
                            progressbar.setVisibility(View.GONE);
                            txt_error.setText("خطا در ارتباط با سرور");
                            layout_erorr.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure releases the guard, hides the content and like icon and shows
                // the reload area. Each listed error type sets the same message; an error of
                // another type keeps txt_error's current text.
                check_connect_info_product = true;
                progressbar.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                linear_show.setVisibility(View.GONE);
                linear_show2.setVisibility(View.GONE);
                img_like.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ServerError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }
        });
        // Volley delivers both listeners on the main thread, which is why they update views
        // directly.
        queue.add(getRequest);

    }

    /**
     * Slide taps do nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * The page-change callbacks have empty bodies.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // Relaunches the app once a call that was started from this screen ends
    public class MyPhoneListener extends PhoneStateListener {
        /**
         * Records that the phone went off-hook, so a later IDLE report can be told apart from an
         * idle report with no call before it, such as one arriving at registration.
         */
        private boolean onCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // OFFHOOK is reported for any call dialled or answered while the listener is
                // registered.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    onCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if ((onCall == true)) {
                        // The launch intent of the app's own package with FLAG_ACTIVITY_CLEAR_TOP
                        // brings the launcher activity forward, clearing activities above it if it
                        // is already in the task; onCall is reset so the next idle report does
                        // nothing.
                        Intent restart = getBaseContext().getPackageManager().
                                getLaunchIntentForPackage(getBaseContext().getPackageName());
                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(restart);
                        onCall = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //----------------byte--------------
    public static byte[] getBytes(Bitmap bitmap) {
        // Encodes as PNG, which is lossless, so Bitmap.compress ignores the quality argument of 0
        // and the bytes hold the full image.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    private void slidmenu() {
        TextView request_rigester = (TextView) findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = (TextView) findViewById(R.id.slidemenu_textView_syggestion);
        TextView add = (TextView) findViewById(R.id.slidemenu_textView_add);
        TextView like = (TextView) findViewById(R.id.slidemenu_textView_like);
        TextView accunt = (TextView) findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = (TextView) findViewById(R.id.slidemenu_textView_about_us);
        TextView inter_exit = (TextView) findViewById(R.id.slidemenu_textView_inter_exit);
        final TextView box_massage = (TextView) findViewById(R.id.slidemenu_textView_box_massage);
        TextView insta = (TextView) findViewById(R.id.slidemenu_textView_insta);
        TextView site = (TextView) findViewById(R.id.slidemenu_textView_site);
        TextView telegram = (TextView) findViewById(R.id.slidemenu_textView_telegram);
        TextView name = (TextView) findViewById(R.id.Name);

        // Login state and display name come from the shared preferences held in Splash_screen.sp,
        // where "false" marks an absent value. The listeners below capture these values, so
        // running slidmenu again is what refreshes them.
        final String is_Login = Splash_screen.sp.getString("Login", "false");
        final String is_name = Splash_screen.sp.getString("sp_name_user", "false");

        // A stored name replaces the drawer header text; the "false" sentinel leaves the layout's
        // own text.
        if (is_name.equals("false")) {

        } else {
            name.setText(is_name + "");
        }

        // Logged-out users see the member-only items greyed with register and sign-in labels;
        // logged-in users see them dark with account and sign-out labels. A value other than
        // "true" or "false" changes no colours or labels here.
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

        // Replaces the listener set in onCreate on the same view; the message box fragment is
        // added over pageOneProductFrame and put on the back stack so Back removes it.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                    Toast.makeText(Page_one_products.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();

                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawer(Gravity.RIGHT);

                    android.support.v4.app.Fragment fm;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fm = new MessageBoxFragment();
                    fragmentTransaction.add(R.id.pageOneProductFrame, fm).addToBackStack("x").commit();
                }
            }
        });

        // Opens Add_me for logged-in users; when logged out the tap does nothing.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_products.this, Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);

                }
            }
        });

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.instagram.com/example_shop/";
                // A non-blank Instagram link stored in Pageone.seting replaces the default; the
                // map must hold an "instagram" entry, because trim() is called on it.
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
                // The site link is fixed and does not read Pageone.seting.
                String url = "https://www.shop.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_market";
                // As for Instagram, a non-blank stored "telegram" entry replaces the default, and
                // the entry must exist.
                if (Pageone.seting.get("telegram").trim().length() != 0) {
                    url = "" + Pageone.seting.get("telegram");
                }


                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // The tap toggles the drawer first; logged-out users then go to Login, and logged-in users
        // get a non-cancelable confirmation before sign-out.
        inter_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if (is_Login.equals("false")) {
                    Intent intent = new Intent(Page_one_products.this, Login.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawers();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Page_one_products.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialogView = layoutInflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    final TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    final TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setText("خیر ");
                    txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");
                    txt_ok.setText("بله ");

                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();
                            // Logging out writes "false" to every session key. commit() writes
                            // synchronously before the toast; slidmenu() then rebuilds the drawer.
                            SharedPreferences.Editor spe = Splash_screen.sp.edit();
                            spe.putString("Login", "false");
                            spe.putString("sp_uid", "false");
                            spe.putString("sp_username", "false");
                            spe.putString("sp_ul", "false");
                            spe.putString("sp_name_user", "false");
                            spe.putString("sp_MDU", "false");
                            spe.commit();
                            Toast.makeText(Page_one_products.this, "خروج با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            slidmenu();
                        }
                    });

                    txt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();
                        }
                    });

                    // Stored in a field so the yes and no handlers can dismiss it.
                    alertdialog_exit_profile = dialogBuilder.create();
                    alertdialog_exit_profile.show();
                    alertdialog_exit_profile.setCancelable(false);
                }
            }
        });

        accunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer, then opens Profile when the flag is "true" and the
                // pre_rigester screen for any other value.
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_products.this, Profile.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Page_one_products.this, pre_rigester.class);
                    startActivity(intent);
                }
            }
        });

        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_one_products.this, About_us.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });

        // Free requests need a login; logged-out users only get a toast.
        request_rigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                    Toast.makeText(Page_one_products.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();

                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_products.this, Free_request.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
            }
        });

        // The favorites list opens whatever the login state.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_one_products.this, Faivorit.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });
    }


    @Override
    public void onStop() {
        // Stops the slider's auto-cycle while the activity is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers created in connection_info_product, and unregisters the
        // call-state listener with LISTEN_NONE so it can no longer relaunch the app after this
        // screen is gone.
        if (queue != null) queue.stop();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }
}
