/*
 * Binds Data_product search results to item_listviwe_pageone rows. Each row shows a possibly
 * shortened title, a labelled price, the company name and a product image loaded through Universal
 * Image Loader. Tapping a row opens Page_one_products with the product id as a string extra under
 * id_product. addData appends to the list shared with the caller.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Adapter_list_search_product extends BaseAdapter {
    private List<Data_product> _list_product;
    private static LayoutInflater inflater = null;
    private Activity _activity;

    public Adapter_list_search_product(Activity activity, List<Data_product> list_product) {
        this._list_product = list_product;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Extends the caller's list in place; call notifyDataSetChanged afterwards for the ListView to
     * redraw.
     */
    public void addData(List<Data_product> _list_product) {
        this._list_product.addAll(_list_product);
    }

    public class Holder {
        TextView title_product, name_company, price_product;
        ImageView img_product;
        LinearLayout linear_click;
    }


    @Override
    public int getCount() {
        return _list_product.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        Holder holder = new Holder();
        // A row is inflated only when no recycled view is passed in.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_listviwe_pageone, null);


        holder.title_product = (TextView) vi.findViewById(R.id.item_list_textView_title_product);// title
        holder.price_product = (TextView) vi.findViewById(R.id.item_list_textView_price_product);// price
        // The company name goes into the layout's field1 TextView, the same slot
        // Adapter_list_product fills with field1.
        holder.name_company = (TextView) vi.findViewById(R.id.item_list_textView_filde1_product);// name company
        holder.img_product = (ImageView) vi.findViewById(R.id.item_list_imageView_product);// image
        holder.linear_click = (LinearLayout) vi.findViewById(R.id.item_list_linear_click);// click linear


        //Set title
        String d = "";
        // The empty-string prefix makes a null title the text null, so length() is never called on
        // null.
        String Str_title = "" + _list_product.get(position).getTitle();
        // Only titles longer than 60 characters are shortened, to their first 31 plus "...". A
        // 61-character title shows 31 characters and the ellipsis, while a 60-character one shows
        // whole.
        if (Str_title.length() > 60) {
            d = Str_title.substring(0, 31);
            holder.title_product.setText(d + "...");
        } else {
            holder.title_product.setText(Str_title);
        }
        holder.title_product.setTextColor(Color.parseColor("#2e6232"));

        //Set price
        holder.price_product.setText("قیمت:  " + _list_product.get(position).getPrice());

        //set name company
        holder.name_company.setText("" + _list_product.get(position).getCompany_name());
        holder.name_company.setTextColor(Color.parseColor("#02022b"));

        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(_activity, Page_one_products.class);
                // The id is sent as a String extra.
                i.putExtra("id_product", "" + _list_product.get(position).getId());
                _activity.startActivity(i);


            }
        });

        //set option image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The logo drawable stands in while the image loads and when loading fails; loaded images
        // are kept in both memory and disc caches.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .build();
        //set url image to imageview
        imageLoader.displayImage(_list_product.get(position).getImg_product(), holder.img_product, options);
        // set cache image
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                Builder(_activity.getApplicationContext()).defaultDisplayImageOptions(options).memoryCache(
                new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
        // The configuration sets a weak-reference memory cache and a disc cache of 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        ImageLoader.getInstance().init(config);


        return vi;
    }

}
