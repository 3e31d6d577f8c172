/*
 * Displays one of the signed-in user's own ads, fetched by id from a web service, and lets the
 * user delete it, open an edit screen or go to payment. onCreate binds the views, wires the
 * buttons, starts the ad image download and ends by calling check_connect. check_connect either
 * asks the user to connect or calls connection_one_add_me, whose listener copies each JSON value
 * into a db_ string field, fills or hides views from them and only then reveals linear_show. The
 * edit and promotion handlers later read db_cat_id, db_special and db_month from those same
 * fields. Deleting goes through a confirm dialog and then connection_delete_one_add on the shared
 * Volley queue, which finishes the activity once a reply parses.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity for a single ad, identified by the putextra_id_add string extra. It keeps the parsed
 * response in many string fields because the click handlers registered in onCreate run later and
 * must read values that arrive only when the load request answers.
 */
public class Page_one_add_me extends AppCompatActivity {

    /**
     * Assigned the current instance in onCreate, so code outside this class has a static handle on
     * the running page.
     */
    public static Activity fa;

    ImageView img_add, img_special;
    CardView CardView_context, CardView_intro_adder, CardView_img, cardview_intro;
    Add_me activity_add_me;
    /**
     * Confirm dialog for deletion. It is kept in a field because its own Yes and No handlers are
     * attached before it is created, and they reach it through this field when tapped.
     */
    AlertDialog alertdialog_delete;

    Button btn_delet, btn_edit, btn_promotion;


    /**
     * Error dialog after a failed delete request, and the no-network dialog. Like the confirm
     * dialog, each is stored so that the buttons inside it can dismiss it.
     */
    AlertDialog alert_dialog_result_delete, alertdialog_check_connection;
    /**
     * Blocking spinner shown between the Yes tap and the delete reply. Each of the three delete
     * callbacks (success, JSON failure, network error) dismisses it.
     */
    ProgressDialog progressDialog_delete;

    TextView txt_content, textView_verify_active, txt_title, txt_cat_title, txt_Visit_rate, txt_update_date, txt_expire_date, txt_filde1, txt_filde2, txt_filde3, txt_filde4, txt_filde5,
            txt_filde6, txt_filde7, txt_filde8, txt_kind_request,
            txt_user_name, txt_activity, txt_tel, txt_location, txt_web, txt_tag, txt_error;

    /**
     * progressbar covers the text load and is hidden when that load succeeds, fails to parse or
     * errors. progressBar11 covers only the image download and is hidden by either image callback,
     * so the two spinners finish independently.
     */
    ProgressBar progressbar, progressBar11;

    /**
     * layout_erorr is the tap-to-retry panel, with txt_error as its message. linear_show wraps all
     * ad content and stays GONE until a load has been parsed to the end.
     */
    LinearLayout layout_erorr, linear_show;

    /**
     * sp_MDU and sp_id come from Splash_screen.sp and putextra_id from the intent. They are sent
     * with every request. The db_ values are assigned only inside the load listener, so they are
     * null until a load succeeds. str_title_fildN and str_fildN hold the title and value split out
     * of raw field N.
     */
    String sp_MDU, sp_id, db_context, db_active, db_verify, db_special, db_title, db_cat_title, db_cat_id, db_up_date, db_expire_date, db_Visit_rate, db_fild1, db_fild2, db_fild3, db_fild4, db_fild5, db_fild6, db_fild7,

            db_fild8, db_user_name, db_activity, db_tel, db_location, db_web, db_tags, str_title_fild1, str_title_fild2, str_title_fild3, str_title_fild4, str_title_fild5, str_title_fild6, str_title_fild7,

            str_title_fild8, str_fild1, str_fild2, str_fild3, str_fild4, str_fild5, str_fild6, str_fild7, str_fild8, db_mode, db_month, putextra_id;


    /**
     * Universal Image Loader singleton plus the display options built in onCreate, which enable
     * disc and memory caching and EXACTLY scaling.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * False while a load request is in flight. It is set back to true by the success path, the
     * parse-failure path and the error listener alike.
     */
    boolean check_connect_add_me = true;
    /**
     * Created lazily by whichever request runs first, shared by the load, its retries and the
     * delete, and stopped in onDestroy.
     */
    RequestQueue queue;


