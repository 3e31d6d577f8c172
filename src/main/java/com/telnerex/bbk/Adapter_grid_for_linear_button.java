/*
 * Binds a list of Data_company to grid cells that show only the name and a Drawable already held
 * by each item, so no image is fetched. A cell layout is inflated only when no view is recycled.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Adapter_grid_for_linear_button extends BaseAdapter {
    /**
     * Public and kept by reference, so the caller's later edits to the list change the cells once
     * notifyDataSetChanged is called.
     */
    public List<Data_company> _list_company;
    private LayoutInflater layoutinflater;
    private Context context;

    public Adapter_grid_for_linear_button(Context context, List<Data_company> list_company) {

        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._list_company = list_company;
        this.context = context;
    }


    @Override
    public int getCount() {
        return _list_company.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView name_com;
        ImageView img_com;
        LinearLayout linear_click;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        holder = new ViewHolder();
        if (view == null) {
            view = layoutinflater.inflate(R.layout.item_grid_linear_button, viewGroup, false);
        }

        holder.name_com = (TextView) view.findViewById(R.id.item_gridview_txtview_name_com);
        holder.img_com = (ImageView) view.findViewById(R.id.item_gridview_img_com);
        holder.linear_click = (LinearLayout) view.findViewById(R.id.layout_click);

       // The name and image are both overwritten on every bind, which keeps a recycled cell from
       // showing the previous item's values.
       holder.name_com.setText(_list_company.get(position).getName());
        holder.img_com.setImageDrawable(_list_company.get(position).getImg());

        return view;
    }


}
