/*
 * Fills a ListView with Data_list_nahade records using the item_listviwe_price_day layout, one row
 * per record. Each row shows the record's name, date, minimum and maximum in fixed colours. Rows
 * alternate between two background colours by position. Every getView looks up the row's views
 * again and rebinds all fields.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Adapter_list_nahadeha extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private List<Data_list_nahade> _list_nahadeha;
    private Activity _activity;

    public Adapter_list_nahadeha(Activity activity, List<Data_list_nahade> list_nahadeha) {
        this._list_nahadeha = list_nahadeha;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public class Holder {
        TextView title_product, mox_product, min_product, date_product;
        LinearLayout linear_click;
    }

    @Override
    public int getCount() {
        return _list_nahadeha.size();
    }


    /**
     * Returns the position itself as an Integer, not the record.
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
        // A new row is inflated only when the ListView offers no view to reuse; otherwise the
        // given view is rebound.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_listviwe_price_day, null);


        holder.title_product = (TextView) vi.findViewById(R.id.item_listviwe_title_product);// title
        holder.date_product = (TextView) vi.findViewById(R.id.item_listviwe_date);// date
        holder.min_product = (TextView) vi.findViewById(R.id.item_listviwe_min_price);// min price
        holder.mox_product = (TextView) vi.findViewById(R.id.item_listviwe_mox_price);// max price
        holder.linear_click = (LinearLayout) vi.findViewById(R.id.item_listviwe_linear_click);// click linear


        // Each value is prefixed with an empty string, so a null field prints as null instead of
        // failing.
        holder.title_product.setText("" + _list_nahadeha.get(position).getName());
        holder.title_product.setTextColor(Color.parseColor("#232f21"));

        holder.date_product.setText("" + _list_nahadeha.get(position).getDate());
        holder.date_product.setTextColor(Color.parseColor("#444444"));

        holder.min_product.setText("" + _list_nahadeha.get(position).getMin());
        holder.min_product.setTextColor(Color.parseColor("#c26216"));

        holder.mox_product.setText("" + _list_nahadeha.get(position).getMax());
        holder.mox_product.setTextColor(Color.parseColor("#c26216"));


        //set color listview
        //set color linear(price or space)
        if (position % 2 == 0) {
            // Even positions (0, 2, 4…) get #ededed and odd ones #cde6c8. Both branches set the
            // colour, so a recycled row never keeps the shade of its previous position.
            holder.linear_click.setBackgroundColor(Color.parseColor("#ededed"));
        } else {
            holder.linear_click.setBackgroundColor(Color.parseColor("#cde6c8"));
        }

        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return vi;
    }

}
