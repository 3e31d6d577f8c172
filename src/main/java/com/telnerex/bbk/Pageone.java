/*
 * Builds the home screen: a drawer menu, a search bar, a grid of four buttons that open other
 * screens, and a paged list of the latest products. onCreate checks for a network, then fetches
 * the first product page and the contact settings with Volley. Scrolling to the end of the list
 * fetches further pages, and swipe-to-refresh starts again from page 1. check_connect_last_product
 * is a busy flag that keeps product requests one at a time, while limited_page and preLast track
 * the paging. slidmenu binds the drawer items from the login state kept in Splash_screen.sp, and
 * sendToken posts the device ID and push token with OkHttp on a background thread.
 */
package com.telnerex.bbk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnerex.bbk.Fragments.MessageBoxFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Pageone extends AppCompatActivity {
	/**
	 * Holds only the page parsed by the latest response; each response replaces it before passing
	 * it to the adapter.
	 */
	public List<Data_product> list_product;

	ImageView img_slidemenu;
	DrawerLayout mydrawerlayout;

	ProgressBar progressbar;
	ProgressBar progressbar2;

	ListView listviwe_product;
	Adapter_list_product adapter_list_product;

	AlertDialog alertdialog;

	EditText edit_search;

	LinearLayout linear_search;

	String putextra_text_search;

	LinearLayout linear_erorr;

	TextView txtviwe_erorr;

	/**
	 * Mirrors the visibility of linear_translate: true while it is shown, flipped by the swipe
	 * handler on touch_viwe.
	 */
	boolean check_linear_translate = true;

	View touch_viwe;

	LinearLayout linear_translate;

	Adapter_grid_for_linear_button adapter_grid_for_linear_button;

	public List<Data_company> list_company;

	GridView gridview_company;

	AlertDialog alertdialog_exit_profile;

	/**
	 * True when no product request is pending; connection_last_product clears it and every one of
	 * its callback paths sets it back.
	 */
	boolean check_connect_last_product = true;

	int count_last_product;

	/**
	 * 1-based page number sent in the products query; set back to 1 on refresh and on any request
	 * error.
	 */
	int limited_page = 1;

	/**
	 * Item count at which the last page request was fired, so reaching the same list end again
	 * fires nothing; starts at 0, which also stops an empty list from firing.
	 */
	int preLast;

	/**
	 * Created on first use by either request method and shared by both; onDestroy stops it.
	 */
	RequestQueue queue;

	/**
	 * The db_ fields are scratch values, overwritten for each item while a product page is parsed.
	 */
	String db_id ;

	String db_title ;

	String db_section_id ;

	String db_price ;

	String db_currency ;

	String db_field1;

	String db_field2;

	String db_company_id;

	String db_company_name;

	String db_phones ;

	/**
	 * Both statics are reset on every onCreate.
	 */
	public static boolean check_connect_section_finish;

	public static List<Data_section> list_section_static;

	SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Static so other screens can read it; onCreate fills every key with an empty string, so
	 * drawer handlers can call trim() on any key before the settings response arrives.
	 */
	public static HashMap<String,String> seting;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads so no further requests are processed once the
		// activity is gone.
		if (queue != null) queue.stop();
	}

	@Override
	public void onBackPressed(){
		// Back handling runs in order: pop a fragment such as the message box first, otherwise
		// require a second press within 2000 ms to leave.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0){
			getSupportFragmentManager().popBackStack();
		} else if(doubleBackToExitPressedOnce){
			super.onBackPressed();
		} else{
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			// Clears the flag after 2 seconds, so a later single press shows the toast again
			// instead of exiting.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce=false;
				}
			}, 2000);
		}
	}

	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font settings reach every view this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco must be initialized before any of its views are inflated, so this stays above
		// setContentView.
		Fresco.initialize(this);
		setContentView(R.layout.activity_pageone);

		// Recreated on each onCreate, so values from an earlier instance are dropped until
		// connection_setting answers again.
		seting =new HashMap<>();
		seting.put("instagram","");
		seting.put("telegram","");
		seting.put("address","");
		seting.put("tel","");
		seting.put("mobile","");
		seting.put("about","");
		seting.put("email","");
		seting.put("fax","");


		// Runtime permissions exist only from API 23. Only READ_PHONE_STATE is checked, but the
		// request asks for the whole set.
		if(Build.VERSION.SDK_INT>22) {
			if (!checkIfAlreadyhavePermission()) {
				requestForSpecificPermission();
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId needs READ_PHONE_STATE, and on a first launch the permission request above
		// is still open, so this can throw; the catch then skips the token send entirely.
		try{
			 imei=telephonyManager.getDeviceId();
			 refreshedToken = FirebaseInstanceId.getInstance().getToken();
			// sendToken blocks on a network call, so it runs on the AsyncTask thread pool instead
			// of the main thread; its returned body is discarded.
			new AsyncTask() {
				@Override
				protected Object doInBackground(Object[] params) {
					try{
						sendToken();
					}catch(Exception e){
						e.printStackTrace();
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}catch (Exception e){
			e.printStackTrace();
		}


		// Initializes the global ImageLoader singleton with a default configuration.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		ImageLoader.getInstance().init(config);


		getSupportActionBar().hide();

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.dot_light_screen1));
		}

		// Keeps the soft keyboard hidden on entry even though the search box is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		list_section_static=new ArrayList<Data_section>();

		check_connect_section_finish=false;

		img_slidemenu=(ImageView) findViewById(R.id.pageone_imageView_slide);
		mydrawerlayout=(DrawerLayout) findViewById(R.id.drawerLayout);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		progressbar=(ProgressBar) findViewById(R.id.progressBar1);
		progressbar2=(ProgressBar) findViewById(R.id.progressBar2);

		listviwe_product=(ListView) findViewById(R.id.pageone_list_product);

		linear_search=(LinearLayout) findViewById(R.id.Pageone_linear_search);

		edit_search=(EditText) findViewById(R.id.Pageone_edittxt_search);

		linear_erorr=(LinearLayout) findViewById(R.id.pageone_linear_reload);

		txtviwe_erorr=(TextView) findViewById(R.id.pageone_txtviwe_reload);

		gridview_company=(GridView) findViewById(R.id.companys_page_graid_company);

		linear_translate=(LinearLayout) findViewById(R.id.pageone_translate);

		touch_viwe=(View) findViewById(R.id.pageone_touch_view);

		// Starts with an empty adapter; each product response hands its page to this adapter.
		adapter_list_product=new Adapter_list_product(Pageone.this,new ArrayList<Data_product>());
		listviwe_product.setAdapter(adapter_list_product);

		edit_search.setCursorVisible(false);
			  // progressbar covers the first load and is shown at once; progressbar2 is the paging
			  // indicator that onScroll shows from page 2 on.
			  progressbar.setIndeterminate(true);
			  progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			  progressbar.setVisibility(View.VISIBLE);
			  progressbar2.setIndeterminate(true);
			  progressbar2.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_screen2);

		// Builds the four grid tiles; the index order here must match the branches in onItemClick
		// below, and tiles 0 and 3 use the same drawable.
		list_company= new ArrayList<Data_company>();
		for(int i= 0 ;  i < 4 ;i++){

			Data_company data_company=new Data_company();

			if(i== 0){
				data_company.setName("خرید و فروش");
				data_company.setImg(getResources().getDrawable(R.drawable.bag_buy));
				list_company.add(data_company);
			}
			else if(i== 1){
				data_company.setName("محصولات");
				data_company.setImg(getResources().getDrawable(R.drawable.product));
				list_company.add(data_company);
			}
			else if(i== 2){
				data_company.setName("قیمت روز");
				data_company.setImg(getResources().getDrawable(R.drawable.price_day));
				list_company.add(data_company);
			}
			else if(i== 3){
				data_company.setName("شرکت ها");
				data_company.setImg(getResources().getDrawable(R.drawable.bag_buy));
				list_company.add(data_company);
			}

		}

		adapter_grid_for_linear_button = new Adapter_grid_for_linear_button(this, list_company);
		gridview_company.setAdapter(adapter_grid_for_linear_button);

		gridview_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// i is the grid position, the same index the tile loop used, so 0 opens
				// Buy_and_sell and 3 opens Companys_page.
				if( i == 0)
				{
					Intent intent=new Intent(Pageone.this,Buy_and_sell.class);
					startActivity(intent);
				}
				else	if( i == 1) {
					Intent intent = new Intent(Pageone.this, Products_page.class);
					startActivity(intent);
				}
				else if( i == 2) {
					Intent intent = new Intent(Pageone.this, Price_day.class);
					startActivity(intent);
				}
				else if( i == 3) {
					Intent intent = new Intent(Pageone.this, Companys_page.class);
					startActivity(intent);
				}
			}
		});
		// Starts the first product and settings requests, or shows the offline dialog.
		check_connect();

		// Opening the drawer reruns slidmenu, so items reflect a login or logout done on another
		// screen.
		mydrawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				slidmenu();
			}

			@Override
		public void onDrawerClosed(View drawerView) {

		}

		@Override
		public void onDrawerStateChanged(int newState) {


		}
		});

		img_slidemenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The drawer sits on the right edge, so every open, close and check uses
				// Gravity.RIGHT.
				if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
					mydrawerlayout.closeDrawers();
				} else {
					mydrawerlayout.openDrawer(Gravity.RIGHT);
				}
				slidmenu();

			}
		});

		linear_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Whitespace-only input is rejected, but accepted text is passed on untrimmed in
				// the "putextra_text_search" extra.
				if (edit_search.getText().toString().trim().length() > 0)
				{
					putextra_text_search = ""+edit_search.getText();
					Intent intent = new Intent(Pageone.this,Search_product.class);
					intent.putExtra("putextra_text_search",""+putextra_text_search);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(Pageone.this, "عبارت جستجو را وارد کنید", Toast.LENGTH_SHORT).show();
				}

			}
		});

		linear_erorr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // A failed request has already reset limited_page to 1, so this retry reloads the
				 // first page and the settings; after an unreadable page it asks for that page again.
				 progressbar.setVisibility(View.VISIBLE);
				 progressbar2.setVisibility(View.GONE);
				connection_last_product();
				connection_setting();
			}
		});

		// Toggles the translucent overlay when a touch is lifted more than 80 px above where it
		// went down.
		touch_viwe.setOnTouchListener(new View.OnTouchListener() {
			// Fields of this listener object, so they persist across the events of one gesture.
			int on_up = 0;
			int on_down = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					on_up=(int)event.getRawY();
				}
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					on_down=(int)event.getRawY();
				}

				// on_down and on_up keep their values between events, so on ACTION_UP they hold
				// this touch's press and lift: pressed at y=300 and lifted at y=150 gives 150 and
				// toggles the overlay; a plain tap gives 0 and changes nothing.
				if(event.getAction() == MotionEvent.ACTION_UP && (on_down-on_up) > 80)
				{
					if (check_linear_translate)
					{
						linear_translate.setVisibility(View.GONE);
						check_linear_translate=false;

					}
					else
					{
						linear_translate.setVisibility(View.VISIBLE);
						check_linear_translate=true;
					}
				}


				// Returning true claims the gesture from ACTION_DOWN onward, which is what makes
				// the matching ACTION_UP arrive here.
				return true;
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh while a request is pending is ignored, and the spinner keeps turning
				// until that request's callback calls setRefreshing(false).
				if(check_connect_last_product) {
					limited_page = 1;
					preLast = 0;
					// A fresh empty adapter drops the old rows at once, instead of waiting for
					// page 1 to arrive.
					adapter_list_product = new Adapter_list_product(Pageone.this, new ArrayList<Data_product>());
					listviwe_product.setAdapter(adapter_list_product);
					connection_last_product();

				}
			}
		});








		// Loads the next page when the end of the list is reached.
		listviwe_product.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 15 and visibleItemCount 5 with 20 rows give lastItem
				// 20, equal to totalItemCount, so the end is reached.
				int lastItem = firstVisibleItem + visibleItemCount;
				if(lastItem == totalItemCount){
					if(limited_page!=1){
						progressbar2.setVisibility(View.VISIBLE);
					}
					// With preLast at 0 and not busy, the end at 20 rows fires page 2 and sets
					// preLast to 20; repeated scroll callbacks at 20 do nothing until the next
					// page makes the list longer, say 40.
					if(preLast!=lastItem && check_connect_last_product){
						limited_page=limited_page+1;
						preLast = lastItem;
						connection_last_product();
					}
				}
			}

		});


		// Binds the drawer once at start so it works before the drawer is first opened.
		slidmenu();
	}

	/**
	 * True when the package manager knows a package of that name; NameNotFoundException means it
	 * is not installed.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Looks the drawer views up again on every call and replaces each click listener, so a rerun
	 * fully rebinds the drawer to the current login state.
	 */
	private void slidmenu() {

		TextView request_rigester =(TextView) findViewById(R.id.slidemenu_textView_rigester_request);
		TextView suggestion =(TextView) findViewById(R.id.slidemenu_textView_syggestion);
		TextView add =(TextView) findViewById(R.id.slidemenu_textView_add);
		TextView like =(TextView) findViewById(R.id.slidemenu_textView_like);
		TextView accunt =(TextView) findViewById(R.id.slidemenu_textView_accunt);
		TextView about_us =(TextView) findViewById(R.id.slidemenu_textView_about_us);
		TextView inter_exit =(TextView) findViewById(R.id.slidemenu_textView_inter_exit);
		TextView box_massage =(TextView) findViewById(R.id.slidemenu_textView_box_massage);

		TextView insta =(TextView) findViewById(R.id.slidemenu_textView_insta);
		TextView site =(TextView) findViewById(R.id.slidemenu_textView_site);
		TextView telegram =(TextView) findViewById(R.id.slidemenu_textView_telegram);

		TextView name =(TextView) findViewById(R.id.Name);

		// Login state is read once per call and captured by the listeners below, so slidmenu runs
		// again when the drawer opens and after logout. Splash_screen.sp must already be set.
		final String is_Login = Splash_screen.sp.getString("Login", "false");
		final String is_name = Splash_screen.sp.getString("sp_name_user", "false");


		// "false" is the marker that logout writes for absent values, so it shows as an empty
		// name.
		if(is_name.equals("false"))
		{
			name.setText("");
		}else{
			name.setText(""+is_name);
		}
		// The two checks are separate, so a Login value other than "true" or "false" leaves
		// colours and labels as they were; grey #ababab marks login-only items and #414141 active
		// ones.
		if(is_Login.equals("false"))
		{
			suggestion.setTextColor(Color.parseColor("#ababab"));
			add.setTextColor(Color.parseColor("#ababab"));

			accunt.setTextColor(Color.parseColor("#414141"));
			accunt.setText("ثبت نام");

			inter_exit.setText("ورود به کاربری");

			request_rigester.setTextColor(Color.parseColor("#ababab"));
			box_massage.setTextColor(Color.parseColor("#ababab"));

		}

		if(is_Login.equals("true"))
		{
			suggestion.setTextColor(Color.parseColor("#414141"));
			add.setTextColor(Color.parseColor("#414141"));

			accunt.setTextColor(Color.parseColor("#414141"));
			accunt.setText("حساب کاربری");

			inter_exit.setText("خروج از کاربری");

			request_rigester.setTextColor(Color.parseColor("#414141"));
			box_massage.setTextColor(Color.parseColor("#414141"));
		}
		// Adds MessageBoxFragment to main_frame with a back stack entry, which onBackPressed pops
		// before any exit handling.
		box_massage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_Login.equals("false")) {
					Toast.makeText(Pageone.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
				}
				if(is_Login.equals("true")) {
					mydrawerlayout.closeDrawer(Gravity.RIGHT);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.add(R.id.main_frame, new MessageBoxFragment())
							.addToBackStack("x").commit();
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged out, a tap on this item does nothing.
				if(is_Login.equals("false")) {
				}
				if(is_Login.equals("true")) {
					Intent intent = new Intent(Pageone.this, Add_me.class);
					mydrawerlayout.closeDrawers();
					startActivity(intent);
				}
			}
		});

		insta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://www.instagram.com/example_account/";
				// The key always exists because onCreate seeds it; an empty value keeps the
				// default link, otherwise the server's value is used.
				if(seting.get("instagram").trim().length()==0) {

				}else{
					url =""+seting.get("instagram");
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		site.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://www.market-app.example/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});


		telegram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://t.me/example_channel";
				if(seting.get("telegram").trim().length()==0) {

				}else{
					url =""+seting.get("telegram");
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		// Toggles the drawer first, then either opens Login when logged out or asks for logout
		// confirmation when logged in.
		inter_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
					mydrawerlayout.closeDrawers();
				} else {
					mydrawerlayout.openDrawer(Gravity.RIGHT);
				}

				if(is_Login.equals("false"))
				{
					Intent intent = new Intent(Pageone.this,Login.class);
					startActivity(intent);
					mydrawerlayout.closeDrawers();
				}

				if(is_Login.equals("true"))
				{
					mydrawerlayout.closeDrawers();
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pageone.this);
					final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
					dialogBuilder.setView(dialogView);


					TextView txt_title_connect =(TextView) dialogView.findViewById(R.id.alert_textView_title);

					TextView txt_ok =(TextView) dialogView.findViewById(R.id.alert_textView_yes);

					TextView txt_no =(TextView) dialogView.findViewById(R.id.alert_textView_no);

					txt_no.setText("خیر ");

					txt_title_connect.setText("آیا می خواهید از پرفایل خود خارج شوید");

					txt_ok.setText("بله ");

					txt_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The field is assigned from create() before the dialog is shown, so
							// it is set by the time either button can be pressed.
							alertdialog_exit_profile.dismiss();

							// Writes the "false" marker into every login key that the drawer
							// checks; commit writes synchronously, so the slidmenu call below
							// already reads the new values.
							SharedPreferences.Editor spe = Splash_screen.sp.edit();

							spe.putString("Login", "false");
							spe.putString("sp_uid", "false");
							spe.putString("sp_username", "false");
							spe.putString("sp_ul", "false");
							spe.putString("sp_name_user", "false");
							spe.putString("sp_MDU", "false");
							spe.commit();

							Toast.makeText(Pageone.this, "خروج با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
							// Rebinding is needed because the old listeners captured the earlier
							// is_Login value.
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
					// Not cancelable, so only the two buttons close the dialog.
					alertdialog_exit_profile.setCancelable(false);
				}
			}
		});

		accunt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mydrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
					mydrawerlayout.closeDrawers();
				} else {
					mydrawerlayout.openDrawer(Gravity.RIGHT);
				}

				// Here any value but "true" goes to pre_rigester, unlike the other items, which
				// test for "true" and "false" separately.
				if(is_Login.equals("true")) {
					Intent intent = new Intent(Pageone.this, Profile.class);
					startActivity(intent);
				}else
					{
					Intent intent = new Intent(Pageone.this, pre_rigester.class);
					startActivity(intent);
				}
			}
		});
		about_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pageone.this, About_us.class);
				startActivity(intent);
				mydrawerlayout.closeDrawers();
			}
		});

		request_rigester.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_Login.equals("false")) {
					Toast.makeText(Pageone.this, "لطفا وارد حساب کاربری خود شوید ", Toast.LENGTH_SHORT).show();
				}
				if(is_Login.equals("true"))
				{
					Intent intent = new Intent(Pageone.this, Free_request.class);
					startActivity(intent);
					mydrawerlayout.closeDrawers();
				}
			}
		});

		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pageone.this, Faivorit.class);
				startActivity(intent);
				mydrawerlayout.closeDrawers();
			}
		});
	}
	/**
	 * When the Instagram app package is installed, the link is turned into a user link aimed at
	 * that app; otherwise the plain URL is returned for any viewer.
	 */
	public static Intent newInstagramProfileIntent(PackageManager pm, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			if (pm.getPackageInfo("com.instagram.android", 0) != null) {
				// Example: "a/b/name/" becomes "a/b/name", and the text after the last slash gives
				// "name"; a URL with no slash yields the whole string.
				if (url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
				final String username = url.substring(url.lastIndexOf("/") + 1);
				intent.setData(Uri.parse("http://instagram.com/_u/" + username));
				intent.setPackage("com.instagram.android");
				return intent;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		intent.setData(Uri.parse(url));
		return intent;
	}

	/**
	 * Only tests whether an active network exists: null shows a blocking retry dialog, any
	 * non-null value starts both requests.
	 */
	public void  check_connect() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			 progressbar.setVisibility(View.GONE);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pageone.this);
			final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
			dialogBuilder.setView(dialogView);


			TextView txt_title_connect =(TextView) dialogView.findViewById(R.id.alert_textView_title);

			TextView txt_again =(TextView) dialogView.findViewById(R.id.alert_textView_yes);

			TextView txt_close =(TextView) dialogView.findViewById(R.id.alert_textView_no);

			txt_title_connect.setText("لطفا به اینترنت متصل شوید");

			txt_again.setText("تلاش مجدد");

			txt_close.setText("خروج از برنامه");

			txt_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retry reruns the check, which builds a new dialog and overwrites alertdialog
					// if the device is still offline.
					alertdialog.dismiss();
					check_connect();
				}
			});

			txt_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// finish closes only this activity.
					finish();
				}
			});

			alertdialog = dialogBuilder.create();
			alertdialog.show();
			alertdialog.setCancelable(false);

		} else {
			connection_last_product();
			connection_setting();
		}
	}

	public void connection_setting ()
	{
		// Reuses the queue shared with connection_last_product.
		if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
				"https://www.market-app.example/webservice/setting?KEY=YOUR_API_KEY",
				null,
				new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Reparses the response from its string form and reads only the first
							// element of the "Android" array.
							JSONObject j = new JSONObject(""+response);

							JSONArray jsonArray = j.getJSONArray("Android");

								JSONObject jobject2 = jsonArray.getJSONObject(0);

								// ""+ turns each value into a string. A missing key throws
								// JSONException, leaving the keys stored before it updated and the
								// rest at their old values.
								seting.put("instagram",""+jobject2.get("instagram"));
								seting.put("telegram",""+jobject2.get("telegram"));
								seting.put("address",""+jobject2.get("address"));
								seting.put("tel",""+jobject2.get("tel"));
								seting.put("mobile",""+jobject2.get("mobile"));
								seting.put("about",""+jobject2.get("about"));
								seting.put("email",""+jobject2.get("email"));
								seting.put("fax",""+jobject2.get("fax"));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error) {
						// Settings errors only set the message text; the reload panel is shown
						// only by the product request. Error types not listed leave the text
						// unchanged.
						if (error instanceof NetworkError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						} else if (error instanceof ServerError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						} else if (error instanceof AuthFailureError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						} else if (error instanceof ParseError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						} else if (error instanceof NoConnectionError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						} else if (error instanceof TimeoutError) {
							 txtviwe_erorr.setText("خطا در ارتباط با سرور");
						}
					}
				}
		);
		queue.add(getRequest);
	}



	public void connection_last_product ()
	{
		// Marks a request as pending and hides the reload panel before sending; all three callback
		// paths below clear the mark again.
		check_connect_last_product=false;
		linear_erorr.setVisibility(View.GONE);

		if (queue == null) queue = Volley.newRequestQueue(this);

		// The page number is read from limited_page when the request is built, so onScroll must
		// raise it before calling.
		String url = "https://www.market-app.example/webservice/products?last=1&page="+limited_page+"&KEY=YOUR_API_KEY";

		JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
				url,
				null,
				new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject j = new JSONObject(""+response);

							JSONArray jsonArray = j.getJSONArray("Android");

							// An empty array gives a count of 0, so nothing is added and preLast
							// keeps later scrolls from firing again at the same length.
							count_last_product = jsonArray.length();
							list_product= new ArrayList<Data_product>();

							// Stops the pull-to-refresh spinner as soon as a response arrives,
							// before parsing.
							mSwipeRefreshLayout.setRefreshing(false);

							for(int i= 0 ;  i < count_last_product ;i++){

								JSONObject jobject2 = jsonArray.getJSONObject(i);



								db_id = "" + jobject2.get("id");

								db_title =  "" + jobject2.get("title");

								db_section_id =  "" + jobject2.get("section_id");

								db_price =  "" + jobject2.get("price");

								db_currency =  "" + jobject2.get("currency");

								db_field1 =   "" + jobject2.get("field1");

								db_field2 =    "" + jobject2.get("field2");

								db_company_id =    ""+jobject2.get("company_id");

								db_company_name =    "" + jobject2.get("company_name");


								db_phones =   "" + jobject2.get("phones");

								Data_product data_production =new Data_product();

								data_production.setId(db_id);
								data_production.setTitle(db_title);
								data_production.setSection_id(db_section_id);
								data_production.setPrice(db_price);
								data_production.setCurrency(db_currency);
								data_production.setField1(db_field1);
								data_production.setField2(db_field2);
								data_production.setCompany_id(db_company_id);
								data_production.setCompany_name(db_company_name);
								data_production.setPhones(db_phones);
								// The thumbnail address is built from the product id alone, not
								// read from the response.
								data_production.setImg_product(""+"https://www.market-app.example/userupload/images/product-"+db_id+"-thumb");

								list_product.add(data_production);

							}

							 // The busy flag is cleared only after the whole page parsed, so no
							 // new request starts mid-parse.
							 progressbar.setVisibility(View.GONE);
							 progressbar2.setVisibility(View.GONE);
							check_connect_last_product=true;
							adapter_list_product.addData(list_product);
							adapter_list_product.notifyDataSetChanged();


						} catch (JSONException e) {
							// Rows parsed before the failure are discarded because list_product is
							// never handed to the adapter on this path; limited_page keeps its
							// value.
							e.printStackTrace();
							check_connect_last_product=true;
							progressbar.setVisibility(View.GONE);
							progressbar2.setVisibility(View.GONE);
							mSwipeRefreshLayout.setRefreshing(false);
							txtviwe_erorr.setText("خطا در ارتباط با سرور");
							linear_erorr.setVisibility(View.VISIBLE);
						}

					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error) {

						check_connect_last_product=true;
						 progressbar.setVisibility(View.GONE);
						 progressbar2.setVisibility(View.GONE);
						 mSwipeRefreshLayout.setRefreshing(false);

						// Any request error resets paging and swaps in an empty adapter, so the
						// reload button starts again from page 1.
						limited_page = 1;
						preLast = 0;
						adapter_list_product = new Adapter_list_product(Pageone.this, new ArrayList<Data_product>());
						listviwe_product.setAdapter(adapter_list_product);

						// Only these error types show the reload panel; another VolleyError
						// subclass leaves the list empty with the panel hidden.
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
				}
		);
		queue.add(getRequest);
	}


	/**
	 * imei and refreshedToken are set in onCreate before sendToken runs; url is the endpoint
	 * sendToken posts to.
	 */
	String imei="";
	String refreshedToken ="";
	String url = "https://www.market-app.example/webservice/sessions";
	/**
	 * One OkHttpClient per activity instance, used only by sendToken.
	 */
	private final OkHttpClient client = new OkHttpClient();
	/**
	 * Checks READ_PHONE_STATE alone, the permission getDeviceId needs.
	 */
	private boolean checkIfAlreadyhavePermission() {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}


	private void requestForSpecificPermission() {
		// Request code 101 is the one onRequestPermissionsResult matches.
		ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 101:
				// The grant branch is empty, so nothing is retried after the user answers;
				// onCreate has already tried to read the device ID.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// Posts the device IMEI and push token to the sessions endpoint; returns the response body.
	public String sendToken(){
		String result ="" ;
		try {
			// Sends a multipart form with three fields: IMEI, token and KEY.
			RequestBody requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("IMEI", imei)
					.addFormDataPart("token", refreshedToken)
					.addFormDataPart("KEY", "YOUR_API_KEY")
					.build();

			Request request = new Request.Builder()
					.url(url)
					.post(requestBody)
					.build();

			okhttp3.Response response = client.newCall(request).execute();
			// A non-2xx status throws IOException, which the outer catch absorbs, so the method
			// returns an empty string.
			if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

			// A failure while reading the body also leaves result as the empty string.
			try{
				result = response.body().string();
			}catch(Exception e){
			}
		}catch(IOException e){
		}
		return result;
	}

		}
