package com.telnerex.bbk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * First-run screen, opened by Splash_screen. The start button marks the installation as done, so
 * later starts go straight to Pageone, then opens Pageone.
 */
public class Intro extends AppCompatActivity {
    Button btn_start;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        getSupportActionBar().hide();

        btn_start = (Button) findViewById(R.id.intro_button_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "Installation" = "true" into Splash_screen.sp.
                new Shareprefrence();
                Intent intent = new Intent(Intro.this, Pageone.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
