/*
 * Full-screen start screen that adds a horizontal progress bar and checks for a connected network.
 * Two seconds after one is found, it closes itself and opens the next screen. The stored
 * "Installation" preference picks that screen: Intro when it is "false" or missing, Pageone when
 * it is "true". While offline, check() shows a retry dialog and may run again from it. The static
 * sp is assigned in that delayed step, so code that reads Splash_screen.sp, such as
 * Shareprefrence, needs this screen to have reached it first.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Splash_screen extends AppCompatActivity {
    LinearLayout layout;
    /**
     * Created on the UI thread, so runnables posted to it from the worker thread run there.
     */
    Handler handller = new Handler();
    /**
     * Shared between the worker thread, which raises it, and the posted runnables, which read it
     * when they run. A runnable may therefore show a later value than the one current when it was
     * posted.
     */
    int intValue = 0;
    ProgressBar progressbar;
    AlertDialog alertDialog;
    /**
     * Static, so it outlives this activity and can be read by other classes after the splash has
     * closed.
     */
    public static SharedPreferences sp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout = (LinearLayout) findViewById(R.id.activity_splash_screen);
        // Built in code and added to the layout rather than inflated from XML.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.BLUE, android.graphics.PorterDuff.Mode.MULTIPLY);
        layout.addView(progressbar);
        check();

        // Counts 1 to 100 with a 300 ms sleep per step, about 30 seconds in all. Each value is
        // posted through handller because views may only be touched on the UI thread. The loop
        // stops once the activity finishes.
        new Thread(new Runnable() {
            public void run() {
                while (intValue < 100 && !isFinishing()) {
                    intValue += 1;
                    handller.post(new Runnable() {
                        public void run() {
                            progressbar.setProgress(intValue);
                        }
                    });
                    try {
                        Thread.sleep(300);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs once from onCreate and again each time retry is tapped in the offline dialog.
     */
    public void check() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = cm.getActiveNetworkInfo();
        // With no connected network a non-cancelable dialog appears. Retry runs check() again;
        // close finishes without opening any next screen.
        if (activenetwork == null || !activenetwork.isConnected()) {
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
                    alertDialog.dismiss();
                    check();
                }
            });
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Splash_screen.this.finish();
                }
            });
            alertDialog = dialogbuilder.create();
            alertDialog.show();
            alertDialog.setCancelable(false); //قفل#------------------------------------------------------------------------------------------
        } else {
            // The handler is created on the UI thread, so the delayed runnable runs there two
            // seconds after a network is found.
            Handler handel = new Handler();
            handel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A splash that the user left (back) opens no next screen.
                    if (isFinishing()) return;
                    // Finishing before starting the next screen keeps the splash out of the back
                    // stack.
                    finish();

                    // Opens the private preferences file "sp_bbk"; every key never written reads
                    // back as the default "false".
                    sp = getSharedPreferences("sp_bbk", MODE_PRIVATE);
                    String is_Installation = sp.getString("Installation", "false");
                    String is_login = sp.getString("Login", "false");
                    String sp_uid=sp.getString("sp_uid", "false");
                    String sp_username=sp.getString("sp_username", "false");
                    String sp_ul=sp.getString("sp_ul", "false");
                    String sp_name_user=sp.getString("sp_name_user", "false");
                    String sp_MDU=sp.getString("sp_MDU", "false");


                    // A missing or "false" value opens Intro and "true" opens Pageone. Any other
                    // stored value opens neither, and the splash has already finished.
                    if (is_Installation.equals("false")) {
                        Intent intent = new Intent(Splash_screen.this,Intro.class);
                        startActivity(intent);
                    }
                    if (is_Installation.equals("true")) {
                        Intent intent = new Intent(Splash_screen.this,Pageone.class);
                        startActivity(intent);
                    }
                }
            }, 2000);
        }
    }
}
