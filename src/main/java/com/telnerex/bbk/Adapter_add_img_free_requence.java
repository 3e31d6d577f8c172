/*
 * Shows a list of plain strings in a ListView, one per row, by inflating a single text row and
 * writing the string at each position in a fixed dark grey.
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

public class Adapter_add_img_free_requence extends BaseAdapter {
    private Activity _activity;
    private List<String> _list_section;
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with one
     * taken from its own activity.
     */
    private static LayoutInflater inflater = null;

    public Adapter_add_img_free_requence(Activity activity, List<String> list_section) {
        this._list_section = list_section;
        this._activity = activity;
        inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }
    @Override
    public long getItemId(int position) {

        return position;
    }

    public class Holder {
        TextView name_section;
    }

    @Override
    public int getCount() {
        return _list_section.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the string, so callers that want the text must read the
        // list they passed in.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused as is, and only a null view triggers inflation. The Holder is
        // rebuilt on each call instead of being stored as a tag, so findViewById runs on every
        // bind.
        View vi = view;
        Holder holder = new Holder();
        if (view == null) {
            vi = inflater.inflate(R.layout.item_listviwe_alert_section, null);
        }

        holder.name_section = (TextView) vi
                .findViewById(R.id.item_listviwe_section_textView_name_section);

        holder.name_section.setTextColor(Color.parseColor("#414141"));
        holder.name_section.setText(_list_section.get(position));

        return vi;
    }
}
