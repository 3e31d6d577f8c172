/*
 * Shows one buy/sell listing, fetched by the id passed as the intent extra putextra_id, beside a
 * right-side drawer menu whose items follow the stored login state. onCreate binds views, hides
 * the content, wires the contact buttons, starts the image download and ends with check_connect,
 * which either shows a no-network dialog or calls connection_info_productbuy_sell. A successful
 * response fills the db_* fields and text views, then reveals the content; a failure shows a
 * reload panel that repeats the request. The SMS, mail and dial buttons read the db_* values last
 * stored, and check_connect_info_product_buy_sell blocks a second request while one is pending.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Single-screen activity: every view reference below is bound once in onCreate, and the response
 * and click callbacks all run on the main thread, so they share these fields without locking.
 */
public class Pageone_buy_sell extends AppCompatActivity{
    /**
     * Holds the SMS, mail and call buttons; kept hidden until a response has filled the db_*
     * values those buttons read.
     */
    LinearLayout linear_connect_show;
    /**
     * layout_erorr is the reload panel shown after any failed request, and clicking it retries;
     * linear_show holds the listing content and starts hidden.
     */
    LinearLayout layout_erorr ,linear_show;

    /**
     * Drawer whose right-hand side holds the menu built by slidmenu; several menu items and the
     * slide icon open or close it.
     */
    DrawerLayout mydrawerlayout;

    LinearLayout ttt;


    ImageView img_sms,img_mail,img_call,img_product_buy_sell,img_special,img_slide;
    TextView txt_title,txt_cat_title,txt_update_date,txt_Visit_rate,txt_expire_date,txt_user_name,txt_activity,txt_location,txt_tel,txt_web,txt_tag;
    CardView CardView_intro_adder,CardView_context;
     TextView txt_filde1,txt_filde2,txt_filde3,txt_filde4,txt_filde5,txt_filde6,txt_filde7,txt_filde8,txt_content,txt_error;
    /**
     * The db_* strings hold the raw values from the last successful response and stay null until
     * one arrives. The str_title_fildN and str_fildN pairs hold the label and value split out of
     * each fieldN string.
     */
    String db_id,db_title,db_special,db_cat_title,db_up_date,db_expire_date,db_Visit_rate,db_fild1,db_fild2,db_fild3,db_fild4,db_fild5,db_fild6,db_fild7,db_fild8,
            db_user_name,db_activity,db_tel,db_location,db_web,db_tags,db_context,str_title_fild1,str_fild1,db_mobile,
            str_title_fild2,str_title_fild3,str_title_fild4,str_title_fild5,str_title_fild6,str_title_fild7,str_title_fild8,
            str_fild2,str_fild3,str_fild4,str_fild5,str_fild6,str_fild7,str_fild8,
            putextra_id;
    /**
     * True while no listing request is pending. connection_info_productbuy_sell sets it false and
     * every outcome (success, JSON failure, network error) sets it back to true, so reload clicks
     * during a request are ignored.
     */
    boolean check_connect_info_product_buy_sell=true;
    /**
     * Null until the first request; created lazily so repeated retries reuse one queue.
     */
    RequestQueue queue;
    /**
     * progressbar covers the listing request and progressBar_img covers the image download; they
     * are hidden independently because the two finish in either order.
     */
    ProgressBar progressbar,progressBar_img;

    /**
     * Display options built in onCreate and used both as the loader's defaults and for the single
     * listing image.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader ;
    /**
     * Kept in fields so the dialog's own button listeners, created before the dialog exists, can
     * dismiss it later.
     */
    AlertDialog alertdialog_check_connection;
    AlertDialog alertdialog_exit_profile;
    RelativeLayout layot_img;
    AppBarLayout appbarlayout;





