/*
 * Shows a paged grid of companies loaded from a JSON web service with Volley, lets the user narrow
 * it to one section picked through nested dialogs, and hosts a right-side drawer menu whose
 * entries depend on a stored login flag. onCreate wires the views, then check_connect either shows
 * a no-network dialog or requests page 1 for section "0". Scrolling to the end, pull-to-refresh,
 * the retry panel and a section choice all go through connection_companes, sharing limited_page,
 * preLast, sid, check_Which_server and check_connect_company as the paging and busy state.
 * Sections are read from the shared Pageone.list_section_static, which connection_section fills on
 * demand. Each response is appended to the grid adapter, so any caller that wants a fresh list
 * must install a new empty adapter and reset the paging fields first.
 */
package com.telnerex.bbk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Companys_page extends AppCompatActivity {

    ImageView slide;

    DrawerLayout mydrawerlayout;
    LinearLayout linear_search, linear_section;

    EditText edit_search;
    TextView txtviwe_section;

    AlertDialog alertdialog_exit_profile, alert_section;
    AlertDialog alertdialog_connect_net;
    /**
     * Section dialogs currently open, in the order they were shown; each nested level adds one,
     * and closing or choosing a leaf dismisses them all and empties the list.
     */
    List<AlertDialog> list_alert_section;

    GridView gridview_company;
    /**
     * Holds only the companies parsed from the latest page response; it is replaced on every
     * response, while the adapter keeps the running total.
     */
    public List<Data_company> list_company;
    Adapter_grid_company adapter_grid_company;
    Adapter_list_section adapter_list_section;
    int count_company;

    LinearLayout linear_touch, linear_translate;
    /**
     * Tracks whether linear_translate is visible, so each qualifying swipe flips it to the other
     * state.
     */
    boolean check_linear_translate = true;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True while no company request is pending. connection_companes clears it before sending, and
     * every response or error path sets it back, so scroll and refresh use it to avoid overlapping
     * page loads.
     */
    boolean check_connect_company = true;
    LinearLayout linear_erorr;
    TextView txtviwe_erorr;

    ProgressBar progressbar, progressbar2;

    String db_id_company, db_name_company, db_activity_company, putextra_text_search;

//db_sections****************
    int db_sections_id, count_section;
    String db_sections_title, db_sections_parent, db_sections_ordering, db_sections_type;
    List<Data_section> list_child_section;
    /**
     * Section id sent to the server once check_Which_server is false; it is set when a section is
     * chosen in the dialog.
     */
    String sid = "";
    /**
     * One-based page number sent with each company request; it is raised by one for each
     * scroll-triggered load and reset to 1 whenever the grid starts over.
     */
    int limited_page = 1;
    /**
     * True means requests use section "0", the unfiltered list; a section choice sets it false,
     * and from then on paging, refresh and retry send sid instead.
     */
    boolean check_Which_server = true;
    /**
     * Item count at which the last scroll-triggered load fired; 0 means none yet, which also keeps
     * an empty grid from triggering a load.
     */
    private int preLast;
    ProgressDialog progressDialog;
    /**
     * Single Volley queue shared by both requests; it is created lazily on the first request and
     * stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to every
        // view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companys_page);

        final TextView box_massage = (TextView)findViewById(R.id.slidemenu_textView_box_massage);

        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydrawerlayout.closeDrawer(Gravity.RIGHT);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.companyPageFrame , new MessageBoxFragment()).addToBackStack( "x" ). commit();
            }
        });

        getSupportActionBar().hide();
        // Setting the status bar color needs API 21 or later; the translucent flag is cleared so
        // the color is drawn behind the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
        }
        // Keeps the soft keyboard hidden when the page opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        slide = (ImageView) findViewById(R.id.companys_page_imageView_slide);
        mydrawerlayout = (DrawerLayout) findViewById(R.id.activity_companys_page);
        linear_search = (LinearLayout) findViewById(R.id.companys_page_linear_search);
        edit_search = (EditText) findViewById(R.id.companys_page_edittxt_search);
        linear_section = (LinearLayout) findViewById(R.id.companys_page_linear_section);
        txtviwe_section = (TextView) findViewById(R.id.companys_page_textviwe_section);
        list_alert_section = new ArrayList<>();
        gridview_company = (GridView) findViewById(R.id.companys_page_graid_company);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.companys_page_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_screen2);
        linear_touch = (LinearLayout) findViewById(R.id.companys_page_touch_view);
        linear_translate = (LinearLayout) findViewById(R.id.companys_page_translate);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar2 = (ProgressBar) findViewById(R.id.progressBar2);
        // Starts in unfiltered mode, so the first load and any early refresh ask for section "0".
        check_Which_server = true;
        // An empty adapter is installed before any data arrives, because each response only
        // appends to whatever adapter is current.
        adapter_grid_company = new Adapter_grid_company(Companys_page.this, new ArrayList<Data_company>());
        gridview_company.setAdapter(adapter_grid_company);
        progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar.setIndeterminate(true);
        progressbar.setVisibility(View.VISIBLE);
        progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        progressbar2.setIndeterminate(true);
        linear_erorr = (LinearLayout) findViewById(R.id.companys_page_linear_reload);
        txtviwe_erorr = (TextView) findViewById(R.id.companys_page_txtviwe_reload);

        // Starts the first load, page 1 of section "0", or shows the no-network dialog instead.
        check_connect();
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();

                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                // Rebuilding the menu each time the drawer button is tapped picks up a login state
                // changed elsewhere, such as after returning from the login screen.
                slidmenu();
            }
        });

        linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text opens nothing; otherwise the text is passed on
                // untrimmed to the search screen.
                if (edit_search.getText().toString().trim().length() > 0) {
                    putextra_text_search =  edit_search.getText()+"";
                    Intent intent = new Intent(Companys_page.this, Search_company.class);
                    intent.putExtra("putextra_text_search" , putextra_text_search+"");
                    startActivity(intent);
                }
            }
        });

        linear_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the shared section list is empty or a previous fetch never finished, it is
                // fetched first and the dialog opens from the response; the second condition is
                // the exact negation, so only one branch runs per tap.
                if ((Pageone.list_section_static.size() == 0) || !Pageone.check_connect_section_finish) {
                    progressDialog = new ProgressDialog(Companys_page.this, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage("Please wait ...");
                    progressDialog.show();
                    connection_section();
                }

                if ((Pageone.list_section_static.size() != 0) & Pageone.check_connect_section_finish) {
                    method_child_section("0", "");
                }
            }
        });

        linear_erorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.VISIBLE);
                progressbar2.setVisibility(View.GONE);
                // Retrying after an error requests limited_page again for the same mode; the error
                // handler has already reset it to page 1 and emptied the grid.
                if (check_Which_server) {

                    connection_companes("0");
                } else {
                    connection_companes(sid);
                }

            }
        });
        // Returning true consumes every touch on this view. A swipe up of more than 80 pixels flips
        // linear_translate between visible and gone, with check_linear_translate tracking the
        // current state.
        linear_touch.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so the press position recorded on ACTION_DOWN is still there when
            // ACTION_UP arrives.
            int start = 0, end = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    end = (int) event.getRawY();

                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    start = (int) event.getRawY();
                    end = start;

                }
                // end only moves on ACTION_UP and equals start after ACTION_DOWN, so the test can
                // pass only on release. Pressing at y=900 and lifting at y=780 gives 120 and
                // toggles; lifting at 850 gives 50 and does nothing, and a downward swipe gives a
                // negative value.
                if (start - end > 80) {

                    if (check_linear_translate) {
                        linear_translate.setVisibility(View.GONE);
                        check_linear_translate = false;
                    } else {
                        linear_translate.setVisibility(View.VISIBLE);
                        check_linear_translate = true;
                    }

                }
                return true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh is ignored while a page load is pending; that load's own response or
                // error stops the refresh spinner.
                if (check_connect_company) {
                    limited_page = 1;
                    preLast = 0;
                    // A new empty adapter drops the old items, because responses only append to
                    // the adapter they find.
                    adapter_grid_company = new Adapter_grid_company(Companys_page.this, new ArrayList<Data_company>());
                    gridview_company.setAdapter(adapter_grid_company);
                    if (check_Which_server) {
                        connection_companes("0");
                    } else {
                        connection_companes(sid);
                    }
                }
            }
        });

        gridview_company.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int lastItem = firstVisibleItem + visibleItemCount;
                // Fires when the last visible position reaches the item count. With 20 items,
                // first visible 14 and 6 visible, lastItem is 20; preLast is 0, so page 2 is
                // requested and preLast becomes 20, and later callbacks at that same end do
                // nothing until new items raise the count.
                if (lastItem == totalItemCount) {

                    if (preLast != lastItem) {

                        progressbar2.setVisibility(View.VISIBLE);
                        // If a load is already pending, preLast stays unchanged, so the next
                        // scroll callback at the end tries again.
                        if (check_connect_company) {
                            limited_page += 1;
                            preLast = lastItem;
                            if (check_Which_server) {
                                connection_companes("0");
                            } else {
                                connection_companes(sid);
                            }
                        }
                    }
                }
            }

        });

        // Sets up the drawer entries once at start so they match the stored login state before the
        // drawer is first opened.
        slidmenu();

    }//end Oncreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after the first request, hence the null check.
        if (queue != null) queue.stop();
    }

    public void check_connect(){

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network is taken as offline; any non-null network goes straight to the
        // first company load.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            progressbar.setVisibility(View.GONE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Companys_page.this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
            dialogBuilder.setView(dialogView);
            TextView txt_title_connect,txt_close,txt_again;

            txt_title_connect = (TextView)dialogView.findViewById(R.id.alert_textView_title);
            txt_again = (TextView)dialogView.findViewById(R.id.alert_textView_yes);
            txt_close = (TextView)dialogView.findViewById(R.id.alert_textView_no);

            txt_title_connect.setText("لطفا به اینترنت متصل شوید");
            txt_again.setText("تلاش مجدد");
            txt_close.setText("خروج از برنامه");

            // Retry closes this dialog and runs the whole check again, so each retry while offline
            // builds and shows a new dialog.
            txt_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertdialog_connect_net.dismiss();
                    check_connect();
                }
            });

            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            alertdialog_connect_net = dialogBuilder.create();
            alertdialog_connect_net.show();
            // Not cancelable, so the user must either retry or leave the activity.
            alertdialog_connect_net.setCancelable(false);

        } else {
            connection_companes("0");
        }

    }

    /**
     * Requests one page of companies for a section and appends the results to the current grid
     * adapter. Callers must set limited_page, and reset the adapter and preLast when starting
     * over, before calling it.
     */
    public void connection_companes(String sid_conn){
        final String s = sid_conn.trim();

        // Marks a request as pending so scroll and refresh skip their loads until one of the
        // callbacks below sets it back.
        check_connect_company = false;
        linear_erorr.setVisibility(View.GONE);
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The page number comes from the field, not a parameter, so it must be set before this
        // call; sid is the trimmed argument.
        String newUrl = "https://www.company-directory.example/webservice/companies?sid="+s+"&page="+limited_page+"&KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, newUrl,null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jObj = new JSONObject(response+"");
                            JSONArray jsonArray = jObj.getJSONArray("Android");
                            count_company = jsonArray.length();

                            // The empty-section message only appears for page 1; an empty later
                            // page just means the end of the list and appends nothing.
                            if (count_company == 0 & limited_page == 1) {
                                Toast.makeText(Companys_page.this, "در این بخش شرکت فعالی وجود ندارد", Toast.LENGTH_SHORT).show();
                            }

                            list_company = new ArrayList<>();
                            // Stops the refresh spinner as soon as a well-formed response arrives,
                            // whether or not it holds any companies.
                            mSwipeRefreshLayout.setRefreshing(false);
                            for (int i = 0; i < count_company; i++) {
                                JSONObject jobject2 = jsonArray.getJSONObject(i);

                                // Each field is read with get() plus string concatenation, so
                                // numbers and other JSON values arrive as their text form; a
                                // missing key throws JSONException and lands in the catch below.
                                db_id_company = jobject2.get("id") + "";
                                db_name_company = jobject2.get("name")+"";
                                db_activity_company = jobject2.get("activity") + "";

                                Data_company data_company = new Data_company();

                                data_company.setId(db_id_company);

                                data_company.setName(db_name_company);

                                data_company.setActivity(db_activity_company);
                                // The thumbnail address is built from the company id alone, not
                                // taken from the response.
                                data_company.setImg_company("https://www.company-directory.example/userupload/images/company-"+db_id_company+"-thumb");

                                list_company.add(data_company);

                            }
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            check_connect_company = true;
                            // Appends to the existing adapter, which is how later pages accumulate
                            // below earlier ones.
                            adapter_grid_company.addData(list_company);
                            adapter_grid_company.notifyDataSetChanged();
                        }
                        catch (JSONException e) {
                            // On a malformed response the items already shown stay in the grid,
                            // and the error panel is shown on top.
                            e.printStackTrace();
                            check_connect_company = true;
                            progressbar.setVisibility(View.GONE);
                            progressbar2.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtviwe_erorr.setText("خطا در ارتباط با سرور");
                            linear_erorr.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {

                check_connect_company = true;
                progressbar.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);
                linear_erorr.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                // Paging and the grid are reset, so the retry panel starts again from page 1 with
                // an empty list.
                limited_page = 1;
                preLast = 0;
                adapter_grid_company = new Adapter_grid_company(Companys_page.this, new ArrayList<Data_company>());
                gridview_company.setAdapter(adapter_grid_company);

                // Every listed error type sets the same message; any other VolleyError keeps the
                // panel visible with its previous text.
                if (error instanceof NetworkError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ServerError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                }
            }
        });

        queue.add(getRequest);
    }

    /**
     * Fetches all sections once into the shared Pageone.list_section_static and then opens the
     * top-level dialog. An answer replaces what the list already holds, so a repeated fetch adds
     * no duplicates.
     */
    public void connection_section(){

        // Shares the queue with the company requests, creating it if this is the first request
        // made.
        if (queue == null) queue = Volley.newRequestQueue(this);
        String newUrl = "https://www.company-directory.example/webservice/sections?KEY=YOUR_API_KEY";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, newUrl,null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jObj = new JSONObject(response+"");
                            JSONArray jsonArray = jObj.getJSONArray("Android");
                            count_section= jsonArray.length();
                            // Cleared only once a response has been parsed as JSON with an array;
                            // if the request fails, the old contents remain.
                            Pageone.list_section_static.clear();

                            for (int i = 0; i < count_section; i++) {
                                JSONObject jobject2 = jsonArray.getJSONObject(i);

                                // The id is read with getInt, so a non-numeric id throws and ends
                                // the whole parse in the catch branch.
                                db_sections_id = jobject2.getInt("id");
                                db_sections_title = jobject2.get("title")+"";
                                db_sections_parent = jobject2.get("parent") + "";
                                db_sections_ordering = jobject2.get("ordering")+"";
                                db_sections_type = jobject2.get("type")+"";

                                Data_section data_section = new Data_section();

                                data_section.setId(db_sections_id);
                                data_section.setTitle(db_sections_title);

                                data_section.setParent(db_sections_parent);
                                data_section.setOrdering(db_sections_ordering);
                                data_section.setType(db_sections_type);

                                Pageone.list_section_static.add(data_section);

                            }
                            // Marks the shared list as complete; the section button then opens the
                            // dialog directly without fetching again.
                            Pageone.check_connect_section_finish = true;

                            progressDialog.cancel();
                            // Opens the top-level dialog, whose entries are the sections with
                            // parent "0".
                            method_child_section("0","");

                        }
                        catch (JSONException e) {
                            // The finish flag is left unchanged, so the next tap on the section
                            // button fetches again.
                            e.printStackTrace();
                            progressDialog.cancel();
                        }

                    }
                }, new Response.ErrorListener()  { //Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed section fetch also resets the company grid to empty and shows the retry
                // panel, which reloads companies, not sections.
                check_connect_company = true;
                progressbar.setVisibility(View.GONE);
                progressbar2.setVisibility(View.GONE);
                linear_erorr.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                limited_page = 1;
                preLast = 0;
                adapter_grid_company = new Adapter_grid_company(Companys_page.this, new ArrayList<Data_company>());
                gridview_company.setAdapter(adapter_grid_company);

                progressDialog.cancel();

                if (error instanceof NetworkError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ServerError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                } else if (error instanceof TimeoutError) {
                    txtviwe_erorr.setText("خطا در ارتباط با سرور");
                    linear_erorr.setVisibility(View.VISIBLE);
                }

            }
        });

        queue.add(getRequest);
    }

    /**
     * Collects the sections whose parent equals the trimmed par, puts a synthetic all-sections
     * entry first, and opens a new dialog for them. If nothing matches, no synthetic entry is
     * added and the dialog opens empty.
     */
    public void method_child_section(String par,String str){

        // Ensures the synthetic entry is added only once, before the first real child, and only
        // when there is at least one child.
        boolean check_add_all_section = true;

        list_child_section = new ArrayList<>();
        for (int i = 0; i < Pageone.list_section_static.size(); i++) {
            // Parents are compared as text, so par must match the string form that
            // connection_section stored, such as "0" for the top level.
            if (Pageone.list_section_static.get(i).getParent().equals(par.trim())) {
                if (check_add_all_section) {

                    Data_section data_section = new Data_section();
                    // Id 0 and type "1" make the synthetic entry behave as a leaf in the dialog;
                    // its parent field carries the section it stands for, and str adds that
                    // section's name to the title.
                    data_section.setId(0);
                    data_section.setTitle("همه بخش ها " + str);

                    data_section.setParent(par.trim());
                    data_section.setOrdering("0");
                    data_section.setType("1");

                    list_child_section.add(data_section);

                    check_add_all_section = false;
                }

                list_child_section.add(Pageone.list_section_static.get(i));

            }
        }
        method_alert_section(list_child_section);
    }

    /**
     * Shows one dialog for a list of sections and records it in list_alert_section. Choosing a
     * type "2" entry opens the next level on top; any other entry is a leaf that closes every
     * dialog and reloads the grid for that section.
     */
    private void method_alert_section(final List<Data_section> listt_section)
    {// فراخوانی لیست آلرت دیالوگ ها
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Companys_page.this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_section, null);
        dialogBuilder.setView(dialogView);

        ListView list_section = (ListView) dialogView.findViewById(R.id._alert_list_section);
        TextView title = (TextView) dialogView.findViewById(R.id.alert_section_textviwe_title);
        ImageView close = (ImageView) dialogView.findViewById(R.id.alert_section_imageView_close);

        title.setText("انتخاب بخش");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing any level closes the whole stack of open dialogs, not only the top one.
                for (int k = 0; k < list_alert_section.size(); k++) {
                    list_alert_section.get(k).dismiss();
                }
                list_alert_section.clear();
            }
        });

        adapter_list_section = new Adapter_list_section(Companys_page.this, listt_section);
        list_section.setAdapter(adapter_list_section);

        alert_section = dialogBuilder.create();
        // Recorded before show(), so it is in the list by the time it can be closed or clicked.
        list_alert_section.add(alert_section);

        list_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listt_section.get(position).getType().equals("2")) {
                    // The row id reported by the adapter becomes the parent key for the next
                    // level, and the chosen title is passed on as the suffix for that level's
                    // all-sections entry.
                    method_child_section(id + "", " در " + listt_section.get(position).getTitle());
                } else {

                    // The label is updated before the dialogs close, and it changes even if the
                    // reload below is skipped.
                    txtviwe_section.setText(" در " + listt_section.get(position).getTitle());
                    for (int k = 0; k < list_alert_section.size(); k++) {
                        list_alert_section.get(k).dismiss();
                    }
                    list_alert_section.clear();

                    // The reload runs only when no company request is pending; it resets paging
                    // and the grid and switches later requests to use sid.
                    if (check_connect_company) {
                        limited_page = 1;
                        preLast = 0;
                        check_Which_server = false;
                        adapter_grid_company = new Adapter_grid_company(Companys_page.this, new ArrayList<Data_company>());
                        gridview_company.setAdapter(adapter_grid_company);

                        progressbar.setVisibility(View.VISIBLE);
                        progressbar2.setVisibility(View.GONE);

                        // the "all sections" entry carries a suffix, so match its prefix
                        if (listt_section.get(position).getTitle().startsWith("همه بخش ها")) {
                            // For the all-sections entry, its parent, the section whose children
                            // were listed, becomes sid; at the top level that is "0", which is the
                            // same as the unfiltered list.
                            sid = ""+listt_section.get(position).getParent();
                            connection_companes("" + listt_section.get(position).getParent());
                        } else {
                            sid = ""+listt_section.get(position).getId();
                            connection_companes("" + listt_section.get(position).getId());
                        }

                    }

                }

            }

        });

        // Each call shows another dialog on top of any that are already open.
        alert_section.show();

    }

    /**
     * Sets up the drawer entries from the stored login state and attaches their click listeners.
     * It runs at start, each time the drawer button is tapped and after logout; each run replaces
     * the previous listeners, which keep the login value read at that time.
     */
    private void slidmenu(){

        TextView request_rigester = (TextView)findViewById(R.id.slidemenu_textView_rigester_request);
        TextView suggestion = (TextView)findViewById(R.id.slidemenu_textView_syggestion);
        TextView add = (TextView)findViewById(R.id.slidemenu_textView_add);
        TextView like = (TextView)findViewById(R.id.slidemenu_textView_like);
        TextView accunt = (TextView)findViewById(R.id.slidemenu_textView_accunt);
        TextView about_us = (TextView)findViewById(R.id.slidemenu_textView_about_us);
        TextView inter_exit =(TextView)findViewById(R.id.slidemenu_textView_inter_exit);
        final TextView box_massage = (TextView)findViewById(R.id.slidemenu_textView_box_massage);

        TextView insta = (TextView)findViewById(R.id.slidemenu_textView_insta);
        TextView site = (TextView)findViewById(R.id.slidemenu_textView_site);
        TextView telegram = (TextView)findViewById(R.id.slidemenu_textView_telegram);
        // Shows the stored user name; "false" is the value stored when no user is signed in, so
        // the layout's default text stays.
        TextView name = (TextView)findViewById(R.id.Name);

        // The login flag is stored as the string "true" or "false" and defaults to "false"; any
        // other value matches neither branch, so colors, labels and actions stay as they were.
        final String is_Login = Splash_screen.sp.getString("Login", "false");
        String is_name = Splash_screen.sp.getString("sp_name_user", "false");

        if (!is_name.equals("false")){
            name.setText(""+is_name);
        }

        // Signed-out entries that need an account are greyed out, and the account and login labels
        // switch to their sign-up and sign-in forms.
        if(is_Login.equals("false")){
            suggestion.setTextColor(Color.parseColor("#ababab"));
            add.setTextColor(Color.parseColor("#ababab"));
            accunt.setTextColor(Color.parseColor("#414141"));
            accunt.setText("ثبت نام");
            inter_exit.setText("ورود به کاربری");
            request_rigester.setTextColor(Color.parseColor("#ababab"));
            box_massage.setTextColor(Color.parseColor("#ababab"));
        }

        if(is_Login.equals("true")){
            suggestion.setTextColor(Color.parseColor("#414141"));
            add.setTextColor(Color.parseColor("#414141"));
            accunt.setTextColor(Color.parseColor("#414141"));
            accunt.setText("حساب کاربری");
            inter_exit.setText("خروج از کاربری");
            request_rigester.setTextColor(Color.parseColor("#414141"));
            box_massage.setTextColor(Color.parseColor("#414141"));
        }

        // Opens the message box as a fragment on the back stack, so the back button removes it;
        // signed-out users only get a toast.
        box_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_Login.equals("false")){
                    Toast.makeText(Companys_page.this,"لطفا وارد حساب کاربری خود شوید ",Toast.LENGTH_SHORT).show();
                }
                if(is_Login.equals("true")){
                    mydrawerlayout.closeDrawer(Gravity.RIGHT);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.companyPageFrame , new MessageBoxFragment()).addToBackStack( "x" ). commit();
                }
            }
        });


        // Signed-out users get no response from this entry; signed-in users go to the add screen.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_Login.equals("false")){
                }
                if(is_Login.equals("true")){
                    Intent intent = new Intent(Companys_page.this, Add_me.class);
                    mydrawerlayout.closeDrawers();
                    startActivity(intent);
                }
            }
        });

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.instagram.com/example_account/";
                // A non-blank link from the shared Pageone.seting map overrides the default
                // address; the lookup is done on every tap.
                if (Pageone.seting.get("instagram").trim().length()!=0){
                    url = Pageone.seting.get("instagram")+"";
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.company-directory.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://t.me/example_channel";
                if (Pageone.seting.get("telegram").trim().length()!=0){
                    url = Pageone.seting.get("telegram")+"";
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Toggles the drawer first; each branch below then closes it again before leaving or
        // opening the logout dialog.
        inter_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();

                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                // Signed-out users go to the login screen; signed-in users are asked to confirm
                // the logout.
                if(is_Login.equals("false")){
                    Intent intent = new Intent(Companys_page.this, Login.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();

                }
                if(is_Login.equals("true")){
                    mydrawerlayout.closeDrawers();


                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Companys_page.this);

                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
                    dialogBuilder.setView(dialogView);

                    TextView txt_title_connect,txt_ok,txt_no;

                    txt_title_connect = (TextView)dialogView.findViewById(R.id.alert_textView_title);
                    txt_ok = (TextView)dialogView.findViewById(R.id.alert_textView_yes);
                    txt_no = (TextView)dialogView.findViewById(R.id.alert_textView_no);
                    txt_no.setText("خیر ");
                    txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");
                    txt_ok.setText("بله ");



                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();


                            // Logout writes "false" over each stored user key instead of removing
                            // it, matching the "false" checks used elsewhere; commit() writes
                            // synchronously before the menu is rebuilt.
                            SharedPreferences.Editor spe = Splash_screen.sp.edit();
                            spe.putString("Login", "false");
                            spe.putString("sp_uid","false");
                            spe.putString("sp_username","false");
                            spe.putString("sp_ul","false");
                            spe.putString("sp_name_user","false");
                            spe.putString("sp_MDU","false");
                            spe.commit();
                            Toast.makeText(Companys_page.this,"خروج با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                            // Rebuilding the menu right away applies the signed-out labels and
                            // colors and replaces listeners that still hold the old login value.
                            slidmenu();
                        }
                    });


                    txt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog_exit_profile.dismiss();
                        }
                    });




                    alertdialog_exit_profile = dialogBuilder.create();
                    alertdialog_exit_profile.show();
                    // Not cancelable, so the user must answer yes or no.
                    alertdialog_exit_profile.setCancelable(false);
                }
            }
        });

        // Signed-in users open their profile; anyone else goes to the pre-registration screen.
        accunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    mydrawerlayout.closeDrawers();

                } else {
                    mydrawerlayout.openDrawer(Gravity.RIGHT);
                }
                if(is_Login.equals("true")){
                    Intent intent = new Intent(Companys_page.this, Profile.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(Companys_page.this, pre_rigester.class);
                    startActivity(intent);
                }
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Companys_page.this, About_us.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });
        // Free requests need an account; signed-out users get the same sign-in toast as the
        // message box.
        request_rigester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_Login.equals("false")) {
                    Toast.makeText(Companys_page.this,"لطفا وارد حساب کاربری خود شوید ",Toast.LENGTH_SHORT).show();
                }
                if (is_Login.equals("true")) {
                    Intent intent = new Intent(Companys_page.this, Free_request.class);
                    startActivity(intent);
                    mydrawerlayout.closeDrawers();
                }
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Companys_page.this, Faivorit.class);
                startActivity(intent);
                mydrawerlayout.closeDrawers();
            }
        });
    }
}
