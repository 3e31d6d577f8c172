/*
 * Shows the saved favourite items as a list. To load them, the code opens the helper and reads
 * each row index below count_row_db() column by column through read_db(row, column). It turns each
 * row's five values into a Data_product and closes the helper, then wraps the list in an
 * Adapter_list_product and sets it on the ListView. onCreate builds the views, the helper and a
 * first list. onResume runs after onCreate and again whenever the screen returns to the front, and
 * it reloads the list so that favourites changed elsewhere are shown.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Faivorit extends AppCompatActivity {
    /**
     * Database helper created in onCreate and kept for onResume, which can use it because Android
     * always runs onCreate first.
     */
    Open_db_faivorit dbof;
    ImageView back ;
    TextView test ;
    SQLiteDatabase db ;
    public List<Data_product> list_product;
    ListView listviwe_product ;
    Adapter_list_product adapter_list_product ;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the fonts it manages apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();

        dbof.open();

        // A fresh list on every resume, so rows are not appended a second time when the screen
        // comes back.
        list_product =  new ArrayList<>();
        // The row count is read once and rows are addressed by index 0 to c-1; for example c = 3
        // reads rows 0, 1 and 2, and c = 0 skips the loop.
        int c =dbof.count_row_db();
        for(int i = 0 ; i< c ; i++){
            // Five columns per row, taken in the order id, title, price, field1, image to match
            // the setters below.
            String[]info_row = new String[5] ;
            for (int j = 0 ;j<5 ; j++){
                info_row[j] = dbof.read_db(i,j);
            }
            Data_product data_production = new Data_product();
            data_production.setId(info_row[0]);
            data_production.setTitle(info_row[1]);
            data_production.setPrice(info_row[2]);
            data_production.setField1(info_row[3]);
            data_production.setImg_product(info_row[4]);

            list_product.add(data_production);

        }

        // Closed before the adapter is built; the Data_product objects already hold the values
        // read, so the helper is not needed while the list is shown.
        dbof.close();


        adapter_list_product = new Adapter_list_product(Faivorit.this,list_product);
        // An empty table still gets an empty adapter; the toast only tells the user that no
        // favourites have been chosen yet.
        if(list_product.size()==0){
            Toast.makeText(Faivorit.this, "آگهی مورد علاقه خود را انتخاب نکردید", Toast.LENGTH_SHORT).show();
        }
        listviwe_product.setAdapter(adapter_list_product);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faivorit);

        // The action bar is hidden; the close image set up below finishes the activity instead.
        getSupportActionBar().hide();

        // The status bar colour can only be set from API 21. The flag lets the window draw the bar
        // background so the colour shows, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        test = (TextView)findViewById(R.id.faivorit_textView_txt);
        back = (ImageView)findViewById(R.id.faivorit_imageView_close);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Faivorit.this.finish();
            }
        });


        list_product =  new ArrayList<>();
        // The helper takes this activity as its context and stays in the field for the reload in
        // onResume.
        dbof = new Open_db_faivorit(Faivorit.this);
        dbof.open();

        int c =dbof.count_row_db();
        for(int i = 0 ; i< c ; i++){
            String[]info_row = new String[5] ;
            for (int j = 0 ;j<5 ; j++){
                info_row[j] = dbof.read_db(i,j);
            }
            Data_product data_production = new Data_product();
            data_production.setId(info_row[0]);
            data_production.setTitle(info_row[1]);
            data_production.setPrice(info_row[2]);
            data_production.setField1(info_row[3]);
            data_production.setImg_product(info_row[4]);

            list_product.add(data_production);

        }

        dbof.close();

        // The list view must be bound here because onResume, which runs next, sets its adapter
        // and tells the user when the list is empty.
        listviwe_product = (ListView)findViewById(R.id.faivorit_list_product_favivorit);
        adapter_list_product = new Adapter_list_product(Faivorit.this,list_product);

        listviwe_product.setAdapter(adapter_list_product);




    }
}
