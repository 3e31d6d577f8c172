/*
 * Shows the stored push messages read from the local db_push database in a list. Each row is read
 * cell by cell, columns 0 to 3, into a Data_product holding id, title, field1 and image, and then
 * handed to Adapter_list_box_massage. The list is built in onCreate and rebuilt with a new adapter
 * in onResume, so rows stored while the screen was away appear on return. A toast is shown when
 * there are no rows.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Box_massage extends AppCompatActivity {
    ImageView back;
    TextView txt_box_massage;
    ListView listviwe_push;
    Adapter_list_box_massage adapter_list_push;
    AlertDialog alertdialog;
    public List<Data_product> list_push;
    /**
     * Opened only while rows are being read and closed right after.
     */
    db_push dbp;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new helper is opened on each resume and closed once reading is done.
        dbp = new db_push(this);
        dbp.open();
        // select product
        list_push = new ArrayList<Data_product>();
        // The count is read once, so the loop reads exactly c rows, from index 0 to c-1.
        int c = dbp.count_row_db_push();
        for (int i = 0; i < c; i++) {
            String info_row[] = new String[4];
            // Columns 0 to 3 fill info_row in the order the setters below use.
            for (int j = 0; j < 4; j++) {
                info_row[j] = dbp.read_db(i, j);
            }
            Data_product data_production = new Data_product();
            data_production.setId(info_row[0]);
            data_production.setTitle(info_row[1]);
            data_production.setField1(info_row[2]);
            data_production.setImg_product(info_row[3]);
            list_push.add(data_production);
        }
        dbp.close();
        // end product

        adapter_list_push = new Adapter_list_box_massage(this, list_push);
        // The toast appears each time the screen resumes with no rows, not only the first time.
        if (list_push.size() == 0)
            Toast.makeText(this, "صندق پیام خالی است", Toast.LENGTH_SHORT).show();
        listviwe_push.setAdapter(adapter_list_push);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView, the order Fresco needs when a layout
        // contains its views.
        Fresco.initialize(this);
        setContentView(R.layout.activity_box_massage);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dot_light_screen1));
        }

        txt_box_massage = (TextView) findViewById(R.id.box_massage_textView_txt);
        back = (ImageView) findViewById(R.id.box_massage_imageView_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // select product
        list_push = new ArrayList<Data_product>();
        dbp = new db_push(this);
        dbp.open();
        int c = dbp.count_row_db_push();
        for (int i = 0; i < c; i++) {
            String info_row[] = new String[4];
            for (int j = 0; j < 4; j++) {
                info_row[j] = dbp.read_db(i, j);
            }
            Data_product data_production = new Data_product();
            data_production.setId(info_row[0]);
            data_production.setTitle(info_row[1]);
            data_production.setField1(info_row[2]);
            data_production.setImg_product(info_row[3]);
            list_push.add(data_production);
        }
        dbp.close();
        // end product
        listviwe_push = (ListView) findViewById(R.id.box_massage_list_product_push_notification);
        adapter_list_push = new Adapter_list_box_massage(this, list_push);
        if (list_push.size() == 0)
            Toast.makeText(this, "صندق پیام خالی است", Toast.LENGTH_SHORT).show();
        listviwe_push.setAdapter(adapter_list_push);

    }
}