    /**
     * Wrapping the base context with Calligraphy lets its font settings apply to every view this
     * activity inflates; it must happen here, before setContentView runs.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    /**
     * The order matters: the layout is set before any findViewById, the content is hidden before
     * data can arrive, and check_connect runs last so every view and listener is ready when a
     * response is delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageone_buy_sell);


        // The layout supplies its own Toolbar, so the theme's action bar is hidden to avoid
        // showing two bars.
        getSupportActionBar().hide();




        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // the system bar backgrounds and the translucent-status flag is cleared, hence the two
        // flag calls first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }
        img_slide =(ImageView) findViewById(R.id.product_page_imageView_slide);
        mydrawerlayout =(DrawerLayout)findViewById(R.id.activity_page_one_products);
        img_special = (ImageView) findViewById(R.id.page_buy_sell_imageView_medal);
        txt_title = (TextView) findViewById(R.id.page_buy_sell_textView_name_product);
        txt_cat_title =(TextView) findViewById(R.id.page_buy_sell_textView_group);
        txt_update_date = (TextView) findViewById(R.id.page_buy_sell_textView_up_date );
        txt_expire_date = (TextView) findViewById(R.id.page_buy_sell_textView_expire_date );
        txt_Visit_rate = (TextView) findViewById(R.id.page_buy_sell_textView_Visit_rate );
        txt_user_name = (TextView) findViewById(R.id.pageone_buy_sell_textView_name_ader );
        txt_activity = (TextView) findViewById(R.id.pageone_buy_sell_textView_ader_activity );
        txt_tel = (TextView) findViewById(R.id.pageone_buy_sell_textView_ader_phon );
        txt_location = (TextView) findViewById(R.id.pageone_buy_sell_textView_ader_position );
        txt_web = (TextView) findViewById(R.id.pageone_buy_sell_textView_ader_web );
        txt_tag= (TextView) findViewById(R.id.pageone_buy_sell_textView_ader_tag );
        CardView_intro_adder = (CardView) findViewById(R.id.pageone_buy_sell_CardView_intro_adder );
        txt_filde1= (TextView) findViewById(R.id.pageone_buy_sell_textView_field1);
        txt_filde2= (TextView) findViewById(R.id.pageone_buy_sell_textView_field2);
        txt_filde3= (TextView) findViewById(R.id.pageone_buy_sell_textView_field3);
        txt_filde4= (TextView) findViewById(R.id.pageone_buy_sell_textView_field4);
        txt_filde5= (TextView) findViewById(R.id.pageone_buy_sell_textView_field5);
        txt_filde6= (TextView) findViewById(R.id.pageone_buy_sell_textView_field6);
        txt_filde7= (TextView) findViewById(R.id.pageone_buy_sell_textView_field7);
        txt_filde8= (TextView) findViewById(R.id.pageone_buy_sell_textView_field8);
        txt_content =(TextView) findViewById(R.id.page_one_product_txtview_resume);
        CardView_context =(CardView)findViewById(R.id.page_one_product_cardview_resume);
        img_sms = (ImageView) findViewById(R.id.page_one_buy_sell_imageView__sms);
        img_mail = (ImageView) findViewById(R.id.page_one__buy_sell_imageView_connect_costomer);
        img_call = (ImageView) findViewById(R.id.page_one_buy_sell_imageView__call);
        ttt=(LinearLayout) findViewById(R.id.ttt);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        // Indeterminate mode because the request gives no progress; MULTIPLY tints the spinner's
        // drawable green.
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        // Shown from the start because check_connect, called at the end of onCreate, usually
        // begins the request straight away.
        progressbar.setVisibility(View.VISIBLE);
        progressBar_img = (ProgressBar) findViewById(R.id.progressBar11);
        progressBar_img.setIndeterminate(true);
        progressBar_img.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        layout_erorr=(LinearLayout)findViewById(R.id.pageone_buy_sell_linear_reload) ;
        linear_show=(LinearLayout)findViewById(R.id.linear_show) ;
        linear_connect_show=(LinearLayout) findViewById(R.id.page_one_buy_sell_linear_connect);
        layot_img = (RelativeLayout)findViewById(R.id.layot_img);
        txt_error=(TextView)findViewById(R.id.page_one_products_txtviwe_reload);
        img_product_buy_sell = (ImageView)findViewById(R.id.expandedImage);
        appbarlayout =(AppBarLayout)findViewById(R.id.app_bar_layout);

     ////getextra////
        putextra_id=getIntent().getExtras().getString("putextra_id");
        // Content, contact bar and app bar stay hidden until the response has filled them, so the
        // user never sees empty labels.
        linear_show.setVisibility(View.GONE);
        linear_connect_show.setVisibility(View.GONE);
        appbarlayout.setVisibility(View.GONE);
////////////icon slide/////////
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);



        // Toggles the right-hand drawer, then rebuilds the menu so its labels and listeners
        // reflect the current stored login state, which may have changed in another screen since
        // the last build.
        img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mydrawerlayout.isDrawerOpen(Gravity.RIGHT))
                {
                    mydrawerlayout.closeDrawers();
                }
                else
                {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                slidmenu();
            }
        });
        // Builds the menu once at start so it is usable even before the slide icon is clicked.
        slidmenu();
        img_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the messaging app addressed to the mobile number from the response; the
                // empty sms_body gives an empty draft.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+db_mobile));
                intent.putExtra("sms_body", "");
                startActivity(intent);

            }
        });
        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the listing title and id to the mail form; the "" + concatenation turns a
                // null field into the text "null" instead of throwing.
                Intent intent = new Intent(Pageone_buy_sell.this, Form_mail_buy_sell.class);
                intent.putExtra("putextra_title", "" + db_title);
                intent.putExtra("putextra_id", "" + db_id);
                startActivity(intent);

            }
        });
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. The catch covers startActivity failing, for example when
                // no app handles the tel: address, and tells the user with a toast.
                try {
                    String uri = "tel:" + db_tel;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(intent);
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(), "Your call has failed...",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }

            }
        });

        // Retries only when no request is pending; the flag check prevents piling up duplicate
        // requests from repeated taps.
        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check_connect_info_product_buy_sell) {
                    progressbar.setVisibility(View.VISIBLE);
                    connection_info_productbuy_sell();

                }
            }
        });








        // Recolours the toolbar as the app bar scrolls. verticalOffset runs from 0 (expanded) down
        // to minus the total scroll range (collapsed).
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Lazily cached on the first callback, because the range is only known once the layout
            // has been measured.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(Pageone_buy_sell.this, R.color.dot_light_screen1));
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Example: with a range of 300, an offset of -300 gives 0, so the bar is fully
                // collapsed and the toolbar is solid. Any other offset, such as -120, takes the
                // else branch and sets the drawable's alpha to 40 of 255, leaving the toolbar
                // mostly see-through over the image.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(Pageone_buy_sell.this, R.color.dot_light_screen1));

                } else {
                    toolbar.setBackgroundColor(ContextCompat.getColor(Pageone_buy_sell.this, R.color.dot_light_screen1));
                    toolbar.getBackground().setAlpha(40);
                }
            }
        });
///set imag/////

        imageLoader= ImageLoader.getInstance();
        // Disc and memory caching let a revisit show the image without a new download; EXACTLY
        // scales the bitmap to the target size.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // The disc cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; the weak memory cache
        // lets cached bitmaps be reclaimed under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();


        // imageLoader was taken from getInstance before this, but it is the same singleton, so
        // initialising here also prepares that reference before loadImage is called.
        ImageLoader.getInstance().init(config);
        // The image address is built from the listing id, so this download runs in parallel with
        // the JSON request and finishes independently of it.
        imageLoader.loadImage("https://www.market-app.example/userupload/images/request-" + putextra_id, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Success shows the bitmap and hides only the image spinner; the listing spinner
                // belongs to the other request.
                img_product_buy_sell.setImageBitmap(loadedImage);
                progressBar_img.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure a gray placeholder is set, the image container is hidden, and the
                // toolbar and app bar get a solid colour, because there is no picture behind them
                // for the translucent toolbar to sit on.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.gray);
                img_product_buy_sell.setImageBitmap(bm);
                layot_img.setVisibility(View.GONE);
                progressBar_img.setVisibility(View.GONE);
                toolbar.setBackgroundColor(Color.parseColor("#004004"));
                appbarlayout.setBackgroundColor(Color.parseColor("#004004"));


            }
        });
        // Started last, once all views and listeners exist, because it may immediately issue the
        // request whose callbacks use them.
        check_connect();
    }//end onCreat/////

    ////// conect to internet/////////
    public void check_connect() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            // Hidden because no request is being made while the dialog is up.
            progressbar.setVisibility(View.GONE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pageone_buy_sell.this);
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
                    // Retry dismisses this dialog and re-runs the whole check, which either builds
                    // a fresh dialog or starts the request.
                    alertdialog_check_connection.dismiss();
                    check_connect();

                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit sends the user to the home screen; the activity is not finished, it
                    // only goes to the background.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });

            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            // Non-cancelable, so back or an outside tap cannot dismiss the dialog; the only ways
            // out are its two buttons.
            alertdialog_check_connection.setCancelable(false);

        } else {
            connection_info_productbuy_sell();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a request has been made, hence the null check; stopping it
        // halts the dispatcher threads Volley created.
        if (queue != null) queue.stop();
    }

    //// conect to internet/////////

    public void connection_info_productbuy_sell() {
        check_connect_info_product_buy_sell=false;
        layout_erorr.setVisibility(View.GONE);
        // One request queue serves every call; it is stopped at destroy.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.market-app.example/webservice/request?id=" + putextra_id + "&KEY=YOUR_API_KEY";

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,


                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject obj = null;

                        try {
                            // Re-parses the already parsed response from its string form; the
                            // result holds the same content.
                            obj = new JSONObject(response + "");

                            // The reply must be an object with an "Android" array; only its first
                            // element is used. A missing key or an empty array throws
                            // JSONException and falls into the catch below.
                            JSONArray jsonArray = obj.getJSONArray("Android");


                            JSONObject jobject2 = jsonArray.getJSONObject(0);
                            // get throws when a key is absent, so all 23 keys read here must
                            // exist, or the whole fill stops and the error panel appears. Values
                            // of any JSON type become strings through + "", so a numeric hits of
                            // 12 becomes "12", and a JSON null becomes "null".
                            db_id = jobject2.get("id") + "";
                            db_title = jobject2.get("title") + "";
                            db_special = jobject2.get("special") + "";
                            db_cat_title = jobject2.get("cat_title") + "";
                            db_up_date = jobject2.get("up_date") + "";
                            db_expire_date = jobject2.get("expire_date") + "";
                            db_Visit_rate = jobject2.get("hits") + "";
                            db_fild1 = jobject2.get("field1") + "";
                            db_fild2 = jobject2.get("field2") + "";
                            db_fild3 = jobject2.get("field3") + "";
                            db_fild4 = jobject2.get("field4") + "";
                            db_fild5 = jobject2.get("field5") + "";
                            db_fild6 = jobject2.get("field6") + "";
                            db_fild7 = jobject2.get("field7") + "";
                            db_fild8 = jobject2.get("field8") + "";
                            db_user_name = jobject2.get("user_name") + "";
                            db_activity = jobject2.get("activity") + "";
                            db_tel = jobject2.get("tel") + "";
                            db_location = jobject2.get("location") + "";
                            db_web = jobject2.get("url") + "";
                            db_tags = jobject2.get("tags") + "";
                            db_mobile=jobject2.get("mobile") + "";
                            db_context = jobject2.get("content") + "";

                            // Only the exact string "1" keeps the medal visible; any other value
                            // hides it.
                            if (!db_special.equals("1")) {
                                img_special.setVisibility(View.GONE);
                            }

                            // An exact "0" hides the visit line; any other count, such as "12", is
                            // shown between a bold label and a suffix.
                            if (db_Visit_rate.equals("0")) {
                                txt_Visit_rate.setVisibility(View.GONE);
                            } else {
                                String style_hits = " <font color=#ababab><b> بازدید:  </b></font><font color=#414141>" + db_Visit_rate + "</font><font color=#ababab>بار</font>";
                                // fromHtml turns the font tags into coloured, styled text; the
                                // server value is inserted as is, so any markup inside it is
                                // rendered too.
                                txt_Visit_rate.setText(Html.fromHtml(style_hits));
                            }
                            // Category, update date and expiry date are always shown, each as a
                            // gray bold label followed by the value in darker gray.
                            String style_color_cat_title = " <font color=#ababab><b> گروه محصول: </b></font><font color=#414141>" + db_cat_title + "</font>";
                            String style_update_date = " <font color=#ababab><b> تاریخ به روز رسانی: </b></font><font color=#414141>" + db_up_date + "</font>";
                            String style_update_expire_date = " <font color=#ababab><b> تاریخ انقضاء: </b></font><font color=#414141>" + db_expire_date + "</font>";
                            // The title is set as plain text, without HTML styling.
                            txt_title.setText("" + db_title);
                            txt_cat_title.setText(Html.fromHtml(style_color_cat_title));
                            txt_update_date.setText(Html.fromHtml(style_update_date));
                            txt_expire_date.setText(Html.fromHtml(style_update_expire_date));
                            // Each contact row is hidden when its value is empty or only
                            // whitespace, otherwise shown with its label.
                            if (db_user_name.trim().length() == 0) {
                                txt_user_name.setVisibility(View.GONE);
                            } else {
                                String style_user_name = " <font color=#ababab><b> درخواست دهنده:  </b></font><font color=#414141>" + db_user_name + "</font>";
                                txt_user_name.setText(Html.fromHtml(style_user_name));

                            }
                            if (db_activity.trim().length() == 0) {
                                txt_activity.setVisibility(View.GONE);
                            } else {
                                String style_activity = " <font color=#ababab><b> زمینه فعالیت:  </b></font><font color=#414141>" + db_activity + "</font>";
                                txt_activity.setText(Html.fromHtml(style_activity));

                            }
                            if (db_tel.trim().length() == 0) {
                                txt_tel.setVisibility(View.GONE);
                            } else {
                                String style_tel = " <font color=#ababab><b> شماره تماس:   </b></font><font color=#414141>" + db_tel + "</font>";
                                txt_tel.setText(Html.fromHtml(style_tel));
                            }
                            if (db_location.trim().length() == 0) {
                                txt_location.setVisibility(View.GONE);
                            } else {
                                String style_location = " <font color=#ababab><b> منطقه موقعیت : </b></font><font color=#414141>" + db_location + "</font>";
                                txt_location.setText(Html.fromHtml(style_location));
                            }
                            if (db_web.trim().length() == 0) {
                                txt_web.setVisibility(View.GONE);
                            } else {
                                String style_web = " <font color=#ababab><b> وب سایت:  </b></font><font color=#414141>" + db_web + "</font>";
                                txt_web.setText(Html.fromHtml(style_web));
                            }
                            if (db_tags.trim().length() == 0) {
                                txt_tag.setVisibility(View.GONE);
                            } else {
                                String style_tag = " <font color=#ababab><b> برچسب ها:  </b></font><font color=#414141>" + db_tags + "</font>";
                                txt_tag.setText(Html.fromHtml(style_tag));
                            }

                            // The whole contact card is hidden only when all six rows are blank;
                            // if any one has text, the card stays and only the blank rows are
                            // gone.
                            if (db_user_name.trim().length() == 0 && db_activity.trim().length() == 0 && db_tel.trim().length() == 0 && db_location.trim().length() == 0 &&
                                    db_web.trim().length() == 0 && db_tags.trim().length() == 0) {

                                CardView_intro_adder.setVisibility(View.GONE);
                            }

                             // Same rule for the description card: blank content hides the whole
                             // card.
                             if(db_context.trim().length()==0){
                                 CardView_context.setVisibility(View.GONE);
                             }else{
                               String  style_context=" <font color=#414141>" +db_context +"</font>";
                                 txt_content.setText(Html.fromHtml(style_context));
                             }
////fild
                            if (db_fild1.trim().length()==0){
                                txt_filde1.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild1="";

                                // Only the first '|' splits: "Weight|2|kg" gives the label
                                // "Weight" and the value "2|kg". A leading '|' as in "|abc" gives
                                // an empty label and the value "abc".
                                for(i=0;i<db_fild1.length();i++){

                                    if(db_fild1.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild1=str_title_fild1+db_fild1.charAt(i);
                                    }
                                }
                                // At this point i is the index of the first '|', so i+1 skips the
                                // separator itself. For "Color|Red", i is 5 and the value is
                                // "Red". With no '|', i is the length and the value is empty.
                                str_fild1=db_fild1.substring(Math.min(i+1,db_fild1.length()),db_fild1.length());
                                String style_fild1=" <font color=#ababab><b>"+str_title_fild1+": </b></font><font color=#414141>" +str_fild1 +"</font>";
                                txt_filde1.setText(Html.fromHtml(style_fild1));

                            }

                            // Field 2 is parsed exactly like field 1 into its own label and value
                            // fields.
                            if (db_fild2.trim().length()==0){
                                txt_filde2.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild2="";

                                for(i=0;i<db_fild2.length();i++){

                                    if(db_fild2.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild2=str_title_fild2+db_fild2.charAt(i);
                                    }
                                }
                                // Example: "Size|" stops the loop with i at 4, so i+1 is 5, equal
                                // to the length, and the value is empty instead of throwing.
                                str_fild2=db_fild2.substring(Math.min(i+1,db_fild2.length()),db_fild2.length());
                                String style_fild2=" <font color=#ababab><b>"+str_title_fild2+": </b></font><font color=#414141>" +str_fild2 +"</font>";
                                txt_filde2.setText(Html.fromHtml(style_fild2));

                            }


                            // Field 3 uses the same first-'|' split as the fields above.
                            if (db_fild3.trim().length()==0){
                                txt_filde3.setVisibility(View.GONE);
                            }else{
                               int i;
                                str_title_fild3="";

                                    for(i=0;i<db_fild3.length();i++){

                                        if(db_fild3.charAt(i)=='|') {
                                            break;
                                        }else{
                                            str_title_fild3=str_title_fild3+db_fild3.charAt(i);
                                        }
                                    }
                                str_fild3=db_fild3.substring(Math.min(i+1,db_fild3.length()),db_fild3.length());
                                String style_fild3=" <font color=#ababab><b>"+str_title_fild3+": </b></font><font color=#414141>" +str_fild3 +"</font>";
                                txt_filde3.setText(Html.fromHtml(style_fild3));

                            }


                            // Field 4: the same split into label and value.
                            if (db_fild4.trim().length()==0){
                                txt_filde4.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild4="";

                                for(i=0;i<db_fild4.length();i++){

                                    if(db_fild4.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild4=str_title_fild4+db_fild4.charAt(i);
                                    }
                                }
                                str_fild4=db_fild4.substring(Math.min(i+1,db_fild4.length()),db_fild4.length());
                                String style_fild4=" <font color=#ababab><b>"+str_title_fild4+": </b></font><font color=#414141>" +str_fild4 +"</font>";
                                txt_filde4.setText(Html.fromHtml(style_fild4));

                            }

                            // Field 5: the same split into label and value.
                            if (db_fild5.trim().length()==0){
                                txt_filde5.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild5="";

                                for(i=0;i<db_fild5.length();i++){

                                    if(db_fild5.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild5=str_title_fild5+db_fild5.charAt(i);
                                    }
                                }
                                str_fild5=db_fild5.substring(Math.min(i+1,db_fild5.length()),db_fild5.length());
                                String style_fild5=" <font color=#ababab><b>"+str_title_fild5+": </b></font><font color=#414141>" +str_fild5 +"</font>";
                                txt_filde5.setText(Html.fromHtml(style_fild5));

                            }

                            // Field 6: the same split into label and value.
                            if (db_fild6.trim().length()==0){
                                txt_filde6.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild6="";

                                for(i=0;i<db_fild6.length();i++){

                                    if(db_fild6.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild6=str_title_fild6+db_fild6.charAt(i);
                                    }
                                }
                                str_fild6=db_fild6.substring(Math.min(i+1,db_fild6.length()),db_fild6.length());
                                String style_fild6=" <font color=#ababab><b>"+str_title_fild6+": </b></font><font color=#414141>" +str_fild6 +"</font>";
                                txt_filde6.setText(Html.fromHtml(style_fild6));

                            }

                            // Field 7: the same split into label and value.
                            if (db_fild7.trim().length()==0){
                                txt_filde7.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild7="";

                                for(i=0;i<db_fild7.length();i++){

                                    if(db_fild7.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild7=str_title_fild7+db_fild7.charAt(i);
                                    }
                                }
                                str_fild7=db_fild7.substring(Math.min(i+1,db_fild7.length()),db_fild7.length());
                                String style_fild7=" <font color=#ababab><b>"+str_title_fild7+": </b></font><font color=#414141>" +str_fild7 +"</font>";
                                txt_filde7.setText(Html.fromHtml(style_fild7));

                            }

                            // Field 8: the same split into label and value.
                            if (db_fild8.trim().length()==0){
                                txt_filde8.setVisibility(View.GONE);
                            }else{
                                int i;
                                str_title_fild8="";

                                for(i=0;i<db_fild8.length();i++){

                                    if(db_fild8.charAt(i)=='|') {
                                        break;
                                    }else{
                                        str_title_fild8=str_title_fild8+db_fild8.charAt(i);
                                    }
                                }
                                str_fild8=db_fild8.substring(Math.min(i+1,db_fild8.length()),db_fild8.length());
                                String style_fild8=" <font color=#ababab><b>"+str_title_fild8+": </b></font><font color=#414141>" +str_fild8 +"</font>";
                                txt_filde8.setText(Html.fromHtml(style_fild8));

                            }

                            // Revealed only after every view has been filled, so the user sees
                            // either the spinner or the complete listing.
                            progressbar.setVisibility(View.GONE);

                            linear_show.setVisibility(View.VISIBLE);
                            linear_connect_show.setVisibility(View.VISIBLE);
                            appbarlayout.setVisibility(View.VISIBLE);

                            // Cleared last, so the reload panel stays inert until the whole fill
                            // has finished.
                            check_connect_info_product_buy_sell = true;


                        } catch (JSONException e) {
                            // A JSON failure shows the reload panel with an error message; the
                            // content views keep whatever visibility they had.
                            e.printStackTrace();
                            check_connect_info_product_buy_sell = true;
                            progressbar.setVisibility(View.GONE);
                            txt_error.setText("خطا در ارتباط با سرور");
                            layout_erorr.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure clears the pending flag so the reload panel can retry, and
                // hides the content, contact bar and app bar so only the panel remains.
                check_connect_info_product_buy_sell = true;
                progressbar.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                linear_show.setVisibility(View.GONE);
                linear_connect_show.setVisibility(View.GONE);


                appbarlayout.setVisibility(View.GONE);


                // Every listed error type shows the same message. NoConnectionError is a subclass
                // of NetworkError, so it matches the first branch. The panel is already visible
                // before these checks, so an unlisted error type still shows it, with whatever
                // text txt_error last held.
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
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        queue.add(getRequest);


    }
///////////start slid menu/////
    private void slidmenu(){

        TextView request_rigester= (TextView) findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = (TextView) findViewById(R.id.slidemenu_textView_syggestion);
        TextView add= (TextView) findViewById(R.id.slidemenu_textView_add);
        TextView like = (TextView) findViewById(R.id.slidemenu_textView_like);
        TextView accunt = (TextView) findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = (TextView) findViewById(R.id.slidemenu_textView_about_us);
        TextView inter_exit = (TextView) findViewById(R.id.slidemenu_textView_inter_exit);
        TextView box_massage = (TextView) findViewById(R.id.slidemenu_textView_box_massage);
        TextView insta = (TextView) findViewById(R.id.slidemenu_textView_insta);
        TextView site = (TextView) findViewById(R.id.slidemenu_textView_site);
        TextView telegram = (TextView) findViewById(R.id.slidemenu_textView_telegram);
        TextView name= (TextView) findViewById(R.id.Name);

        // Login is stored as the strings "true" or "false" and defaults to "false" when absent;
        // any other value matches neither branch below, so the labels keep their layout styling.
        final String is_Login =Splash_screen.sp.getString ("Login","false");
        String is_name=Splash_screen.sp.getString ("sp_name_user","false");
        // "false" is the sentinel for no stored name, so the header keeps its layout text in that
        // case.
        if (!is_name.equals("false")){
            name.setText(""+is_name);
        }
        // When logged out, the items that need an account are grayed out and the account and login
        // entries switch to their sign-up and log-in texts.
        if(is_Login.equals("false")){
            suggestion.setTextColor(Color.parseColor("#ababab"));
            add.setTextColor(Color.parseColor("#ababab"));
            accunt.setTextColor((Color.parseColor("#414141")));
            accunt.setText("ثبت نام");
            inter_exit.setText("ورود به کاربری");
            request_rigester.setTextColor(Color.parseColor("#ababab"));
            box_massage.setTextColor(Color.parseColor("#ababab"));

        }

        // When logged in, every item gets the dark colour, and the account and login entries
        // switch to their profile and log-out texts.
        if(is_Login.equals("true")){
            suggestion.setTextColor(Color.parseColor("#414141"));
            add.setTextColor(Color.parseColor("#414141"));
            accunt.setTextColor((Color.parseColor("#414141")));
            accunt.setText("حساب کاربری");
            inter_exit.setText("خروج از کاربری");
            request_rigester.setTextColor(Color.parseColor("#414141"));
            box_massage.setTextColor(Color.parseColor("#414141"));

        }


        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(is_Login.equals("false")){
                    Toast.makeText(Pageone_buy_sell.this,"لطفا وارد حساب کاربری خود شوید ",Toast.LENGTH_SHORT).show();
                }

                // Logged-in users get the message box as a fragment added over maint_frame; the
                // back-stack entry means back removes it and returns to the listing.
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawer(Gravity.RIGHT);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.maint_frame, new MessageBoxFragment()).addToBackStack("x").commit();
                }

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(is_Login.equals("false")){
                }

                // Only logged-in users reach the add screen; when logged out the click does
                // nothing.
                if (is_Login.equals("true")){
                    Intent intent=new Intent(Pageone_buy_sell.this,Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);

                }

            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url ="https://www.instagram.com/example_market/";
                // A non-blank instagram value in Pageone.seting replaces the default address;
                // otherwise the built-in one is opened.
                if (Pageone.seting.get("instagram").trim().length()!=0){
                    url = ""+Pageone.seting.get("instagram");

                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site item always opens the same fixed address.
                String url = "https://www.market-app.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_market";
                // Same override rule as the instagram item, using the telegram value from
                // Pageone.seting.
                if (Pageone.seting.get("telegram").trim().length()!=0){
                    url = ""+Pageone.seting.get("telegram");

                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });



            // First toggles the drawer, then acts on the captured login state: logged-out users go
            // to Login; logged-in users get a confirmation dialog before logging out.
            inter_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                        mydrawerlayout.closeDrawers();

                    } else {
                        mydrawerlayout.openDrawer(Gravity.RIGHT);

                    }
                    if (is_Login.equals("false")) {
                        Intent intent = new Intent(Pageone_buy_sell.this, Login.class);
                        startActivity(intent);
                        mydrawerlayout.closeDrawers();

                    }

                    if (is_Login.equals("true")) {

                        mydrawerlayout.closeDrawers();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pageone_buy_sell.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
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
                                alertdialog_exit_profile.dismiss();

                                // Logout overwrites all six stored user keys with "false", and
                                // commit writes them synchronously. slidmenu then runs again and
                                // rebinds the menu's labels and listeners to the new state.
                                SharedPreferences.Editor spe = Splash_screen.sp.edit();
                                spe.putString("Login", "false");
                                spe.putString("sp_uid", "false");
                                spe.putString("sp_username", "false");
                                spe.putString("sp_ul", "false");
                                spe.putString("sp_name_user", "false");
                                spe.putString("sp_MDU", "false");
                                spe.commit();
                                Toast.makeText(Pageone_buy_sell.this,"خروج با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                                // Rebuilding the menu is required because the listeners attached
                                // earlier still hold the old login value.
                                slidmenu();

                            }
                        });

                        txt_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining only closes the dialog; nothing stored changes.
                                alertdialog_exit_profile.dismiss();

                            }
                        });
                        // Non-cancelable, so the user must choose yes or no.
                        alertdialog_exit_profile = dialogBuilder.create();
                        alertdialog_exit_profile.show();
                        alertdialog_exit_profile.setCancelable(false);



                    }
                }

            });
             // Toggles the drawer, then opens the profile when logged in or the pre-registration
             // screen otherwise.
             accunt.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                         mydrawerlayout.closeDrawers();
                     } else {
                         mydrawerlayout.openDrawer(Gravity.RIGHT);
                     }
                     if (is_Login.equals("true")) {
                         Intent intent = new Intent(Pageone_buy_sell.this, Profile.class);
                         startActivity(intent);

                     } else {
                         Intent intent = new Intent(Pageone_buy_sell.this, pre_rigester.class);
                         startActivity(intent);

                     }
                 }
             });
             // Opens the about screen regardless of login state.
             about_us.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     Intent intent=new Intent(Pageone_buy_sell.this,About_us.class);
                     startActivity(intent);
                     mydrawerlayout.closeDrawers();

                 }
             });

             request_rigester.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Requests need an account: logged-out users get a toast, logged-in users go
                     // to the request screen.
                     if(is_Login.equals("false")) {
                         Toast.makeText(Pageone_buy_sell.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();

                     }
                     if (is_Login.equals("true")) {
                         Intent intent=new Intent(Pageone_buy_sell.this,Free_request.class);
                         startActivity(intent);
                         mydrawerlayout.closeDrawers();

                     }


                 }
             });
             // The favourites screen opens regardless of login state.
             like.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                      Intent intent=new Intent(Pageone_buy_sell.this,Faivorit.class);
                      startActivity(intent);
                     mydrawerlayout.closeDrawers();

                 }
             });

    }
 }//end class///
