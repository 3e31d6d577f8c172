/*
 * Reuses the Free_request form to edit an existing request. onCreate lets the parent build the
 * form, marks it as an edit by setting id_request, then loads the request. The request load fills
 * the text fields, keeps the stored field texts and chains into the parent's category load. The
 * progress dialog shown in onCreate stays up until that second load ends. The first category
 * result becomes a filled category choice instead of the picker, and a successful send closes this
 * screen and the request's page.
 */
package com.telnerex.bbk;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request form of Free_request filled with one of the user's own requests (extras
 * putextra_id_add and db_cat_id); sending posts the same call with the request's id, and the
 * pictures picked here, if any.
 */
public class Edit_page_one_add_me extends Free_request {

    /**
     * putextra_cat_id is compared, trimmed, with each loaded category id as text.
     */
    String putextra_id, putextra_cat_id;
    /**
     * The request's field1..field8 as "title|value".
     */
    String[] db_filde = new String[8];
    /**
     * False until the loaded categories have been used to fill the form.
     */
    boolean check_fill_category = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent call must run first: it inflates the form and binds txt_title_page and the
        // other views used below.
        super.onCreate(savedInstanceState);
        putextra_id = getIntent().getExtras().getString("putextra_id_add");
        putextra_cat_id = getIntent().getExtras().getString("db_cat_id");
        // A non-null id_request makes connection_send_request add the id part, so the post carries
        // this request's id.
        id_request = putextra_id;
        txt_title_page.setText("ویرایش آگهی");

        progressDialog = new ProgressDialog(Edit_page_one_add_me.this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Please wait ...");
        // The dialog is shown before loading because connection_section later cancels it, so it
        // must exist by then.
        progressDialog.show();
        connection_one_add_me();
    }

    /**
     * Loads the request as Page_one_add_me does and fills the form; then loads the categories for
     * the field titles.
     */
    public void connection_one_add_me() {
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The request is picked by its id together with the user's stored MDU and uid.
        String url = "https://www.classifieds-portal.example/webservice/user_request?MDU=" + sp_MDU + "&uid=" + sp_uid + "&id=" + putextra_id + "&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject obj = new JSONObject("" + response);
                            JSONArray jsonArray = obj.getJSONArray("Android");
                            JSONObject jobject2 = jsonArray.getJSONObject(0);
                            // mode "2" means sell, matching what connection_send_request sends;
                            // any other value checks buy.
                            if (("" + jobject2.get("mode")).equals("2")) {
                                radio_sell.setChecked(true);
                            } else {
                                radio_buy.setChecked(true);
                            }
                            // Each value goes through "" + so numbers come through as text, and a
                            // JSON null shows as "null".
                            edt_title.setText("" + jobject2.get("title"));
                            edt_content.setText("" + jobject2.get("content"));
                            edt_user_name.setText("" + jobject2.get("user_name"));
                            edt_activity.setText("" + jobject2.get("activity"));
                            edt_tel.setText("" + jobject2.get("tel"));
                            edt_location.setText("" + jobject2.get("location"));
                            edt_url.setText("" + jobject2.get("url"));
                            edt_tags.setText("" + jobject2.get("tags"));
                            // field1..field8 are kept whole, as "title|value" text, to be handed
                            // to the field rows once the categories arrive.
                            for (int i = 0; i < 8; i++) {
                                db_filde[i] = "" + jobject2.get("field" + (i + 1));
                            }
                            // The category load starts only after the request is read, so db_filde
                            // is filled before on_section_loaded uses it; the progress dialog
                            // stays open through it.
                            connection_section();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                            Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error closes the dialog; the form stays empty and the category load
                // never starts.
                progressDialog.cancel();
                if (error instanceof NetworkError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Edit_page_one_add_me.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
            }
        });
        queue.add(getRequest);
    }

    /**
     * The first load picks the request's own category, its rows filled with the request's
     * fields; later loads open the picker as on a new request.
     */
    @Override
    public void on_section_loaded() {
        // After the first fill, a later category load, started from the category row when the list
        // is empty, just opens the picker.
        if (check_fill_category) {
            super.on_section_loaded();
            return;
        }
        check_fill_category = true;
        for (int i = 0; i < list_section.size(); i++) {
            // Ids are matched as text; if none match, nothing is selected and cat_id stays empty,
            // so sending is refused until a category is picked.
            if (("" + list_section.get(i).getId()).equals(putextra_cat_id.trim())) {
                String[] filde = list_section_filde.get(i);
                List<String> list_mohtava_filde_category = new ArrayList<>();
                // Same non-empty test as select_category, so contents line up row for row.
                // Example: titles only at fields 1 and 3 give rows for field1 and field3 with
                // contents db_filde[0] and db_filde[2].
                for (int j = 0; j < 8; j++) {
                    if (filde[j].trim().length() != 0) {
                        list_mohtava_filde_category.add(db_filde[j]);
                    }
                }
                select_category(i, list_mohtava_filde_category);
            }
        }
    }

    /**
     * Closes the request's page too, so the user is back on Add_me, which reloads its list.
     */
    @Override
    public void on_send_done() {
        // Page_one_add_me.fa is a static reference to that screen and must still be set when a
        // send succeeds.
        Page_one_add_me.fa.finish();
        finish();
    }
}
