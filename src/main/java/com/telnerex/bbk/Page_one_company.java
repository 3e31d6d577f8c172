/*
 * Shows one company's profile and a horizontally scrolling list of its products. onCreate binds
 * the views, reads the company id from the intent extras, sets up the recycler with an
 * endless-scroll listener and calls check_connect. If a network is present, check_connect sends
 * two Volley GETs on a shared queue: one for the company details and one for product page
 * limited_page. The details response fills the texts, hides blank rows and reveals the content,
 * while each product response appends to the adapter. check_connect_info_company and
 * check_connect_product_of_company are false while their request is in flight and gate retries and
 * further page loads; a failure resets paging to page 1, installs an empty adapter and shows a
 * tap-to-retry panel. A drawer menu built by slidmenu from the stored login state, and a
 * call-state listener that relaunches the app after a call, run alongside.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * All network callbacks and listeners below run on the main thread and share the fields of this
 * activity, so every flag and view change happens in the order the callbacks arrive.
 */
public class Page_one_company extends AppCompatActivity {
    /**
     * linear_show and linear_show_2 hold the page content; both stay GONE until a details response
     * succeeds, and both are hidden again on any failure.
     */
    LinearLayout linear_show;
    LinearLayout linear_show_2;
    /**
     * Retry panel; its click listener in onCreate starts the whole load again, and its text is set
     * by each failure path.
     */
    LinearLayout layout_erorr;
    TextView txt_error;
    /**
     * progressbar covers the first load of the page, and progressbar2 marks a further product page
     * being fetched.
     */
    ProgressBar progressbar;
    ProgressBar progressbar2;

    TextView txt_title;
    TextView txt_name_company;
    TextView txt_joinery_company;
    TextView txt_p1_name;
    TextView txt_activity;
    ImageView img_medal;
    ImageView img_logo;
    TextView txt_activity2;
    TextView txt_number_sabt;
    TextView txt_year;
    TextView txt_website;
    TextView txt_phones;
    TextView txt_fax;
    TextView txt_p_count;
    LinearLayout linear_intro2;
    LinearLayout linear__activity2;
    LinearLayout linear_number_sabt;
    LinearLayout linear_year;
    LinearLayout linear_website;
    LinearLayout linear_phones;
    LinearLayout linear_fax;
    LinearLayout linear_p_count;
    ImageView img_sms;
    ImageView img_call;
    ImageView img_mail;

    /**
     * Each db_ value is built as "" + the JSON value, so numbers arrive as their decimal text and
     * a JSON null as the text "null".
     */
    String db_name;
    String db_joinery;
    String db_p1_name;
    String db_activity;
    String db_activity2;
    String db_number_sabt;
    String db_year;
    String db_website;
    String db_phones;
    /**
     * Used as the number for both the dial and the SMS buttons, so those actions depend on the
     * details response having arrived.
     */
    String db_mobile;
    String db_fax;
    /**
     * Total product count as text; onLoadMore compares it with the adapter's item count to decide
     * whether the paging spinner is needed.
     */
    String db_p_count;
    String db_resume;
    String db_medal;
    LinearLayout linear__resume;

    TextView txt_title_resume;
    TextView txt_resume;

    //-----product--------
    String db_product_id;
    /**
     * Overwritten for each product in the loop, so after a response these hold the fields of the
     * last product of that page.
     */
    String db_product_title;
    String db_product_price;
    String db_product_fild1;
    /**
     * Number of products in the most recent page, not a running total.
     */
    int count_product_of_company;


    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Company id from the launching intent; it is put into the logo, details and product URLs and
     * passed on to the mail form.
     */
    String putextra_id_company;
    String putextra_name_company;
    /**
     * Both flags mean "no request of this kind in flight": each is set false when its request is
     * sent and back to true in every response and error path.
     */
    boolean check_connect_info_company = true;
    boolean check_connect_product_of_company = true;
    /**
     * One-based page number sent to the product endpoint; it starts at 1, is raised by onLoadMore
     * and is set back to 1 on every failure.
     */
    int limited_page = 1;

