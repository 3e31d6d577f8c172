/*
 * Binds a list of Data_section_buy_and_sell records to rows of the item_listview_search_company
 * layout for a ListView. Each row shows the record's title, user name and location, with its image
 * loaded by a Fresco SimpleDraweeView. Tapping a row opens Pageone_buy_sell with the record's id
 * as a string extra. addData appends to the same list given to the constructor, so the adapter and
 * its caller share that list.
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

public class Adapter_list_buy_and_sell extends BaseAdapter {
    private List<Data_section_buy_and_sell> _list_buy;
    private static LayoutInflater inflater = null;
    private Activity _activity;

    public Adapter_list_buy_and_sell(Activity activity, List<Data_section_buy_and_sell> list_buy) {
        this._list_buy = list_buy;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Appends into the list held since construction. The ListView only shows the new rows after
     * notifyDataSetChanged is called on this adapter, which this method does not do.
     */
    public void addData(List<Data_section_buy_and_sell> _list_buy) {
        this._list_buy.addAll(_list_buy);
    }

    public class Holder {
        TextView title, user_name, location;
        SimpleDraweeView img_product;
        LinearLayout linear_click;

    }


    @Override
    public int getCount() {
        return _list_buy.size();
    }


    /**
     * Returns the position boxed as an Integer, not the record at that position.
     */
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
            vi = inflater.inflate(R.layout.item_listview_search_company, null);


        holder.title = (TextView) vi.findViewById(R.id.item_listview_search_textView_name_company);
        holder.user_name = (TextView) vi.findViewById(R.id.item_listview_search_textView_activity);// user name
        holder.location = (TextView) vi.findViewById(R.id.page_one_company_textView_phone);// location
        holder.img_product = (SimpleDraweeView) vi.findViewById(R.id.item_listview_search_img_logo_company);// image
        holder.linear_click = (LinearLayout) vi.findViewById(R.id.item_listview_linear_click);// click linear


        holder.title.setTextColor(Color.parseColor("#414141"));
        holder.user_name.setTextColor(Color.parseColor("#414141"));
        holder.location.setTextColor(Color.parseColor("#414141"));

        // The empty-string prefix turns each value into text, so a null field shows as the word
        // null rather than throwing.
        holder.title.setText("" + _list_buy.get(position).getTitle());
        holder.user_name.setText("" + _list_buy.get(position).getUser_name());
        holder.location.setText("" + _list_buy.get(position).getLocation());
        holder.title.setTextSize(16);

        holder.linear_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(_activity, Pageone_buy_sell.class);
                // The id is sent as a String, not a number, under the key putextra_id.
                i.putExtra("putextra_id", "" + _list_buy.get(position).getId());
                _activity.startActivity(i);

            }
        });

        //set image

        holder.img_product.setImageURI(Uri.parse(_list_buy.get(position).getImg()));


        return vi;
    }

}
