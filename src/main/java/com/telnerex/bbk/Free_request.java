/*
 * Builds and posts a buy or sell request form. onCreate binds the views, resets the shared field
 * values and wires three taps: the category row loads categories once through Volley and then
 * opens a picker, the image row offers gallery or camera and the result lands in the pager, and
 * the send row checks title, content and category before posting. Picking a category builds one
 * field row per non-empty field title and records which of the eight field numbers each row stands
 * for; the send maps the rows back to field1..field8. Edit_page_one_add_me hooks in through
 * on_section_loaded and on_send_done and sets id_request beforehand.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Form for posting a buy or sell request: kind, category (with that category's own fields),
 * texts, advertiser details and images. The form is posted to user_request; Edit_page_one_add_me
 * reuses it to edit an existing request.
 */
public class Free_request extends AppCompatActivity {

    /**
     * Typed value of each category field, by row of the field list. The field adapter writes it.
     */
    public static String[] value_edittext_category = new String[]{"", "", "", "", "", "", "", ""};

    EditText edt_title, edt_content, edt_user_name, edt_activity, edt_tel, edt_location, edt_url, edt_tags;
    RadioButton radio_buy, radio_sell;
    TextView txt_category, txt_title_page;
    LinearLayout linear_category, linear_add_img, linear_send;
    ListView listview_filde_category;
    ViewPager viewpager_img;
    ProgressBar progressbar;
    ImageView img_back;
    AlertDialog alert_section, alert_add_img;
    ProgressDialog progressDialog;

    Adapter_list_free_requense_filde_category adapter_list_filde_category;
    Adapter_list_section_buy_and_sell adapter_list_section_buy_and_sell;
    Adapter_sliding_image adapter_sliding_image;

    /**
     * Replaced, not cleared, by each category load together with list_section_filde, so both keep
     * the same order.
     */
    List<Data_section_buy_and_sell> list_section = new ArrayList<>();
    /**
     * The titles field1..field8 of each category, at the same index as list_section.
     */
    List<String[]> list_section_filde = new ArrayList<>();
    /**
     * Titles shown in the field list, and for each row the field number (0..7) it stands for.
     */
    List<String> list_filde_category = new ArrayList<>();
    /**
     * connection_send_request uses these numbers to put each row's value back under its own field
     * part.
     */
    List<Integer> list_filde_number = new ArrayList<>();

    /**
     * Pictures shown in the pager; while check_exist_image is false its single entry is the gray
     * placeholder.
     */
    ArrayList<Bitmap> list_img = new ArrayList<>();
    /**
     * False while the pager shows only the placeholder; true once a picture is picked.
     */
    boolean check_exist_image = false;
    /**
     * False while a category load is in flight, so taps on the category row are ignored until it
     * ends, whether it succeeds or fails.
     */
    boolean check_connect_section_finish = true;
    /**
     * False while a post is in flight; together with hiding the send row it keeps a second tap
     * from posting twice.
     */
    boolean check_connect_send = true;
    RequestQueue queue;