    /**
     * Kept in fields so the dialog's own button listeners, created before the dialog exists, can
     * dismiss it.
     */
    AlertDialog alertdialog_check_connection;
    AlertDialog alertdialog_exit_profile;

    DrawerLayout mydrawerlayout;
    ImageView img_slide;

    boolean check_list = true;

    /**
     * Replaced by a fresh list on every product response and then appended to the adapter, so it
     * holds only the latest page.
     */
    public List<Data_product> list_product_of_company;
    HorizontalAdapter horizontalAdapter;
    RecyclerView horizontal_recycler_view;
    LinearLayoutManager horizontalLayoutManager;

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Created by whichever request runs first and reused by both request methods; onDestroy stops
     * it.
     */
    RequestQueue queue;
    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    PhoneStateListener phoneStateListener;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_page_one_company);
        getSupportActionBar().hide();

        // setStatusBarColor exists only from API 21; drawing the system bar backgrounds and
        // clearing translucent status are both needed for the colour to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        img_slide = (ImageView) findViewById(R.id.page_one_company_imageView_slide);
        mydrawerlayout = (DrawerLayout) findViewById(R.id.activity_page_one_company);
        // The icon toggles the drawer on the right edge, then rebuilds the menu so it reflects any
        // login or logout made since the last build.
        img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                slidmenu();
            }
        });
        slidmenu();

        Bundle bdl = getIntent().getExtras();
        // getExtras is expected to be non-null here because the company id is read from it without
        // a check.
        putextra_id_company = bdl.getString("putextra_id_company");

        txt_title = (TextView) findViewById(R.id.page_one_company_textView_txt);
        txt_name_company = (TextView) findViewById(R.id.page_one_company_textView_name_company);
        txt_joinery_company = (TextView) findViewById(R.id.page_one_company_textView_name_joinery_company);
        txt_p1_name = (TextView) findViewById(R.id.page_one_company_textView_p1_name);
        txt_activity = (TextView) findViewById(R.id.page_one_company_textView_activity);
        img_medal = (ImageView) findViewById(R.id.page_one_company_imageView_medal);
        img_logo = (ImageView) findViewById(R.id.page_one_company_img_logo_company);
        txt_activity2 = (TextView) findViewById(R.id.page_one_company_activity2);
        txt_number_sabt = (TextView) findViewById(R.id.page_one_company_number_sabt);
        txt_year = (TextView) findViewById(R.id.page_one_company_year);
        txt_website = (TextView) findViewById(R.id.page_one_company_website);
        txt_phones = (TextView) findViewById(R.id.page_one_company__phones);
        txt_fax = (TextView) findViewById(R.id.page_one_company_tax);
        txt_p_count = (TextView) findViewById(R.id.page_one_company_p_count);
        linear_intro2 = (LinearLayout) findViewById(R.id.page_one_company_linear_intro_company);
        linear__activity2 = (LinearLayout) findViewById(R.id.page_one_company_linear_activity2);
        linear_number_sabt = (LinearLayout) findViewById(R.id.page_one_company_linear_number_sabt);
        linear_year = (LinearLayout) findViewById(R.id.page_one_company_linear_year);
        linear_website = (LinearLayout) findViewById(R.id.page_one_company_linear_website);
        linear_phones = (LinearLayout) findViewById(R.id.page_one_company_linear_phones);
        linear_fax = (LinearLayout) findViewById(R.id.page_one_company_linear_tax);
        linear_p_count = (LinearLayout) findViewById(R.id.page_one_company_linear_p_count);
        img_sms = (ImageView) findViewById(R.id.page_one_product_imageView__sms);
        img_call = (ImageView) findViewById(R.id.page_one_product_imageView__call);
        img_mail = (ImageView) findViewById(R.id.page_one_product_imageView_connect_costomer);
        txt_resume = (TextView) findViewById(R.id.page_one_product_txtview_resume);
        txt_title_resume = (TextView) findViewById(R.id.page_one_product_txtview_title_resume);
        linear__resume = (LinearLayout) findViewById(R.id.page_one_product_linear_resume);
        linear_show = (LinearLayout) findViewById(R.id.page_one_company_show);
        linear_show_2 = (LinearLayout) findViewById(R.id.page_one_linear_show);
        layout_erorr = (LinearLayout) findViewById(R.id.page_one_company_linear_reload);
        txt_error = (TextView) findViewById(R.id.page_one_company_txtviwe_reload);

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar2 = (ProgressBar) findViewById(R.id.progressBar2);
        // Both bars are tinted green by multiplying their indeterminate drawable; only progressbar
        // starts visible, covering the first load.
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);
        linear_show.setVisibility(View.GONE);
        linear_show_2.setVisibility(View.GONE);
        // restart the app after a call ends
        phoneStateListener = new MyPhoneListener();
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is registered once per onCreate and fires for every call state change until
        // onDestroy unregisters it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        // The adapter starts empty and grows through addData as product pages arrive.
        horizontalAdapter = new HorizontalAdapter(new ArrayList<Data_product>(), getApplication());
        // The third argument, reverseLayout true, lays the items out from the end, so the first
        // product sits at the far edge and the list scrolls toward its start.
        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // The listener calls onLoadMore with its own page counter; limited_page becomes page + 1,
        // so page 1 requests product page 2, and the spinner is skipped only when page is 0.
        scrollListener = new EndlessRecyclerViewScrollListener(horizontalLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                limited_page = page + 1;
                if (limited_page != 1) {
                    progressbar2.setVisibility(View.VISIBLE);
                }
                // The count check compares text: with p_count "12" and 12 items loaded,
                // "12".equals("12") hides the spinner, though a request still goes out if no other
                // is in flight.
                if (db_p_count.equals("" + totalItemsCount)) {
                    progressbar2.setVisibility(View.GONE);
                }
                //10. ارسال درخواست جدید
                if (check_connect_product_of_company) {
                    connection_info_product_of_company();
                }

            }
        };
        horizontal_recycler_view.addOnScrollListener(scrollListener);

        // Starts both requests, or shows the offline dialog when no network is active.
        check_connect();

        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                intent = new Intent(Page_one_company.this, Form_mail.class);
                // The mail form gets the company name and id as strings, plus the "xx" extra with
                // value "2" as the code sets it.
                intent.putExtra("putextra_name_company", "" + db_name);
                intent.putExtra("putextra_id_company", "" + putextra_id_company);
                intent.putExtra("xx", "2");
                startActivity(intent);
            }
        });
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; the catch covers a device with no activity for the
                    // intent.
                    String uri = "tel:" + db_mobile;
                    Intent dialIntent =
                            new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An sms: URI with ACTION_VIEW opens a messaging app addressed to db_mobile with
                // an empty body.
                Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("sms:" + db_mobile));
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
            }
        });
        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a company request is in flight. A retry replaces the
                // scroll listener with one on horizontalLayoutManager, which the error handlers
                // replaced, then runs check_connect again.
                if (check_connect_info_company) {
                    // The old listener is removed before the new one is added so only one listener
                    // triggers page loads after the retry.
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar2.setVisibility(View.GONE);
                    horizontal_recycler_view.removeOnScrollListener(scrollListener);
                    scrollListener = new EndlessRecyclerViewScrollListener(horizontalLayoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            limited_page = page + 1;
                            if (limited_page != 1) {
                                progressbar2.setVisibility(View.VISIBLE);
                            }
                            if (db_p_count.equals("" + totalItemsCount)) {
                                progressbar2.setVisibility(View.GONE);
                            }
                            if (check_connect_product_of_company) {
                                connection_info_product_of_company();
                                Toast.makeText(Page_one_company.this, "page" + page, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    horizontal_recycler_view.addOnScrollListener(scrollListener);
                    check_connect();
                }

            }
        });
        // Images are cached both in memory and on disk, and the bundled logo shows while an image
        // loads and when it fails.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .build();

        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; the weak memory cache
        // lets the garbage collector reclaim bitmaps under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);
        // The logo thumbnail URL is built from the company id; success sets the loaded bitmap, and
        // failure decodes the bundled logo directly into img_logo.
        imageLoader.loadImage("https://www.market-portal.example/userupload/images/company-" + putextra_id_company + "-thumb", options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                img_logo.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap bm = (BitmapFactory.decodeResource(getResources(), R.drawable.logobbk));
                img_logo.setImageBitmap(bm);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so queued requests are not processed
        // after the activity is gone; the queue is null if no request was ever sent.
        if (queue != null) queue.stop();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Checks only that an active network exists; whether the server can be reached is learned
     * later from the request callbacks.
     */
    public void check_connect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network means the device has no connection, so the loading bar is hidden
        // and a two-button dialog offers a retry or leaving the app.
        if (!(activeNetInfo != null)) {
            progressbar.setVisibility(View.GONE);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Page_one_company.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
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
                    // The retry dismisses this dialog and checks again, which creates a new dialog
                    // if the device is still offline.
                    alertdialog_check_connection.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user to the home screen; this activity is not finished and stays
                    // in its task.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            // Not cancelable, so the back key and outside touches cannot dismiss it and one of the
            // two buttons must be used.
            alertdialog_check_connection.setCancelable(false);
        } else {
            // Both requests are queued together and finish independently, in either order.
            connection_info_one_company();
            connection_info_product_of_company();
        }
    }

    public void connection_info_one_company() {
        // Marks the details request as in flight so a retry tap is ignored until this request
        // ends.
        check_connect_info_company = false;
        layout_erorr.setVisibility(View.GONE);
        // Creates the queue on first use; the product request shares the same queue.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The company id and the key go into the query string of a GET with no body.
        String url = "https://www.market-portal.example/webservice/company?id=" + putextra_id_company + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is printed to text and parsed again into a new object before
                    // the "Android" array is read from it.
                    JSONObject jobject1 = new JSONObject(response + "");
                    JSONArray jarray = jobject1.getJSONArray("Android");
                    // Only the first element is used; an empty array makes getJSONObject throw,
                    // which lands in the catch below.
                    JSONObject jobject2 = jarray.getJSONObject(0);
                    // JSONObject.get throws JSONException for a missing key, so one absent field
                    // abandons the whole update: the content stays hidden and the catch shows the
                    // error panel. A JSON null arrives as the text "null", which the blank checks
                    // below do not treat as empty.
                    db_name = "" + jobject2.get("name");
                    db_joinery = "" + jobject2.get("joinery");
                    db_p1_name = "" + jobject2.get("p1_name");
                    db_activity = "" + jobject2.get("activity");
                    db_activity2 = "" + jobject2.get("activity2");
                    db_number_sabt = "" + jobject2.get("number");
                    db_year = "" + jobject2.get("year");
                    db_website = "" + jobject2.get("website");
                    db_phones = "" + jobject2.get("phones");
                    db_mobile = "" + jobject2.get("mobile");
                    db_fax = "" + jobject2.get("fax");
                    db_p_count = "" + jobject2.get("p_count");
                    db_resume = "" + jobject2.get("resume");
                    db_medal = "" + jobject2.get("medal");

                    txt_name_company.setText(db_name);
                    putextra_name_company = db_name;
                    // Each header line pairs a grey bold label with the value in a darker colour,
                    // rendered through Html.fromHtml.
                    String text_joinery = " <font color=#ababab><b> نام تجاری:</b></font>" + "<font color=#414141>" + db_joinery + "</font>";
                    String text_p1_name = " <font color=#ababab><b> مدیر عامل:</b></font>" + "<font color=#414141>" + db_p1_name + "</font>";
                    String text_activity = " <font color=#ababab><b> زمینه فعالیت:</b></font>" + "<font color=#414141>" + db_activity + "</font>";
                    txt_joinery_company.setText(Html.fromHtml(text_joinery));
                    txt_p1_name.setText(Html.fromHtml(text_p1_name));
                    txt_activity.setText(Html.fromHtml(text_activity));
                    txt_activity2.setText(db_activity2);
                    txt_number_sabt.setText(db_number_sabt);
                    txt_year.setText(db_year);
                    txt_website.setText(db_website);
                    txt_phones.setText(db_phones);
                    txt_fax.setText(db_fax);
                    txt_p_count.setText(db_p_count);
                    txt_title_resume.setText("آشنایی با " + db_name);
                    txt_resume.setText(db_resume);

                    // Only the three exact lowercase values change the image; any other value
                    // leaves the medal image as the layout set it.
                    if (db_medal.equals("bronze")) {
                        img_medal.setImageDrawable(getResources().getDrawable(R.drawable.bronze));
                    } else if (db_medal.equals("silver")) {
                        img_medal.setImageDrawable(getResources().getDrawable(R.drawable.silver));
                    } else if (db_medal.equals("gold")) {
                        img_medal.setImageDrawable(getResources().getDrawable(R.drawable.gold));
                    }
                    //-----------empty or not-----
                    if (db_joinery.trim().length() == 0) {
                        txt_joinery_company.setVisibility(View.GONE);
                    }
                    if (db_p1_name.trim().length() == 0) {
                        txt_p1_name.setVisibility(View.GONE);
                    }
                    if (db_activity.trim().length() == 0) {
                        txt_activity.setVisibility(View.GONE);
                    }
                    // The intro section is hidden only when all seven values are blank; for
                    // example, with only the website filled, the section stays and just the
                    // website row shows.
                    boolean activity2_empty = (db_activity2.trim().length() == 0);
                    boolean number_sabt_empty = (db_number_sabt.trim().length() == 0);
                    boolean year_empty = (db_year.trim().length() == 0);
                    boolean website_empty = (db_website.trim().length() == 0);
                    boolean phones_empty = (db_phones.trim().length() == 0);
                    boolean fax_empty = (db_fax.trim().length() == 0);
                    boolean p_count_empty = (db_p_count.trim().length() == 0);
                    boolean intro_empty = activity2_empty & number_sabt_empty & year_empty & website_empty & phones_empty & fax_empty & p_count_empty;
                    if (intro_empty) {
                        linear_intro2.setVisibility(View.GONE);
                    }
                    // Rows are only ever set to GONE here, never back to VISIBLE, so a row hidden
                    // once stays hidden for the life of the activity.
                    if (db_activity2.trim().length() == 0) {
                        linear__activity2.setVisibility(View.GONE);
                    }
                    if (db_number_sabt.trim().length() == 0) {
                        linear_number_sabt.setVisibility(View.GONE);
                    }
                    if (db_year.trim().length() == 0) {
                        linear_year.setVisibility(View.GONE);
                    }
                    if (db_website.trim().length() == 0) {
                        linear_website.setVisibility(View.GONE);
                    }
                    if (db_phones.trim().length() == 0) {
                        linear_phones.setVisibility(View.GONE);
                    }
                    if (db_fax.trim().length() == 0) {
                        linear_fax.setVisibility(View.GONE);
                    }
                    if (db_p_count.trim().length() == 0) {
                        linear_p_count.setVisibility(View.GONE);
                    }
                    if (db_resume.trim().length() == 0) {
                        linear__resume.setVisibility(View.GONE);
                    }
                    // The content is revealed only after every field has been set, so the user
                    // never sees a half-filled page.
                    progressbar.setVisibility(View.GONE);
                    linear_show.setVisibility(View.VISIBLE);
                    linear_show_2.setVisibility(View.VISIBLE);

                    check_connect_info_company = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                    limited_page = 1;
                    horizontalAdapter = new HorizontalAdapter(new ArrayList<Data_product>(), getApplication());
                    horizontal_recycler_view.setAdapter(horizontalAdapter);
                    check_connect_info_company = true;
                    progressbar.setVisibility(View.GONE);
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server failure resets paging and installs an empty adapter with a
                // new, non-reversed layout manager, which the retry's scroll listener then uses.
                limited_page = 1;
                horizontalAdapter = new HorizontalAdapter(new ArrayList<Data_product>(), getApplication());
                horizontalLayoutManager = new LinearLayoutManager(Page_one_company.this, LinearLayoutManager.HORIZONTAL, false);
                horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
                horizontal_recycler_view.setAdapter(horizontalAdapter);

                check_connect_info_company = true;
                progressbar.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                linear_show.setVisibility(View.GONE);
                linear_show_2.setVisibility(View.GONE);
                // Every branch sets the same text; an error type not listed here still leaves the
                // panel visible from the lines above, with whatever text txt_error already held.
                if (volleyError instanceof NetworkError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ServerError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof AuthFailureError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ParseError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof NoConnectionError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof TimeoutError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }


            }
        });
        // Volley runs the request off the main thread and delivers the response or error back on
        // the main thread, so the view changes in the callbacks are allowed.
        queue.add(getRequest);
    }

    public void connection_info_product_of_company() {
        // Marks a product request as in flight so onLoadMore sends no further page until this one
        // ends.
        check_connect_product_of_company = false;
        layout_erorr.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The page parameter is limited_page as it stands when the request is built, so later
        // changes to it do not affect this request.
        String url = "https://www.market-portal.example/webservice/products?cid=" + putextra_id_company + "&page=" + limited_page + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jobject = new JSONObject(response + "");
                    JSONArray jarray = jobject.getJSONArray("Android");
                    // A page with zero items gives an empty list, which appends nothing and only
                    // hides the paging spinner.
                    count_product_of_company = jarray.length();
                    list_product_of_company = new ArrayList<>();
                    for (int x = 0; x < count_product_of_company; x++) {
                        JSONObject jobject2 = jarray.getJSONObject(x);
                        db_product_id = "" + jobject2.get("id");
                        db_product_title = "" + jobject2.get("title");
                        db_product_price = "" + jobject2.get("price");
                        db_product_fild1 = "" + jobject2.get("field1");
                        Data_product data_production = new Data_product();
                        data_production.setId(db_product_id);
                        data_production.setTitle(db_product_title);
                        data_production.setPrice(db_product_price);
                        data_production.setField1(db_product_fild1);
                        // Each product's image URL is built from its id rather than read from the
                        // response.
                        data_production.setImg_product("https://www.market-portal.example/productimage-" + db_product_id + "-thumb.jpg");
                        list_product_of_company.add(data_production);
                    }
                    // The flag is freed before the adapter is updated, so the next scroll can
                    // request the following page.
                    check_connect_product_of_company = true;
                    // addData appends without notifying, so notifyDataSetChanged is needed for the
                    // new rows to appear.
                    horizontalAdapter.addData(list_product_of_company);
                    horizontalAdapter.notifyDataSetChanged();
                    progressbar2.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    check_connect_product_of_company = true;
                    progressbar.setVisibility(View.GONE);
                    progressbar2.setVisibility(View.GONE);
                    linear_show.setVisibility(View.GONE);
                    linear_show_2.setVisibility(View.GONE);
                    limited_page = 1;
                    horizontalAdapter = new HorizontalAdapter(new ArrayList<Data_product>(), getApplication());
                    horizontal_recycler_view.setAdapter(horizontalAdapter);
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The product error path resets the same state as the details error path, so
                // either failure leaves the page in one retryable state.
                check_connect_product_of_company = true;
                progressbar.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                linear_show.setVisibility(View.GONE);
                linear_show_2.setVisibility(View.GONE);
                limited_page = 1;
                horizontalAdapter = new HorizontalAdapter(new ArrayList<Data_product>(), getApplication());
                horizontalLayoutManager = new LinearLayoutManager(Page_one_company.this, LinearLayoutManager.HORIZONTAL, false);
                horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
                horizontal_recycler_view.setAdapter(horizontalAdapter);

                if (volleyError instanceof NetworkError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ServerError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof AuthFailureError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof ParseError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof NoConnectionError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if (volleyError instanceof TimeoutError) {
                    txt_error.setText("خطا در ارتباط با سرور");
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }
        });
        queue.add(getRequest);
    }

    /**
     * Tracks whether a call went off-hook; when the state later returns to idle, it launches the
     * app's entry activity.
     */
    public class MyPhoneListener extends PhoneStateListener {
        private boolean onCall = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // A ringing call alone does not set onCall, so an incoming call that is never
                // answered does not cause a relaunch.
                case TelephonyManager.CALL_STATE_RINGING:
                    // phone ringing...
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // one call exists that is dialing, active, or on hold
                    onCall = true;
                    break;
                // On registration the current state, usually idle, is reported at once; onCall is
                // still false then, so no relaunch happens.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (onCall == true) {
                        // The launch intent targets the package's launcher activity; CLEAR_TOP
                        // finishes the activities above it when it is already in the task.
                        Intent restart = getBaseContext().getPackageManager().
                                getLaunchIntentForPackage(getBaseContext().getPackageName());
                        restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(restart);
                        // Cleared so later idle reports do not launch the app again until another
                        // call goes off-hook.
                        onCall = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //-----product--------
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * The list passed to the constructor is kept and grown in place by addData, so the adapter
         * shares it rather than copying it.
         */
        List<Data_product> _list_product_com;
        Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtview_title;
            public TextView txtview_price;
            ImageView img_product;
            View rowView;

            public MyViewHolder(View view) {
                super(view);
                rowView = view;
                img_product = (ImageView) view.findViewById(R.id.item_list_imageView_product);
                txtview_title = (TextView) view.findViewById(R.id.item_list_txtview_title);
                txtview_price = (TextView) view.findViewById(R.id.item_list_txtview_price);

            }
        }

        /**
         * Appends to the end of the list; the caller must notify the adapter afterwards.
         */
        public void addData(List<Data_product> list_product) {
            _list_product_com.addAll(list_product);
        }

        public HorizontalAdapter(List<Data_product> list_product_com, Context context) {
            this._list_product_com = list_product_com;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is passed so the row's layout parameters are resolved.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rcy_page_one_company, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Titles longer than 26 characters are cut to their first 26 and given ".."; a
            // 30-character title shows as 28 characters.
            String title = _list_product_com.get(position).getTitle() + "";
            if (title.length() > 26) {
                holder.txtview_title.setText(title.substring(0, 26) + "..");
            } else {
                holder.txtview_title.setText(_list_product_com.get(position).getTitle());
            }
            holder.txtview_price.setText(_list_product_com.get(position).getPrice());
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.drawable.logobbk)
                    .showImageOnLoading(R.drawable.logobbk).build();
            // The image loads asynchronously into the recycled row's ImageView, showing the
            // bundled logo while loading and on failure.
            imageLoader.displayImage(_list_product_com.get(position).getImg_product(), holder.img_product, options);
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
            ImageLoader.getInstance().init(config);
            // The position is captured when the row is bound, and the click passes that product's
            // id, title, price and field1 as string extras to the product page.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    intent = new Intent(Page_one_company.this, Page_one_products.class);
                    intent.putExtra("id_product", "" + _list_product_com.get(position).getId());
                    intent.putExtra("name_product", "" + _list_product_com.get(position).getTitle());
                    intent.putExtra("price_product", "" + _list_product_com.get(position).getPrice());
                    intent.putExtra("fild1_product", "" + _list_product_com.get(position).getField1());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count follows the shared list, so it only changes after addData and a
            // notify.
            return _list_product_com.size();
        }
    }


    /**
     * Reads the login state from Splash_screen.sp and binds the drawer items. The listeners
     * capture is_Login when this runs, so the menu reflects a login or logout only after slidmenu
     * runs again, which happens on each tap of img_slide and after a logout from this menu.
     */
    private void slidmenu() {
        final TextView request_rigester = (TextView) findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = (TextView) findViewById(R.id.slidemenu_textView_syggestion);
        final TextView add = (TextView) findViewById(R.id.slidemenu_textView_add);
        TextView like = (TextView) findViewById(R.id.slidemenu_textView_like);
        final TextView accunt = (TextView) findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = (TextView) findViewById(R.id.slidemenu_textView_about_us);
        final TextView inter_exit = (TextView) findViewById(R.id.slidemenu_textView_inter_exit);
        final TextView box_massage = (TextView) findViewById(R.id.slidemenu_textView_box_massage);
        TextView insta = (TextView) findViewById(R.id.slidemenu_textView_insta);
        TextView site = (TextView) findViewById(R.id.slidemenu_textView_site);
        TextView telegram = (TextView) findViewById(R.id.slidemenu_textView_telegram);

        final TextView name = (TextView) findViewById(R.id.Name);

        // Both values use "false" as the default, so an absent key reads the same as a logged-out
        // state.
        final String is_Login = Splash_screen.sp.getString("Login", "false");
        final String is_name = Splash_screen.sp.getString("sp_name_user", "false");

        // The header name is set only when a name is stored; otherwise the view keeps the text it
        // already had.
        if (!is_name.equals("false")) {
            name.setText("" + is_name);
        }
        // Items that need a login are greyed out when logged out; a value other than "true" or
        // "false" leaves the colours and texts as the layout set them.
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

        // When logged in, the message box fragment is added over maind_frame with a back-stack
        // entry, so the back key removes it.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_Login.equals("false")) {
                    Toast.makeText(Page_one_company.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawer(Gravity.RIGHT);
                    Fragment FR = new MessageBoxFragment();
                    android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(R.id.maind_frame, FR).addToBackStack("x").commit();
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, tapping this item does nothing.
                if (is_Login.equals("false")) {
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_company.this, Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);
                }
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.instagram.com/example_account/";
                // A non-blank "instagram" value from Pageone.seting replaces the built-in profile
                // URL.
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
                String url = "https://www.market-portal.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_channel";
                // A non-blank "telegram" value from Pageone.seting replaces the built-in channel
                // URL.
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
                // The drawer is toggled first, and both login branches below then close it.
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if (is_Login.equals("false")) {
                    Intent intent = new Intent(Page_one_company.this, Login.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawers();
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Page_one_company.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);
                    TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setText("خیر ");
                    txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");
                    txt_ok.setText("بله ");
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logging out writes "false" to all six stored keys, the same value
                            // that means "absent" elsewhere, and commit writes them synchronously
                            // before the menu is rebuilt.
                            alertdialog_exit_profile.dismiss();
                            SharedPreferences.Editor spe = Splash_screen.sp.edit();
                            spe.putString("Login", "false");
                            spe.putString("sp_uid", "false");
                            spe.putString("sp_username", "false");
                            spe.putString("sp_ul", "false");
                            spe.putString("sp_name_user", "false");
                            spe.putString("sp_MDU", "false");
                            spe.commit();
                            Toast.makeText(Page_one_company.this, "خروج با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // Rebuilding the menu binds new listeners that capture the logged-out
                            // state, so the item colours and actions change at once.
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
                    // Not cancelable, so the user must choose yes or no.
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
                // Any value other than "true" opens registration instead of the profile.
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_company.this, Profile.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(Page_one_company.this, pre_rigester.class);
                    startActivity(intent);
                }
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_one_company.this, About_us.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();

            }
        });
        // Request registration is allowed only when logged in; otherwise a toast asks the user to
        // log in.
        request_rigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                    Toast.makeText(Page_one_company.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Page_one_company.this, Free_request.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
            }
        });
        // Opens the favourites page whether or not the user is logged in.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Page_one_company.this, Faivorit.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });
    }
}
