/*
 * Lists Data_section titles in item_listviwe_alert_section rows, one dark grey TextView per row.
 * getItemId reports each section's own id, so a ListView item-click listener receives that id
 * rather than the row position.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class Adapter_list_section extends BaseAdapter {
    private List<Data_section> _list_section;

    private static LayoutInflater inflater = null;
    private Activity _activity;

    public Adapter_list_section(Activity activity, List<Data_section> list_section) {
        this._list_section = list_section;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public class Holder {
        TextView name_section;
    }

    /**
     * Returns the section's id rather than the position; the ListView passes this value as the id
     * argument of its item-click callbacks.
     */
    @Override
    public long getItemId(int position) {

        return _list_section.get(position).getId();
    }

    @Override
    public int getCount() {
        return _list_section.size();
    }


    /**
     * Returns the position boxed as an Integer, not the Data_section.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        Holder holder = new Holder();
        // A new row is inflated only when no view is offered for reuse.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_listviwe_alert_section, null);


        holder.name_section = (TextView) vi.findViewById(R.id.item_listviwe_section_textView_name_section);// name
        holder.name_section.setTextColor(Color.parseColor("#414141"));

        //set name section
        holder.name_section.setText(_list_section.get(position).getTitle());


        return vi;
    }

}