    /**
     * Empty until a category is picked; the send check refuses an empty value.
     */
    String cat_id = "";
    /**
     * Read from Splash_screen.sp in onCreate, "false" when a key is missing, and sent with the
     * category-free requests of this screen and its subclass.
     */
    String sp_MDU, sp_uid;
    /**
     * Id of the request being edited; null when a new request is posted.
     */
    String id_request = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_request);
        getSupportActionBar().hide();
        // setStatusBarColor exists from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }

        sp_MDU = Splash_screen.sp.getString("sp_MDU", "false");
        sp_uid = Splash_screen.sp.getString("sp_uid", "false");

        // The array is static, so values typed on an earlier form would otherwise carry into this
        // one.
        value_edittext_category = new String[]{"", "", "", "", "", "", "", ""};

        img_back = (ImageView) findViewById(R.id.free_request_imageView_back);
        txt_title_page = (TextView) findViewById(R.id.free_request_textView_title);
        radio_buy = (RadioButton) findViewById(R.id.free_request_radio_buy);
        radio_sell = (RadioButton) findViewById(R.id.free_request_radio_sell);
        linear_category = (LinearLayout) findViewById(R.id.free_request_linear_category);
        txt_category = (TextView) findViewById(R.id.free_request_textView_category);
        listview_filde_category = (ListView) findViewById(R.id.free_request_list_filde_category);
        edt_title = (EditText) findViewById(R.id.free_request_edittxt_title);
        edt_content = (EditText) findViewById(R.id.free_request_edittxt_content);
        edt_user_name = (EditText) findViewById(R.id.free_request_edittxt_user_name);
        edt_activity = (EditText) findViewById(R.id.free_request_edittxt_activity);
        edt_tel = (EditText) findViewById(R.id.free_request_edittxt_tel);
        edt_location = (EditText) findViewById(R.id.free_request_edittxt_location);
        edt_url = (EditText) findViewById(R.id.free_request_edittxt_url);
        edt_tags = (EditText) findViewById(R.id.free_request_edittxt_tags);
        linear_add_img = (LinearLayout) findViewById(R.id.free_request_linear_add_img);
        viewpager_img = (ViewPager) findViewById(R.id.free_request_viewpager_img);
        linear_send = (LinearLayout) findViewById(R.id.free_request_linear_send);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        // The spinner takes the send row's place while posting; it starts hidden.
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressbar.setVisibility(View.GONE);

        // The pager starts with a gray placeholder that does not open the big-image dialog.
        list_img.add(BitmapFactory.decodeResource(getResources(), R.drawable.gray));
        adapter_sliding_image = new Adapter_sliding_image(this, list_img, false);
        viewpager_img.setAdapter(adapter_sliding_image);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linear_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads categories, and the load opens the picker itself; later taps
                // reuse the list. An empty list, also the state after a failed load, makes the
                // next tap load again.
                if (check_connect_section_finish) {
                    if (list_section.size() == 0) {
                        progressDialog = new ProgressDialog(Free_request.this, R.style.MyAlertDialogStyle);
                        progressDialog.setMessage("Please wait ...");
                        progressDialog.show();
                        connection_section();
                    } else {
                        method_alert_section();
                    }
                }
            }
        });

        linear_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_alert_add_img();
            }
        });

        linear_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_connect_send) {
                    // Checks run in order title, content, category, and only the first missing one
                    // is toasted.
                    if (edt_title.getText().toString().trim().length() == 0) {
                        Toast.makeText(Free_request.this, "لطفا عنوان آگهی را وارد کنید", Toast.LENGTH_SHORT).show();
                    } else if (edt_content.getText().toString().trim().length() == 0) {
                        Toast.makeText(Free_request.this, "لطفا متن آگهی را وارد کنید", Toast.LENGTH_SHORT).show();
                    } else if (cat_id.trim().length() == 0) {
                        Toast.makeText(Free_request.this, "لطفا گروه آگهی را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    } else {
                        connection_send_request();
                    }
                }
            }
        });
    }

    /**
     * Lists the categories; a tap picks one and shows its fields empty.
     */
    public void method_alert_section() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_section, null);
        dialogBuilder.setView(dialogView);
        ListView list_section_alert = (ListView) dialogView.findViewById(R.id._alert_list_section);
        TextView title = (TextView) dialogView.findViewById(R.id.alert_section_textviwe_title);
        ImageView close = (ImageView) dialogView.findViewById(R.id.alert_section_imageView_close);
        title.setText("انتخاب گروه");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_section.cancel();
            }
        });
        // A fresh adapter each time, so the dialog shows the current list_section even after a
        // reload.
        adapter_list_section_buy_and_sell = new Adapter_list_section_buy_and_sell(this, list_section);
        list_section_alert.setAdapter(adapter_list_section_buy_and_sell);
        alert_section = dialogBuilder.create();
        list_section_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alert_section.cancel();
                // A picker choice always starts with blank field rows.
                select_category(position, new ArrayList<String>());
            }
        });
        alert_section.show();
    }

    /**
     * Shows the category at this position and one field row per non-empty title of it. The
     * contents list holds the rows' "title|value" texts, or is empty for blank rows.
     */
    public void select_category(int position, List<String> list_mohtava_filde_category) {
        // The id is stored as text because it is sent as the cat_id form part.
        cat_id = "" + list_section.get(position).getId();
        txt_category.setText("" + list_section.get(position).getTitle());
        // Old values belong to the previous category's rows, so they are cleared before the new
        // rows appear.
        value_edittext_category = new String[]{"", "", "", "", "", "", "", ""};
        list_filde_category = new ArrayList<>();
        list_filde_number = new ArrayList<>();
        String[] filde = list_section_filde.get(position);
        // Example: titles ["Color", "", "Size", "", "", "", "", ""] give rows Color and Size with
        // field numbers 0 and 2.
        for (int i = 0; i < 8; i++) {
            if (filde[i].trim().length() != 0) {
                list_filde_category.add(filde[i]);
                list_filde_number.add(i);
            }
        }
        adapter_list_filde_category = new Adapter_list_free_requense_filde_category(this, list_filde_category, list_mohtava_filde_category);
        listview_filde_category.setAdapter(adapter_list_filde_category);

        // The list sits in the form's scroll view, so it is made as tall as all of its rows.
        int height = 0;
        for (int i = 0; i < adapter_list_filde_category.getCount(); i++) {
            // Each row is built fresh and measured unbounded to get its natural height.
            View item = adapter_list_filde_category.getView(i, null, listview_filde_category);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = height + item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview_filde_category.getLayoutParams();
        // One divider per row is added. Example: three rows of 60 px with 2 px dividers give 3*60
        // + 2*3 = 186 px.
        params.height = height + listview_filde_category.getDividerHeight() * adapter_list_filde_category.getCount();
        listview_filde_category.setLayoutParams(params);
    }

    /**
     * Runs once the categories are loaded; here it opens the picker.
     */
    public void on_section_loaded() {
        // Edit_page_one_add_me overrides this to fill its first load instead of opening the
        // picker.
        method_alert_section();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue, if one was made, when the screen is destroyed.
        if (queue != null) queue.stop();
    }

    public void connection_section() {
        // Set before the request is queued; each outcome below sets it back to true.
        check_connect_section_finish = false;
        // The queue is made on first use and shared with Edit_page_one_add_me's own load.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = "https://www.market-app.example/webservice/request_cats?KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response + "");
                            JSONArray jsonArray = jsonobject.getJSONArray("Android");
                            // Both lists are built fresh per load so their indexes stay paired.
                            list_section = new ArrayList<>();
                            list_section_filde = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Data_section_buy_and_sell data_section_buy_and_sell = new Data_section_buy_and_sell();
                                data_section_buy_and_sell.setId(jsonObject.getInt("id"));
                                data_section_buy_and_sell.setTitle(jsonObject.getString("title"));
                                String[] filde = new String[8];
                                for (int j = 0; j < 8; j++) {
                                    // getString throws on a missing field key, which fails the
                                    // whole load through the catch below.
                                    filde[j] = jsonObject.getString("field" + (j + 1));
                                }
                                list_section.add(data_section_buy_and_sell);
                                list_section_filde.add(filde);
                            }
                            check_connect_section_finish = true;
                            // Both callers show progressDialog before calling, since it is
                            // cancelled here on every outcome.
                            progressDialog.cancel();
                            // Called last, once both lists are complete, so overrides can index
                            // them safely by position.
                            on_section_loaded();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            // An emptied list makes the next tap on the category row load again.
                            list_section = new ArrayList<>();
                            progressDialog.cancel();
                            check_connect_section_finish = true;
                            Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same recovery as a parse failure: empty list, dialog closed, category row usable
                // again.
                list_section = new ArrayList<>();
                progressDialog.cancel();
                check_connect_section_finish = true;
                if (error instanceof NetworkError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(getRequest);
    }

    /**
     * Offers the picture sources: 0 gallery (request code 1), 1 camera (request code 2).
     */
    public void method_alert_add_img() {
        // The order of these two entries fixes the positions tested in the click listener below.
        List<String> list_add_img = new ArrayList<>();
        list_add_img.add("انتخاب از گالری");
        list_add_img.add("دوربین");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_section, null);
        dialogBuilder.setView(dialogView);
        ListView list_add_img_alert = (ListView) dialogView.findViewById(R.id._alert_list_section);
        TextView title = (TextView) dialogView.findViewById(R.id.alert_section_textviwe_title);
        ImageView close = (ImageView) dialogView.findViewById(R.id.alert_section_imageView_close);
        title.setText("افزودن تصویر");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_add_img.cancel();
            }
        });
        list_add_img_alert.setAdapter(new Adapter_add_img_free_requence(this, list_add_img));
        alert_add_img = dialogBuilder.create();
        list_add_img_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alert_add_img.cancel();
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else if (position == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 2);
                }
            }
        });
        alert_add_img.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data adds nothing.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = null;
            if (requestCode == 1) {
                try {
                    // The gallery result is a content URI, decoded at full size; a failed decode
                    // is only logged and leaves bitmap null.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // With no output file given, the camera app returns a small thumbnail Bitmap in
                // the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap != null) {
                add_img(bitmap);
            }
        }
    }

    /**
     * Puts a picture in the pager, replacing the placeholder if it is still there.
     */
    public void add_img(Bitmap bitmap) {
        // The first real picture drops the placeholder, so the placeholder is never posted.
        if (!check_exist_image) {
            list_img.clear();
            check_exist_image = true;
        }
        list_img.add(bitmap);
        // The new adapter passes true, unlike the placeholder's false, and the pager then jumps to
        // the newest picture.
        adapter_sliding_image = new Adapter_sliding_image(this, list_img, true);
        viewpager_img.setAdapter(adapter_sliding_image);
        viewpager_img.setCurrentItem(list_img.size() - 1);
    }

    /**
     * Posts the form with OkHttp off the main thread; the reply's msg is toasted and status "1"
     * closes the screen.
     */
    public void connection_send_request() {
        check_connect_send = false;
        // The send row is hidden and the spinner shown until onPostExecute restores them.
        linear_send.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);

        // mode is "2" when sell is checked and "1" otherwise; all text parts are read here on the
        // main thread.
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("MDU", sp_MDU)
                .addFormDataPart("uid", sp_uid)
                .addFormDataPart("KEY", "YOUR_API_KEY")
                .addFormDataPart("mode", radio_sell.isChecked() ? "2" : "1")
                .addFormDataPart("cat_id", cat_id)
                .addFormDataPart("title", edt_title.getText().toString())
                .addFormDataPart("content", edt_content.getText().toString());
        // Only an edit adds the id part.
        if (id_request != null) {
            builder.addFormDataPart("id", id_request);
        }
        // Each field goes as "title|value" under its own number; a field the category lacks is "".
        String[] filde = new String[]{"", "", "", "", "", "", "", ""};
        for (int i = 0; i < list_filde_number.size(); i++) {
            // Row i's value goes under its field number. Example: rows numbered 0 and 2 with
            // values "red" and "XL" make field1 "Color|red" and field3 "Size|XL", the other six
            // "".
            filde[list_filde_number.get(i)] = list_filde_category.get(i) + "|" + value_edittext_category[i];
        }
        for (int i = 0; i < 8; i++) {
            builder.addFormDataPart("field" + (i + 1), filde[i]);
        }
        builder.addFormDataPart("user_name", edt_user_name.getText().toString())
                .addFormDataPart("activity", edt_activity.getText().toString())
                .addFormDataPart("tel", edt_tel.getText().toString())
                .addFormDataPart("location", edt_location.getText().toString())
                .addFormDataPart("url", edt_url.getText().toString())
                .addFormDataPart("tags", edt_tags.getText().toString());
        // Skipped while only the placeholder is in list_img.
        if (check_exist_image) {
            for (int i = 0; i < list_img.size(); i++) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Each picture is compressed to JPEG at quality 90 and sent under the same part
                // name images, as img1.jpg, img2.jpg and so on.
                list_img.get(i).compress(Bitmap.CompressFormat.JPEG, 90, stream);
                builder.addFormDataPart("images", "img" + (i + 1) + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), stream.toByteArray()));
            }
        }

        // The post runs on the thread pool because OkHttp's execute blocks until the reply
        // arrives.
        new AsyncTask() {
            String answer = "";

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    Request request = new Request.Builder()
                            .url("https://www.market-app.example/webservice/user_request")
                            .post(builder.build())
                            .build();
                    okhttp3.Response response = new OkHttpClient().newCall(request).execute();
                    // On IOException answer stays "", which onPostExecute then fails to parse and
                    // toasts as a server error.
                    answer = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, so the send row is restored here before
                // the reply is read.
                check_connect_send = true;
                progressbar.setVisibility(View.GONE);
                linear_send.setVisibility(View.VISIBLE);
                try {
                    // The reply is read as the first element of its Android array, with status and
                    // msg taken from it.
                    JSONObject jsonObject = new JSONObject(answer).getJSONArray("Android").getJSONObject(0);
                    String status = "" + jsonObject.get("status");
                    Toast.makeText(Free_request.this, "" + jsonObject.get("msg"), Toast.LENGTH_SHORT).show();
                    // Any status other than "1" keeps the form open so the user can change it and
                    // send again.
                    if (status.equals("1")) {
                        on_send_done();
                    }
                } catch (JSONException e) {
                    Toast.makeText(Free_request.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs after the server accepted the request.
     */
    public void on_send_done() {
        // Edit_page_one_add_me overrides this to close one more screen.
        finish();
    }
}
