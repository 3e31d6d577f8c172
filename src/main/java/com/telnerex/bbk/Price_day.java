/*
 * Shows a list of daily prices fetched as JSON from a web service, with a slide-out menu whose
 * items follow the login state kept in Splash_screen.sp. onCreate checks the network first: with
 * no active network it shows a retry dialog, otherwise connection_list_nahade sends a Volley GET.
 * The response is turned into Data_list_nahade items that Adapter_list_nahadeha puts into the
 * ListView. The progress bar stays visible until the request succeeds or fails, and on failure a
 * reload layout appears that retries on tap. slidmenu() reads the login values and rebuilds the
 * menu text, colours and listeners each time it runs.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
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
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Price_day extends AppCompatActivity {


    /**
     * Replaced by a new adapter on each successful response.
     */
    Adapter_list_nahadeha adapter_list_nahade ;
    /**
     * Scratch values for the item being read inside the response loop; each iteration overwrites
     * them.
     */
    String db_name , db_date , db_min , db_max  , db_id , db_avg_day
            , db_avg_month , db_change  , db_pid ;
    /**
     * Number of items in the response's "Android" array, used as the loop bound.
     */
    int count_list_nahade ;
    ProgressBar progressbar;
    ListView listview_nahade;
    LinearLayout layout_erorr;
    List<Data_list_nahade> list_nahade;
    /**
     * Held in fields so the button listeners inside each dialog can dismiss the dialog that
     * contains them.
     */
    AlertDialog alertdialog_check_connection , alertdialog_exit_profile  ;
    /**
     * Set to false when a request starts and back to true when it succeeds, fails or cannot be
     * parsed.
     */
    boolean check_connect_price_day = true ;
    DrawerLayout mydrawerlayout;
    ImageView  slide ;
    /**
     * Created on the first request and reused afterwards; onDestroy stops it.
     */
    RequestQueue queue;





    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_day);
        getSupportActionBar().hide();

        TextView box_massage = findViewById(R.id.slidemenu_textView_box_massage);
        // This listener opens the message box with no login check, but slidmenu() at the end of
        // onCreate sets a new listener on the same view and replaces it.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydrawerlayout.closeDrawer(Gravity.RIGHT);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // The fragment goes on top of priceDayFrame and joins the back stack, so Back
                // removes it again.
                fragmentTransaction.add(R.id.priceDayFrame, new MessageBoxFragment()).addToBackStack("x").commit();

            }
        });


        // setStatusBarColor exists only from Lollipop on, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        slide = (ImageView) findViewById(R.id.Price_day_imageView_slide);
        mydrawerlayout = (DrawerLayout) findViewById(R.id.activity_price_day);


        listview_nahade = findViewById(R.id.price_day_list_product);
        progressbar = findViewById(R.id.progressBar1);
        layout_erorr = findViewById(R.id.price_day_linear_reload);

        // The spinner runs until the request ends: success and error both hide it, and so does the
        // no-network branch of check_connect.
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar.setVisibility(View.VISIBLE);


        // Every start goes through the network check; the reload tap below skips it and requests
        // directly.
        check_connect();


        // Visible only after a failed or unparsable response; the tap shows the spinner again, and
        // connection_list_nahade hides this layout before sending.
        layout_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressbar.setVisibility(View.VISIBLE);
                connection_list_nahade();

            }
        });



        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawer sits at the right edge, so every open and close here uses
                // Gravity.RIGHT.
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                slidmenu();

            }
        });
        // is_Login is read once per slidmenu() call and the listeners keep that value, so
        // slidmenu() runs again on each slide tap and after logging out through the dialog.
        slidmenu();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no more requests are processed after the activity goes.
        if (queue != null) queue.stop();
    }

    /**
     * Each call looks the views up again, reads the login values once and sets new listeners that
     * replace the old ones, so the closures always hold the values from this call. Login is kept
     * as the string "true" or "false"; any other value matches neither colour branch and leaves
     * the text and colours as they were.
     */
    private void slidmenu() {
        TextView request_rigester = findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = findViewById(R.id.slidemenu_textView_syggestion);
        TextView add = findViewById(R.id.slidemenu_textView_add);
        TextView like = findViewById(R.id.slidemenu_textView_like);
        TextView accunt = findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = findViewById(R.id.slidemenu_textView_about_us);
        TextView inter_exit = findViewById(R.id.slidemenu_textView_inter_exit);
        TextView box_massage = findViewById(R.id.slidemenu_textView_box_massage);
        TextView insta = findViewById(R.id.slidemenu_textView_insta);
        TextView site = findViewById(R.id.slidemenu_textView_site);
        TextView telegram = findViewById(R.id.slidemenu_textView_telegram);
        TextView name = findViewById(R.id.Name);
        // Missing keys read as "false", so a fresh install counts as logged out with no name.
        final String is_Login = Splash_screen.sp.getString("Login", "false");
        final String is_name = Splash_screen.sp.getString("sp_name_user", "false");
        // "false" is the sentinel for no stored name; in that case the name view keeps its current
        // text.
        if (!is_name.equals("false")) {
            name.setText("" + is_name);
        }
        if (is_Login.equals("false")) {
            // Grey #ababab marks the items that need a login; dark #414141 marks usable ones.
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

        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_Login.equals("false")) {
                    Toast.makeText(Price_day.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {

                    mydrawerlayout.closeDrawer(Gravity.RIGHT);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.add(R.id.priceDayFrame, new MessageBoxFragment()).addToBackStack("x").commit();
                }
            }
        });


        // Only a logged-in user is sent to Add_me.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {

                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Price_day.this, Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);
                }

            }


        });
        // The built-in address is used unless the "instagram" entry in Pageone.seting has content
        // after trimming; a value of "  " trims to length 0 and keeps the default.
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.instagram.com/example_shop/";
                if (Pageone.seting.get("instagram").trim().length() != 0) {
                    url = "" + Pageone.seting.get("instagram");
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
        // The site link is fixed and does not read Pageone.seting.
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.shop.example/";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });


        // Same rule as the Instagram link, using the "telegram" entry.
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_channel";
                if (Pageone.seting.get("telegram").trim().length() != 0) {
                    url = "" + Pageone.seting.get("telegram");
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        // Logged out, this opens Login. Logged in, it asks for confirmation before clearing the
        // stored session.
        inter_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if (is_Login.equals("false")) {
                    Intent intent = new Intent(Price_day.this, Login.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();

                }
                if (is_Login.equals("true")) {
                    mydrawerlayout.closeDrawers();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Price_day.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    TextView txt_title_connect = dialogView.findViewById(R.id.alert_textView_title);
                    TextView txt_ok = dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = dialogView.findViewById(R.id.alert_textView_no);


                    txt_no.setText("خیر ");
                    txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");
                    txt_ok.setText("بله ");

                    // Yes overwrites the six session keys with the "false" sentinel and then calls
                    // slidmenu(), so the menu at once switches to its logged-out text, colours and
                    // listeners.
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The field was set at alertdialog_exit_profile =
                            // dialogBuilder.create() before the dialog was shown, so it holds this
                            // dialog whenever a click can arrive.
                            alertdialog_exit_profile.dismiss();

                            SharedPreferences.Editor spe = Splash_screen.sp.edit();
                            spe.putString("Login", "false");
                            spe.putString("sp_uid", "false");
                            spe.putString("sp_username", "false");
                            spe.putString("sp_ul", "false");
                            spe.putString("sp_name_user", "false");
                            spe.putString("sp_MDU", "false");

                            // commit() updates the shared values before slidmenu() reads them a
                            // few lines below.
                            spe.commit();
                            Toast.makeText(Price_day.this, "خروج با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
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
                    // With cancel turned off, Back and outside taps do not close the dialog; only
                    // Yes or No can.
                    alertdialog_exit_profile.setCancelable(false);
                }
            }

        });
        // Only the exact value "true" opens Profile; every other value, not just "false", goes to
        // pre_rigester.
        accunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();
                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Price_day.this, Profile.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Price_day.this, pre_rigester.class);
                    startActivity(intent);
                }
            }
        });

        // About us and favourites open whatever the login state.
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Price_day.this, About_us.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });

        // Free_request needs a login; logged out, the user only gets a toast.
        request_rigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                    Toast.makeText(Price_day.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Price_day.this, Free_request.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Price_day.this, Faivorit.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();


            }
        });
    }


    /**
     * getActiveNetworkInfo returns null when no network is active, which is the only case that
     * shows the dialog; otherwise the list request starts at once.
     */
    public  void check_connect()
    {

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null){


            progressbar.setVisibility(View.GONE);


            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);

            TextView txt_title_connect = dialogView.findViewById(R.id.alert_textView_title);
            TextView txt_again = dialogView.findViewById(R.id.alert_textView_yes);
            TextView  txt_close = dialogView.findViewById(R.id.alert_textView_no);


            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");


            // Retry closes this dialog and runs the whole check again, so if the device is still
            // offline a fresh dialog takes its place.
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertdialog_check_connection.dismiss();

                    check_connect();

                }
            });

            // Exit starts the home screen without finishing this activity, and the dialog stays
            // open behind it.
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });



            alertdialog_check_connection = dialogBuilder.create();
            alertdialog_check_connection.show();
            // Not cancelable, so the user must pick retry or exit.
            alertdialog_check_connection.setCancelable(false);


        }
        else {

            connection_list_nahade();

        }


    }

    public  void connection_list_nahade()
    {
        // The flag stays false until one of the callbacks sets it back, and the reload layout
        // stays hidden while the request is pending.
        check_connect_price_day = false ;
        layout_erorr.setVisibility(View.GONE);

// One queue serves every call, including each reload tap; onDestroy stops it.
if (queue == null) queue = Volley.newRequestQueue(this);


        // The key travels as a query parameter of this GET.
        String url =  "https://www.shop.example/webservice/price?KEY=YOUR_API_KEY";

        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch the views directly.
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            // Re-parses the response's text form into a new JSONObject; a missing
                            // "Android" array, or an item without name, date, min, max or id,
                            // throws JSONException and ends in the catch below.
                            JSONObject obj = new JSONObject("" + response);
                            JSONArray jsonArray = obj.getJSONArray("Android");
                             count_list_nahade = jsonArray.length() ;

                            // A new list on each response means a reload replaces the shown items
                            // instead of adding to them; an empty array gives an empty list.
                            list_nahade = new ArrayList<>();
                                for (int i = 0; i < count_list_nahade ; i++) {

                                    JSONObject jobject2 = jsonArray.getJSONObject(i);
                                    // Concatenating with "" turns each value into text, so a
                                    // number 1200 becomes "1200" and a JSON null becomes "null".
                                    db_name = "" + jobject2.get("name");
                                    db_date = "" + jobject2.get("date");
                                    db_min = "" + jobject2.get("min");
                                    db_max = "" + jobject2.get("max");
                                    db_id = "" + jobject2.get("id");


                                    Data_list_nahade data_list_nahade = new Data_list_nahade() ;

                                    data_list_nahade.setId(db_id);
                                    data_list_nahade.setName(db_name);
                                    data_list_nahade.setDate(db_date);
                                    data_list_nahade.setMin(db_min);
                                    data_list_nahade.setMax(db_max);

                                    list_nahade.add(data_list_nahade);


                                }

                                // The adapter is built only after the loop, so a parse failure
                                // partway through leaves the previous list on screen.
                                adapter_list_nahade = new Adapter_list_nahadeha(Price_day.this, list_nahade);
                                listview_nahade.setAdapter(adapter_list_nahade);
                                progressbar.setVisibility(View.GONE);
                                check_connect_price_day = true ;

                        } catch (JSONException e) {
                            // On a JSONException the reload layout is shown, as for a Volley error.
                            e.printStackTrace();
                            check_connect_price_day = true ;
                            progressbar.setVisibility(View.GONE);
                            layout_erorr.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Whatever the error type, the spinner hides and the reload layout shows; every
                // branch of the instanceof chain makes the same visibility call.
                check_connect_price_day = true ;

                progressbar.setVisibility(View.GONE);
                layout_erorr.setVisibility(View.VISIBLE);

                if(volleyError instanceof NetworkError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if(volleyError instanceof ServerError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if(volleyError instanceof AuthFailureError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if(volleyError instanceof ParseError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if(volleyError instanceof NoConnectionError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                } else if(volleyError instanceof TimeoutError) {
                    layout_erorr.setVisibility(View.VISIBLE);
                }

            }
        });

        // Adding to the queue sends the request; connection_list_nahade returns at once, and the
        // result arrives later through the callbacks above.
        queue.add(getRequest);

    }




}
