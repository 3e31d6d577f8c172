/*
 * Binds Data_product records to item_listviwe_pageone rows. Each row shows a shortened title, a
 * labelled price, a shortened field1 text and an image loaded by Fresco from the record's URL.
 * Tapping a row opens Page_one_products with the product id as a string extra under id_product.
 * addData appends to the list shared with the caller.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Adapter_list_product extends BaseAdapter {
    private List<Data_product> _list_product;
    private static LayoutInflater inflater = null;
    private Activity _activity;

    public Adapter_list_product(Activity activity, List<Data_product> list_product) {
        this._list_product = list_product;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Adds to the list passed to the constructor; the ListView redraws only after
     * notifyDataSetChanged.
     */
    public void addData(List<Data_product> _list_product) {
        this._list_product.addAll(_list_product);
    }

    public class Holder {
        TextView title_product, filde1_product, price_product;
        SimpleDraweeView img_product;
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
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_listviwe_pageone, null);


        holder.title_product = (TextView) vi.findViewById(R.id.item_list_textView_title_product);// title
        holder.price_product = (TextView) vi.findViewById(R.id.item_list_textView_price_product);// price
        holder.filde1_product = (TextView) vi.findViewById(R.id.item_list_textView_filde1_product);// filde1
        holder.img_product = (SimpleDraweeView) vi.findViewById(R.id.item_list_imageView_product);// image
        holder.linear_click = (LinearLayout) vi.findViewById(R.id.item_list_linear_click);// click linear


        //Set title
        String d = "";
        // Prefixing with an empty string makes a null title show as the text null, so length() is
        // never called on null.
        String Str_title = "" + _list_product.get(position).getTitle();
        // Titles longer than 33 characters are cut to their first 31 plus "...". A 40-character
        // title shows 31 characters and the ellipsis, while one of 33 or fewer shows whole.
        if (Str_title.length() > 33) {
            d = Str_title.substring(0, 31);
            holder.title_product.setText(d + "...");
        } else {
            holder.title_product.setText(Str_title);
        }
        holder.title_product.setTextColor(Color.parseColor("#2e6232"));

        //Set price
        holder.price_product.setText("قیمت:  " + _list_product.get(position).getPrice());

        //set name field1 company
        d = "";
        String Str_filde1 = "" + _list_product.get(position).getField1();
        // Field1 uses the same 33-character threshold but keeps only 26 characters before the
        // ellipsis, so a 34-character value shows 26 characters plus "...".
        if (Str_filde1.length() > 33) {
            d = Str_filde1.substring(0, 26);
            holder.filde1_product.setText(d + "...");
        } else {
            holder.filde1_product.setText(Str_filde1);
        }


        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(_activity, Page_one_products.class);
                // The id is turned into a string, so the receiving activity gets a String extra.
                i.putExtra("id_product", "" + _list_product.get(position).getId());
                _activity.startActivity(i);


            }
        });

        //set image
        // getImg_product() must be non-null, since Uri.parse does not accept null.
        holder.img_product.setImageURI(Uri.parse(_list_product.get(position).getImg_product()));


        return vi;
    }

}