    /**
     * Wraps the base context with Calligraphy before anything is inflated, so its font handling
     * applies to every view of this screen.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters here: views and click handlers must all be bound before check_connect runs. On
     * a connected device it goes straight into connection_one_add_me, whose callbacks write to
     * those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_one_add_me);
        fa = this;
        // The screen draws its own header with a back image, so the support action bar is hidden.
        getSupportActionBar().hide();
        // On API 21 and above the window must draw system bar backgrounds and drop translucent
        // status before setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar11 = (ProgressBar) findViewById(R.id.progressBar11);
        // Both spinners are tinted green by multiplying their indeterminate drawables and start
        // visible. The page therefore shows a loading state until the text request and the image
        // each report back.
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);
        progressBar11.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar11.setIndeterminate(true);
        progressBar11.setVisibility(View.VISIBLE);

        layout_erorr = (LinearLayout) findViewById(R.id.add_me_linear_reload);
        txt_error = (TextView) findViewById(R.id.add_me_txtviwe_reload);
        linear_show = (LinearLayout) findViewById(R.id.add_me_show);
        textView_verify_active = (TextView) findViewById(R.id.add_metextView_verify_active);
        btn_delet = (Button) findViewById(R.id.add_me__textView_delete);
        btn_edit = (Button) findViewById(R.id.add_me_textView_edit);
        btn_promotion = (Button) findViewById(R.id.add_me_textView_promotion);
        txt_title = (TextView) findViewById(R.id.add_me_textView_name_product);
        txt_cat_title = (TextView) findViewById(R.id.add_me_textView_group);
        txt_update_date = (TextView) findViewById(R.id.add_me_textView_up_date);
        txt_expire_date = (TextView) findViewById(R.id.add_me_textView_expire_date);
        txt_Visit_rate = (TextView) findViewById(R.id.add_me_textView_Visit_rate);
        img_add = (ImageView) findViewById(R.id.Image);
        CardView_img = (android.support.v7.widget.CardView) findViewById(R.id.add_me_cardview_img);
        cardview_intro = (android.support.v7.widget.CardView) findViewById(R.id.cardview_intro);
        txt_user_name = (TextView) findViewById(R.id.add_me_textView_name_ader);
        txt_activity = (TextView) findViewById(R.id.add_me_textView_ader_activity);
        txt_tel = (TextView) findViewById(R.id.add_me_textView_ader_phon);
        txt_location = (TextView) findViewById(R.id.add_me_textView_ader_position);
        txt_web = (TextView) findViewById(R.id.add_me_textView_ader_web);
        txt_tag = (TextView) findViewById(R.id.add_me_textView_ader_tag);
        CardView_intro_adder = (android.support.v7.widget.CardView) findViewById(R.id.add_me_CardView_intro_adder);
        txt_filde1 = (TextView) findViewById(R.id.add_me_textView_field1);
        txt_filde2 = (TextView) findViewById(R.id.add_me_textView_field2);
        txt_filde3 = (TextView) findViewById(R.id.add_me_textView_field3);
        txt_filde4 = (TextView) findViewById(R.id.add_me_textView_field4);
        txt_filde5 = (TextView) findViewById(R.id.add_me_textView_field5);
        txt_filde6 = (TextView) findViewById(R.id.add_me_textView_field6);
        txt_filde7 = (TextView) findViewById(R.id.add_me_textView_field7);
        txt_filde8 = (TextView) findViewById(R.id.add_me_textView_field8);
        txt_content = (TextView) findViewById(R.id.add_me_txtview_resume);
        txt_kind_request = (TextView) findViewById(R.id.add_me_txtview_kind_of_request);
        CardView_context = (android.support.v7.widget.CardView) findViewById(R.id.add_me_cardview_resume);
        img_special = (ImageView) findViewById(R.id.add_me__imageView_medal);


        ///////////////////*****....GET SHARED PRIFERENCES....******///////////////////
        sp_MDU = Splash_screen.sp.getString("sp_MDU", "false");
        // Both reads fall back to the text "false" when a key is absent, and that text is then
        // sent unchanged in the request query.
        sp_id = Splash_screen.sp.getString("sp_uid", "false");

        ///////////////////*****....GET ID ADD ME ....******///////////////////
        putextra_id = getIntent().getExtras().getString("putextra_id_add");

