/*
 * Shows the promotion's request id, months and price, and on the pay button asks Billing.pay for
 * that id and price. A paid result inserts one row into Open_db_product_buy (request id, user id,
 * the session's MDU, months, charged amount, token and local time) and finishes with a toast. An
 * unpaid result opens a one-button dialog and keeps the screen open so the user can try again. The
 * session values come from Splash_screen.sp, which must be set before this screen starts.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import billing.Billing;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Pays for promoting one of the user's requests (extras putextra_id_add and putextra_month). A
 * paid purchase is recorded in Open_db_product_buy; an unpaid one records nothing.
 */
public class Pay extends AppCompatActivity {

    /**
     * Price of one month of promotion, in toman.
     */
    static final long price_one_month = 50000;

    String putextra_id, putextra_month, sp_MDU, sp_uid;
    long price;
    TextView txt_id, txt_month, txt_price;
    Button btn_pay;
    ImageView img_back;
    AlertDialog alertdialog_pay;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        // Without a stored session both values read as "false". The paid branch parses sp_uid as
        // an int, so it needs a logged-in user.
        sp_MDU = Splash_screen.sp.getString("sp_MDU", "false");
        sp_uid = Splash_screen.sp.getString("sp_uid", "false");
        // Both extras are required. putextra_month must be a whole number of months, possibly
        // padded with spaces, or parseInt throws and the screen fails to open.
        putextra_id = getIntent().getExtras().getString("putextra_id_add");
        putextra_month = getIntent().getExtras().getString("putextra_month");
        // An int times a long gives a long: for putextra_month "3", 50000 × 3 = 150000 toman.
        price = price_one_month * Integer.parseInt(putextra_month.trim());

        img_back = (ImageView) findViewById(R.id.pay_imageView_back);
        txt_id = (TextView) findViewById(R.id.pay_textView_id);
        txt_month = (TextView) findViewById(R.id.pay_textView_month);
        txt_price = (TextView) findViewById(R.id.pay_textView_price);
        btn_pay = (Button) findViewById(R.id.pay_button_pay);

        txt_id.setText("شماره آگهی: " + putextra_id);
        txt_month.setText("مدت: " + putextra_month + " ماه");
        txt_price.setText("مبلغ: " + price + " تومان");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount recorded below is the one Billing reports, not the price computed
                // above.
                Billing.Result result = Billing.pay(putextra_id, price);
                if (result.paid) {
                    Open_db_product_buy db = new Open_db_product_buy(Pay.this);
                    // The column order is request id, user id, MDU, months, amount, token,
                    // timestamp. Locale.US keeps the timestamp's digits and layout independent of
                    // the device locale.
                    db.insert(Integer.parseInt(putextra_id.trim()), Integer.parseInt(sp_uid.trim()), sp_MDU, putextra_month,
                            "" + result.amount, result.token, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    db.close();
                    Toast.makeText(Pay.this, "پرداخت با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pay.this);
                    // The shared yes/no layout is reused with the no button hidden, which leaves a
                    // single confirm button.
                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);
                    TextView txt_title = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                    TextView ok = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                    TextView txt_no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setVisibility(View.GONE);
                    txt_title.setText("پرداخت انجام نشد");
                    ok.setText("تایید ");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // alertdialog_pay is assigned below, before show(), so it is set by
                            // the time this click can run.
                            alertdialog_pay.dismiss();
                        }
                    });
                    alertdialog_pay = dialogBuilder.create();
                    alertdialog_pay.show();
                    // Because the dialog is not cancelable, back or an outside touch cannot close
                    // it; only the confirm button can.
                    alertdialog_pay.setCancelable(false);
                }
            }
        });
    }
}
