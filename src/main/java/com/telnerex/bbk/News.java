/*
 * Shows one message text, passed in the "txt" extra, on a screen with a close icon and no action
 * bar; closing just finishes, returning to whatever opened it.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the text of a type 4 message from the message box, passed as the "txt" extra.
 */
public class News extends AppCompatActivity {
    TextView txt_news;
    ImageView back;

    /**
     * Wrapping the base context with Calligraphy lets the layout's custom fonts apply, and it has
     * to happen here, before any view is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().hide();

        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        txt_news = (TextView) findViewById(R.id.news_textView_txt);
        txt_news.setText(getIntent().getStringExtra("txt"));

        back = (ImageView) findViewById(R.id.news_imageView_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