        // The back image closes this page without setting any result.
        ImageView img_back = (ImageView) findViewById(R.id.add_me_imageView_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /////////****....BUNTTON DELETE FOR ONE ADD ME....****/////////
        btn_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh yes/no dialog is built on each tap from the shared alert_dialog_yes_no
                // layout. Its progressBar_alert is only tinted here, and its visibility is left as
                // the layout sets it.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Page_one_add_me.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
                dialogBuilder.setView(dialogView);
                TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                final TextView yes = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                final TextView no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                final ProgressBar progressBar_alert = (ProgressBar) dialogView.findViewById(R.id.progressBar_alert);
                progressBar_alert.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
                progressBar_alert.setIndeterminate(true);

                txt_title_connect.setText("آیا می خواهید آگهی خود را حذف کنید؟  ");
                yes.setText("بله ");
                no.setText(" خیر ");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Yes closes the confirm dialog first, then shows a non-cancelable
                        // progress dialog and sends the delete. The progress dialog stays up until
                        // one of the delete callbacks dismisses it.
                        alertdialog_delete.dismiss();
                        progressDialog_delete = new ProgressDialog(Page_one_add_me.this, R.style.MyAlertDialogStyle);
                        progressDialog_delete.setMessage("Please wait ...");
                        progressDialog_delete.show();
                        progressDialog_delete.setCancelable(false);
                        connection_delete_one_add();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog_delete.dismiss();
                    }
                });
                // Created after the listeners are attached. They only read alertdialog_delete when
                // tapped, by which time it has been assigned. setCancelable(false) leaves the two
                // buttons as the only way to close it.
                alertdialog_delete = dialogBuilder.create();
                alertdialog_delete.show();
                alertdialog_delete.setCancelable(false);
            }
        });

        /////////****....BUNTTON EDIT FOR ONE ADD ME....****/////////
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the ad id and the category id as strings. Before a load has succeeded
                // db_cat_id is still null, and the concatenation turns it into the text "null".
                Intent intent = new Intent(Page_one_add_me.this, Edit_page_one_add_me.class);
                intent.putExtra("putextra_id_add", "" + putextra_id);
                intent.putExtra("db_cat_id", "" + db_cat_id);
                startActivity(intent);
            }
        });

        /////////****....BUNTTON PROMITION FOR ONE ADD ME....****/////////
        btn_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Special ads go to payment carrying the month value from the response; any other
                // ad carries a month of 1. Both branches pass the same ad id. db_special is the
                // value stored by the load listener.
                if (db_special.equals("1")) {
                    Intent intent = new Intent(Page_one_add_me.this, Pay.class);
                    intent.putExtra("putextra_month", "" + db_month);
                    intent.putExtra("putextra_id_add", "" + putextra_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Page_one_add_me.this, Pay.class);
                    intent.putExtra("putextra_month", "" + 1);
                    intent.putExtra("putextra_id_add", "" + putextra_id);
                    startActivity(intent);
                }

            }
        });


        // Retry loading the ad when the error layout is tapped
        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error panel shows the main spinner and repeats the request
                // directly, without the connectivity check that onCreate runs first.
                progressbar.setVisibility(View.VISIBLE);
                connection_one_add_me();
            }
        });
        // Content stays hidden until the load listener has filled every view.
        linear_show.setVisibility(View.GONE);

        /////////****....GET IMAGE ONE ADD ME .....****/////////
        //:::::....Create global configuration and initialize ImageLoader with this configuration....:::::::://
        imageLoader = ImageLoader.getInstance();

        // Built once, then used both as the configuration default and for the single image load
        // below.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Initializes the process-wide ImageLoader with a weak-reference memory cache and a disc
        // cache of 100 * 1024 * 1024 = 104,857,600 bytes, which is 100 MiB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        //::::::::::::::::::::::::::::::::::::::::::_LOAD IMAGE FOR ImageLoader_:::::::::::::::::::::::::::::::::::::::::: ://
        imageLoader.loadImage("https://www.classifieds-portal.example/userupload/images/request-" + putextra_id, options, new SimpleImageLoadingListener() {

            // The image is fetched by ad id through loadImage and applied by hand in this
            // listener. It runs independently of the text request, so either one may finish first.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                img_add.setImageBitmap(loadedImage);
                progressBar11.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the gray drawable is set, but the whole image card is then hidden, so
                // the placeholder is not seen.
                img_add.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gray));
                CardView_img.setVisibility(View.GONE);
                progressBar11.setVisibility(View.GONE);

            }
        });


        /////////****....CHECK CONNECTION INTERNET....****/////////
        check_connect();

    }

    /**
     * Uses getActiveNetworkInfo only to tell whether any network exists: null means none. Any
     * non-null network is taken as enough to start the load, and server reachability is left to
     * the request's error listener. With no network, the main spinner is hidden and a
     * non-cancelable dialog offers to retry or to leave.
     */
    public void check_connect() {
        final ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {

            progressbar.setVisibility(View.GONE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Page_one_add_me.this);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alert_dialog_yes_no, null);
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
                    // Retry dismisses this dialog and calls check_connect again. If the device is
                    // still offline, that call builds a new dialog and stores it in the same
                    // field, so retries replace the dialog rather than stack copies.
                    alertdialog_check_connection.dismiss();
                    check_connect();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving starts the home screen through ACTION_MAIN with CATEGORY_HOME. This
                    // activity is not finished and the dialog is not dismissed, so returning to
                    // the app shows the dialog again.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            alertdialog_check_connection.setCancelable(false);
        } else {
            connection_one_add_me();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared queue halts its dispatchers. The null check covers a page closed
        // before any request created the queue, for example one left on the no-network dialog.
        if (queue != null) queue.stop();
    }

    /**
     * Sends the GET for one ad and renders the reply. The flag and the error panel are reset first
     * so a retry starts from a clean state, and the existing queue is reused if one was already
     * created.
     */
    public void connection_one_add_me() {
        check_connect_add_me = false;
        layout_erorr.setVisibility(View.GONE);
        //Connection to database.......
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The two stored values and the ad id are concatenated into the query without URL
        // encoding.
        String url = "https://www.classifieds-portal.example/webservice/user_request?MDU=" + sp_MDU + "&uid=" + sp_id + "&id=" + putextra_id + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Builds a second JSONObject from the text of the one Volley already
                            // parsed, and every lookup below reads this copy.
                            JSONObject obj = new JSONObject("" + response);

                            // Expected shape is {"Android":[{...}]}, and only element 0 is read. A
                            // missing key or an empty array throws JSONException, and the catch
                            // below shows the retry layout, so nothing after that point in this
                            // listener runs.
                            JSONArray jsonArray = obj.getJSONArray("Android");

                            // 2. get Object at position
                            JSONObject jobject2 = jsonArray.getJSONObject(0);
                            //Get data for Json database ...
                            db_active = "" + jobject2.get("active");
                            // Each get throws JSONException for a missing key, which sends the
                            // whole response to the catch block. A JSON null is not an error: it
                            // becomes the text "null", which the blank checks below treat as
                            // non-empty, so it is displayed.
                            db_verify = "" + jobject2.get("verify");
                            db_special = "" + jobject2.get("special");
                            db_title = "" + jobject2.get("title");
                            db_cat_title = "" + jobject2.get("cat_title");
                            db_cat_id = "" + jobject2.get("cat_id");
                            db_up_date = "" + jobject2.get("up_date");
                            db_expire_date = "" + jobject2.get("expire_date");
                            db_Visit_rate = "" + jobject2.get("hits");
                            db_fild1 = "" + jobject2.get("field1");
                            db_fild2 = "" + jobject2.get("field2");
                            db_fild3 = "" + jobject2.get("field3");
                            db_fild4 = "" + jobject2.get("field4");
                            db_fild5 = "" + jobject2.get("field5");
                            db_fild6 = "" + jobject2.get("field6");
                            db_fild7 = "" + jobject2.get("field7");
                            db_fild8 = "" + jobject2.get("field8");
                            db_user_name = "" + jobject2.get("user_name");
                            db_activity = "" + jobject2.get("activity");
                            db_tel = "" + jobject2.get("tel");
                            db_location = "" + jobject2.get("location");
                            db_web = "" + jobject2.get("url");
                            db_tags = "" + jobject2.get("tags");
                            db_context = "" + jobject2.get("content");
                            db_mode = "" + jobject2.get("mode");
                            db_month = "" + jobject2.get("month");

                            //** Show verification / activation status of the ad ....***////
                            if (db_special.equals("1")) {// special ad
                                // For special ads, verify 0 and 2 are shown in dark red and hide
                                // the promotion button. For verify 1 the active flag decides: 1
                                // hides the button, and anything else shows it relabelled for
                                // payment. A verify value other than 0, 1 or 2 leaves the label
                                // and button as the layout defined them.
                                if (db_verify.equals("0")) {// awaiting review
                                    textView_verify_active.setText("در انتظار بررسی ");
                                    textView_verify_active.setTextColor(Color.parseColor("#8C001A"));
                                    btn_promotion.setVisibility(View.GONE);
                                } else if (db_verify.equals("1")) {// verified
                                    if (db_active.equals("1")) {// verified and active
                                        textView_verify_active.setText("فعال");
                                        btn_promotion.setVisibility(View.GONE);
                                    } else {// verified, awaiting payment
                                        textView_verify_active.setText("در انتظار پرداخت");
                                        btn_promotion.setVisibility(View.VISIBLE);
                                        btn_promotion.setText("پرداخت");
                                    }
                                } else if (db_verify.equals("2")) {// rejected
                                    textView_verify_active.setText("تایید نشد ");
                                    textView_verify_active.setTextColor(Color.parseColor("#8C001A"));
                                    btn_promotion.setVisibility(View.GONE);
                                }
                            } else { // normal ad
                                // Normal ads use the same verify codes, but a verified ad shows
                                // the promotion button with its layout label. Tapping it leads to
                                // the month-1 payment path in the click handler.
                                if (db_verify.equals("0")) { // awaiting review
                                    textView_verify_active.setText("در انتظار بررسی ");
                                    textView_verify_active.setTextColor(Color.parseColor("#8C001A"));
                                    btn_promotion.setVisibility(View.GONE);
                                } else if (db_verify.equals("1")) { // verified

                                    textView_verify_active.setText("تایید شد");
                                    btn_promotion.setVisibility(View.VISIBLE);

                                } else if (db_verify.equals("2")) { // rejected
                                    textView_verify_active.setText("تایید نشد ");
                                    textView_verify_active.setTextColor(Color.parseColor("#8C001A"));
                                    btn_promotion.setVisibility(View.GONE);
                                }
                            }

                            //** Hide Picture Special Icon ****////
                            if (!db_special.equals("1")) {
                                // Only ads whose special value is exactly "1" keep the medal
                                // image.
                                img_special.setVisibility(View.GONE);
                            }
                            //** Total hits (visits) of the ad ****////
                            if (db_Visit_rate.equals("0")) {
                                // Only a hit count of exactly "0" hides the line. Any other text,
                                // including "null", is shown between the grey label and unit.
                                txt_Visit_rate.setVisibility(View.GONE);
                            } else {
                                String style_hits = " <font color=#ababab><b> بازدید:  </b></font>" + "<font color=#414141>" + db_Visit_rate + "</font>" + "<font color=#ababab>بار</font>";
                                txt_Visit_rate.setText(Html.fromHtml(style_hits));
                            }
                            //** Mode Add Me: buy OR sale ****////
                            if (db_mode.equals("1")) {
                                // Mode 1 and mode 2 each select a request-type word. Any other
                                // mode leaves txt_kind_request with its layout text.
                                String style_color_mode = " <font color=#ababab><b> نوع درخواست: </b></font><font color=#414141>خرید</font>";
                                txt_kind_request.setText(Html.fromHtml(style_color_mode));
                            } else if (db_mode.equals("2")) {
                                String style_color_mode = " <font color=#ababab><b> نوع درخواست: </b></font><font color=#414141>فروش</font>";
                                txt_kind_request.setText(Html.fromHtml(style_color_mode));
                            }

                            //**** Write Data For Add Me in textView ****////
                            String style_color_cat_title = " <font color=#ababab><b> گروه محصول: </b></font><font color=#414141>" + db_cat_title + "</font>";
                            // Server values are spliced into HTML markup before Html.fromHtml, so
                            // tags inside them render as formatting instead of literal text. The
                            // ad title alone is set as plain text.
                            String style_update_date = " <font color=#ababab><b> تاریخ به روز رسانی: </b></font><font color=#414141>" + db_up_date + "</font>";
                            String style_update_expire_date = " <font color=#ababab><b> تاریخ انقضاء: </b></font><font color=#414141>" + db_expire_date + "</font>";
                            txt_title.setText("" + db_title);
                            txt_cat_title.setText(Html.fromHtml(style_color_cat_title));
                            txt_update_date.setText(Html.fromHtml(style_update_date));
                            txt_expire_date.setText(Html.fromHtml(style_update_expire_date));

                            //**** Write User Name ****////
                            if (db_user_name.trim().length() == 0) {
                                // Each advertiser line is hidden when its value is blank after
                                // trim; otherwise it is shown as a grey label followed by the
                                // value in dark grey.
                                txt_user_name.setVisibility(View.GONE);
                            } else {
                                String style_user_name = " <font color=#ababab><b> درخواست دهنده:  </b></font>" + "<font color=#414141>" + db_user_name + "</font>";
                                txt_user_name.setText(Html.fromHtml(style_user_name));
                            }

                            //**** Write Activity ...****////
                            if (db_activity.trim().length() == 0) {
                                txt_activity.setVisibility(View.GONE);
                            } else {
                                String style_activity = " <font color=#ababab><b> زمینه فعالیت:  </b></font>" + "<font color=#414141>" + db_activity + "</font>";
                                txt_activity.setText(Html.fromHtml(style_activity));
                            }

                            //**** Write Phone ...****////
                            if (db_tel.trim().length() == 0) {
                                txt_tel.setVisibility(View.GONE);
                            } else {
                                String style_tel = " <font color=#ababab><b> شماره تماس:   </b></font>" + "<font color=#414141>" + db_tel + "</font>";
                                txt_tel.setText(Html.fromHtml(style_tel));
                            }

                            //**** Write Location ...****////
                            if (db_location.trim().length() == 0) {
                                txt_location.setVisibility(View.GONE);
                            } else {
                                String style_location = " <font color=#ababab><b> منطقه موقعیت : </b></font>" + "<font color=#414141>" + db_location + "</font>";
                                txt_location.setText(Html.fromHtml(style_location));
                            }
                            //**** Write Activity ...****////
                            if (db_activity.trim().length() == 0) {
                                txt_activity.setVisibility(View.GONE);
                            } else {
                                String style_activity = " <font color=#ababab><b> زمینه فعالیت:  </b></font>" + "<font color=#414141>" + db_activity + "</font>";
                                txt_activity.setText(Html.fromHtml(style_activity));
                            }

                            //**** Write Phone ...****////
                            if (db_tel.trim().length() == 0) {
                                txt_tel.setVisibility(View.GONE);
                            } else {
                                String style_tel = " <font color=#ababab><b> شماره تماس:   </b></font>" + "<font color=#414141>" + db_tel + "</font>";
                                txt_tel.setText(Html.fromHtml(style_tel));
                            }

                            //**** Write Location ...****////
                            if (db_location.trim().length() == 0) {
                                txt_location.setVisibility(View.GONE);
                            } else {
                                String style_location = " <font color=#ababab><b> منطقه موقعیت : </b></font>" + "<font color=#414141>" + db_location + "</font>";
                                txt_location.setText(Html.fromHtml(style_location));
                            }
                            //**** Write Web Site ...****////
                            if (db_web.trim().length() == 0) {
                                txt_web.setVisibility(View.GONE);
                            } else {
                                String style_web = " <font color=#ababab><b> وب سایت:  </b></font>" + "<font color=#414141>" + db_web + "</font>";
                                txt_web.setText(Html.fromHtml(style_web));
                            }

                            //**** Write Tags  ...****////
                            if (db_tags.trim().length() == 0) {
                                txt_tag.setVisibility(View.GONE);
                            } else {
                                String style_tag = " <font color=#ababab><b> برچسب ها:  </b></font>" + "<font color=#414141>" + db_tags + "</font>";
                                txt_tag.setText(Html.fromHtml(style_tag));
                            }

                            //**** Hide the advertiser CardView if all its fields are empty ....****////
                            if (db_user_name.trim().length() == 0 && db_activity.trim().length() == 0 && db_tel.trim().length() == 0 && db_location.trim().length() == 0
                                    && db_web.trim().length() == 0 && db_tags.trim().length() == 0) {
                                // The advertiser card is hidden only when all six values are
                                // blank. The individual lines were already hidden above, so this
                                // removes the empty frame around them.
                                CardView_intro_adder.setVisibility(View.GONE);
                            }

                            //**** Write Context  ...****////
                            if (db_context.trim().length() == 0) {
                                // Content gets only a colour wrapper, so any markup in it is
                                // rendered by Html.fromHtml.
                                CardView_context.setVisibility(View.GONE);
                            } else {
                                String style_context = " <font color=#414141>" + db_context + "</font>";
                                txt_content.setText(Html.fromHtml(style_context));
                            }

                            //**** Write field1 ("title|value") IF IS NOT EMPTY ....****////
                            if (db_fild1.trim().length() == 0) {
                                // Each raw field has the form "title|value". The loop copies
                                // characters before the first bar into the title, leaving i at the
                                // bar or at the end of the text. Example: "Color|Red" stops at i =
                                // 5, so the title is "Color" and the value is substring(6, 9) =
                                // "Red". "Size" ends with i = 4 = length, so the value is
                                // substring(4, 4), which is empty. Later bars stay in the value:
                                // "A|b|c" gives "b|c".
                                txt_filde1.setVisibility(View.GONE);
                            } else {
                                str_title_fild1 = "";
                                int i = 0;
                                while (i < db_fild1.length() && db_fild1.charAt(i) != '|') {
                                    str_title_fild1 = str_title_fild1 + db_fild1.charAt(i);
                                    i++;
                                }
                                // Starts one past the bar, so the value never includes the
                                // separator itself; with no bar the whole text is the title and
                                // the value is empty.
                                str_fild1 = db_fild1.substring(Math.min(i + 1, db_fild1.length()), db_fild1.length());
                                String style_fild1 = " <font color=#ababab><b>" + str_title_fild1 + ": </b></font>" + "<font color=#414141>" + str_fild1 + "</font>";
                                // A field whose title is blank, such as "|5", is hidden even
                                // though it has a value. A title with an empty value is still
                                // shown with its label.
                                if (str_title_fild1.trim().length() == 0) {
                                    txt_filde1.setVisibility(View.GONE);
                                } else {
                                    txt_filde1.setText(Html.fromHtml(style_fild1));
                                }
                            }

                            //**** Write field2 IF IS NOT EMPTY ....****////
                            if (db_fild2.trim().length() == 0) {
                                // Fields 2 to 8 repeat the field-1 parsing and hiding rules, each
                                // with its own view and string pair.
                                txt_filde2.setVisibility(View.GONE);
                            } else {
                                str_title_fild2 = "";
                                int i = 0;
                                while (i < db_fild2.length() && db_fild2.charAt(i) != '|') {
                                    str_title_fild2 = str_title_fild2 + db_fild2.charAt(i);
                                    i++;
                                }
                                str_fild2 = db_fild2.substring(Math.min(i + 1, db_fild2.length()), db_fild2.length());
                                String style_fild2 = " <font color=#ababab><b>" + str_title_fild2 + ": </b></font>" + "<font color=#414141>" + str_fild2 + "</font>";
                                if (str_title_fild2.trim().length() == 0) {
                                    txt_filde2.setVisibility(View.GONE);
                                } else {
                                    txt_filde2.setText(Html.fromHtml(style_fild2));
                                }
                            }

                            //**** Write field3 IF IS NOT EMPTY ....****////
                            if (db_fild3.trim().length() == 0) {
                                txt_filde3.setVisibility(View.GONE);
                            } else {
                                str_title_fild3 = "";
                                int i = 0;
                                while (i < db_fild3.length() && db_fild3.charAt(i) != '|') {
                                    str_title_fild3 = str_title_fild3 + db_fild3.charAt(i);
                                    i++;
                                }
                                str_fild3 = db_fild3.substring(Math.min(i + 1, db_fild3.length()), db_fild3.length());
                                String style_fild3 = " <font color=#ababab><b>" + str_title_fild3 + ": </b></font>" + "<font color=#414141>" + str_fild3 + "</font>";
                                if (str_title_fild3.trim().length() == 0) {
                                    txt_filde3.setVisibility(View.GONE);
                                } else {
                                    txt_filde3.setText(Html.fromHtml(style_fild3));
                                }
                            }

                            //**** Write field4 IF IS NOT EMPTY ....****////
                            if (db_fild4.trim().length() == 0) {
                                txt_filde4.setVisibility(View.GONE);
                            } else {
                                str_title_fild4 = "";
                                int i = 0;
                                while (i < db_fild4.length() && db_fild4.charAt(i) != '|') {
                                    str_title_fild4 = str_title_fild4 + db_fild4.charAt(i);
                                    i++;
                                }
                                str_fild4 = db_fild4.substring(Math.min(i + 1, db_fild4.length()), db_fild4.length());
                                String style_fild4 = " <font color=#ababab><b>" + str_title_fild4 + ": </b></font>" + "<font color=#414141>" + str_fild4 + "</font>";
                                if (str_title_fild4.trim().length() == 0) {
                                    txt_filde4.setVisibility(View.GONE);
                                } else {
                                    txt_filde4.setText(Html.fromHtml(style_fild4));
                                }
                            }

                            //**** Write field5 IF IS NOT EMPTY ....****////
                            if (db_fild5.trim().length() == 0) {
                                txt_filde5.setVisibility(View.GONE);
                            } else {
                                str_title_fild5 = "";
                                int i = 0;
                                while (i < db_fild5.length() && db_fild5.charAt(i) != '|') {
                                    str_title_fild5 = str_title_fild5 + db_fild5.charAt(i);
                                    i++;
                                }
                                str_fild5 = db_fild5.substring(Math.min(i + 1, db_fild5.length()), db_fild5.length());
                                String style_fild5 = " <font color=#ababab><b>" + str_title_fild5 + ": </b></font>" + "<font color=#414141>" + str_fild5 + "</font>";
                                if (str_title_fild5.trim().length() == 0) {
                                    txt_filde5.setVisibility(View.GONE);
                                } else {
                                    txt_filde5.setText(Html.fromHtml(style_fild5));
                                }
                            }

                            //**** Write field6 IF IS NOT EMPTY ....****////
                            if (db_fild6.trim().length() == 0) {
                                txt_filde6.setVisibility(View.GONE);
                            } else {
                                str_title_fild6 = "";
                                int i = 0;
                                while (i < db_fild6.length() && db_fild6.charAt(i) != '|') {
                                    str_title_fild6 = str_title_fild6 + db_fild6.charAt(i);
                                    i++;
                                }
                                str_fild6 = db_fild6.substring(Math.min(i + 1, db_fild6.length()), db_fild6.length());
                                String style_fild6 = " <font color=#ababab><b>" + str_title_fild6 + ": </b></font>" + "<font color=#414141>" + str_fild6 + "</font>";

                                if (str_title_fild6.trim().length() == 0) {
                                    txt_filde6.setVisibility(View.GONE);
                                } else {
                                    txt_filde6.setText(Html.fromHtml(style_fild6));
                                }
                            }
                            //**** Write field7 IF IS NOT EMPTY ....****////
                            if (db_fild7.trim().length() == 0) {
                                txt_filde7.setVisibility(View.GONE);
                            } else {
                                str_title_fild7 = "";
                                int i = 0;
                                while (i < db_fild7.length() && db_fild7.charAt(i) != '|') {
                                    str_title_fild7 = str_title_fild7 + db_fild7.charAt(i);
                                    i++;
                                }
                                str_fild7 = db_fild7.substring(Math.min(i + 1, db_fild7.length()), db_fild7.length());
                                String style_fild7 = " <font color=#ababab><b>" + str_title_fild7 + ": </b></font>" + "<font color=#414141>" + str_fild7 + "</font>";
                                if (str_title_fild7.trim().length() == 0) {
                                    txt_filde7.setVisibility(View.GONE);
                                } else {
                                    txt_filde7.setText(Html.fromHtml(style_fild7));
                                }

                            }

                            //**** Write field8 IF IS NOT EMPTY ....****////
                            if (db_fild8.trim().length() == 0) {
                                txt_filde8.setVisibility(View.GONE);
                            } else {
                                str_title_fild8 = "";
                                int i = 0;
                                while (i < db_fild8.length() && db_fild8.charAt(i) != '|') {
                                    str_title_fild8 = str_title_fild8 + db_fild8.charAt(i);
                                    i++;
                                }
                                str_fild8 = db_fild8.substring(Math.min(i + 1, db_fild8.length()), db_fild8.length());
                                String style_fild8 = " <font color=#ababab><b>" + str_title_fild8 + ": </b></font>" + "<font color=#414141>" + str_fild8 + "</font>";

                                if (str_title_fild8.trim().length() == 0) {
                                    txt_filde8.setVisibility(View.GONE);
                                } else {
                                    txt_filde8.setText(Html.fromHtml(style_fild8));
                                }
                            }

                            //**** Hide the fields CardView if all fields are empty ....****////
                            if (db_fild1.trim().length() == 0 && db_fild2.trim().length() == 0 && db_fild3.trim().length() == 0 && db_fild4.trim().length() == 0
                                    && db_fild5.trim().length() == 0 && db_fild6.trim().length() == 0 && db_fild7.trim().length() == 0 && db_fild8.trim().length() == 0) {
                                // The fields card is removed only when all eight raw values are
                                // blank. A field hidden for having a blank title still counts as
                                // non-empty here, so the card can remain with no visible lines.
                                cardview_intro.setVisibility(View.GONE);
                            }


                            // Content is revealed only after every view has been filled. A parse
                            // failure above leaves the content hidden and shows the retry layout.
                            progressbar.setVisibility(View.GONE);
                            linear_show.setVisibility(View.VISIBLE);

                            check_connect_add_me = true;
                        } catch (JSONException e) {
                            // A JSON failure can happen part-way through rendering, so some views
                            // may already hold new values. linear_show stays hidden, the generic
                            // server-error text is set and the retry panel is shown.
                            e.printStackTrace();
                            check_connect_add_me = true;
                            progressbar.setVisibility(View.GONE);
                            txt_error.setText("خطا در ارتباط با سرور");
                            layout_erorr.setVisibility(View.VISIBLE);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is reset, the spinner and content hidden and the retry panel shown
                // before any type check. Every listed error type sets the same message, and a
                // VolleyError of any other type keeps whatever text txt_error already had.
                check_connect_add_me = true;
                progressbar.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);
                linear_show.setVisibility(View.GONE);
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
        queue.add(getRequest);
    }


    /**
     * Deletes the ad using the load's parameters plus delete=1. A reply counts as success when its
     * Android array has a first element with a msg key; the message text is not inspected before
     * the page closes.
     */
    public void connection_delete_one_add() {
        // The load's request queue serves the delete too.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // Sent as a GET with the same unencoded parameters as the load.
        String url = "https://www.classifieds-portal.example/webservice/user_request?MDU=" + sp_MDU + "&uid=" + sp_id + "&id=" + putextra_id + "&delete=1&KEY=YOUR_API_KEY";

        // Initialize a new JsonObjectRequest instance
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // 1. get response json object, parse it with json object not json array
                            JSONObject obj = new JSONObject("" + response);

                            // 2. get the chaild json array for key = "Android" from object
                            JSONArray jsonArray = obj.getJSONArray("Android");

                            // 3. get Object at position
                            JSONObject jobject2 = jsonArray.getJSONObject(0);
                            //Get data for Json database ...
                            String db_msg = "" + jobject2.get("msg");

                            // A parsed reply dismisses the progress dialog, finishes the page and
                            // shows the server's msg as a toast. finish() only schedules the
                            // activity's end, so the toast created afterwards still appears.
                            activity_add_me = new Add_me();
                            progressDialog_delete.dismiss();
                            finish();
                            Toast.makeText(Page_one_add_me.this, "" + db_msg, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            // If the reply cannot be parsed, the dialog is closed without any
                            // message and the page stays open on the ad.
                            e.printStackTrace();
                            progressDialog_delete.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error closes the progress dialog and shows a non-cancelable,
                // one-button dialog. It reuses the yes/no layout with its No button hidden, and
                // the ad stays on screen.
                progressDialog_delete.dismiss();
                AlertDialog.Builder dialogBuilder_delete = new AlertDialog.Builder(Page_one_add_me.this);
                LayoutInflater inflater_delete = Page_one_add_me.this.getLayoutInflater();
                final View dialogView_delete = inflater_delete.inflate(R.layout.alert_dialog_yes_no, null);
                dialogBuilder_delete.setView(dialogView_delete);
                TextView txt_title_connect_delete = (TextView) dialogView_delete.findViewById(R.id.alert_textView_title);
                TextView ok = (TextView) dialogView_delete.findViewById(R.id.alert_textView_yes);
                TextView txt_no = (TextView) dialogView_delete.findViewById(R.id.alert_textView_no);
                txt_no.setVisibility(View.GONE);
                txt_title_connect_delete.setText("خطا در ارتباط با سرور");
                ok.setText("تایید ");
                txt_no.setText(" خیر ");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_dialog_result_delete.dismiss();
                    }
                });
                // Kept in a field because the OK handler, attached before the dialog is created,
                // dismisses it through this field.
                alert_dialog_result_delete = dialogBuilder_delete.create();
                alert_dialog_result_delete.show();
                alert_dialog_result_delete.setCancelable(false);


            }
        });
        // Add JsonObjectRequest to the RequestQueue
        queue.add(getRequest);
    }

}
