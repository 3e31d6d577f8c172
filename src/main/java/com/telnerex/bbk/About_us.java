/*
 * Shows a static "about us" screen. The activity wraps its context for Calligraphy and hides the
 * action bar. On Lollipop and later it tints the status bar. It then fills six text views from the
 * shared Pageone.seting map, using the keys "email", "about", "tel", "mobile", "fax" and
 * "address". The back image only finishes the activity.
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

public class About_us extends AppCompatActivity {

    TextView txt_about_us,about_us_txt_mail,about_us_txt_phon,about_us_txt_suport,about_us_txt_address,about_us_txt_fax;
    ImageView back;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before any view is inflated, because Calligraphy applies
        // fonts through the wrapped context during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // System bar backgrounds must be enabled and translucent status cleared, or
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }
        txt_about_us=(TextView)findViewById(R.id.about_us_txt_txt);
        about_us_txt_mail=(TextView)findViewById(R.id.about_us_txt_mail);
        about_us_txt_phon=(TextView)findViewById(R.id.about_us_txt_phon);
        about_us_txt_suport=(TextView)findViewById(R.id.about_us_txt_suport);
        about_us_txt_address=(TextView)findViewById(R.id.about_us_txt_address);
        about_us_txt_fax=(TextView)findViewById(R.id.about_us_txt_fax);

        // An email that is empty after trimming makes every field keep its layout text. Otherwise
        // all six are filled together, each with a label in front of the value. The email is the
        // exception: its label follows the value and a colon.
        if(Pageone.seting.get("email").trim().length()==0){

        }else {
            about_us_txt_mail.setText(Pageone.seting.get("email")+":"+"ایمیل");
            txt_about_us.setText(Pageone.seting.get("about"));
            about_us_txt_phon.setText("تلفن تماس:"+Pageone.seting.get("tel"));
            about_us_txt_suport.setText("پشتیبانی:"+Pageone.seting.get("mobile"));
            about_us_txt_fax.setText("فکس:"+Pageone.seting.get("fax"));
            about_us_txt_address.setText("آدرس:"+Pageone.seting.get("address"));
        }
        back=(ImageView)findViewById(R.id.about_us_img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
