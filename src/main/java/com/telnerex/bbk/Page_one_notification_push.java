/*
 * Displays one stored push. The title and text come from the title_product and txt_product extras,
 * and the image at the url in the img extra is loaded asynchronously into img_push through the
 * Universal Image Loader singleton. The close icon only finishes the screen.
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

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one stored push message from Box_massage: the extras title_product, txt_product and the
 * image url img.
 */
public class Page_one_notification_push extends AppCompatActivity {
    TextView txt_title, txt_txt;
    ImageView img_push, back;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void attachBaseContext(Context newBase) {
        // As on the other screens, the Calligraphy wrapping applies the custom fonts before
        // inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_one_notification_push);
        getSupportActionBar().hide();

        // Status bar colouring needs API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        txt_title = (TextView) findViewById(R.id.page_one_notification_push_textView_title);
        txt_txt = (TextView) findViewById(R.id.page_one_notification_push_textView_txt);
        img_push = (ImageView) findViewById(R.id.page_one_notification_push_imageView_img);
        back = (ImageView) findViewById(R.id.page_one_notification_push_imageView_close);

        // A missing extra leaves its TextView empty, since setText(null) shows no text.
        txt_title.setText(getIntent().getStringExtra("title_product"));
        txt_txt.setText(getIntent().getStringExtra("txt_product"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The logo shows while the image loads and when it fails.
        imageLoader = ImageLoader.getInstance();
        // Images are cached on disc and in memory, and EXACTLY scales the decoded bitmap down to
        // the view's size.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .build();
        // The disc cache is capped at 100 × 1024 × 1024 = 104,857,600 bytes, and WeakMemoryCache
        // lets the garbage collector drop cached bitmaps under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        // The loader is a process-wide singleton, so init configures it only the first time. If
        // another screen has already initialised it, this configuration is ignored, while the
        // options passed to displayImage below still apply to this call.
        ImageLoader.getInstance().init(config);
        imageLoader.displayImage(getIntent().getStringExtra("img"), img_push, options);
    }
}
