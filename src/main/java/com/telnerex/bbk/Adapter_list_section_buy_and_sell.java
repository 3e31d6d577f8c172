/*
 * Lists Data_section_buy_and_sell titles in item_listviwe_alert_section rows, each a single dark
 * grey TextView. Item ids come from each record's getId, so item-click listeners receive the
 * record id, while getItem returns only the position.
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

public class Adapter_list_section_buy_and_sell extends BaseAdapter
{
	private List<Data_section_buy_and_sell> _list_section;
	private static LayoutInflater inflater = null;
	private Activity _activity;

	public Adapter_list_section_buy_and_sell(Activity activity,	List<Data_section_buy_and_sell> list_section)
	{
		this._list_section = list_section;
		this._activity = activity;
		inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class Holder
	{
		TextView name_section;
	}

	/**
	 * The ListView hands this record id to its item-click callbacks as their id argument.
	 */
	@Override
	public long getItemId(int position)
	{
		return _list_section.get(position).getId();
	}

	@Override
	public int getCount()
	{
		return _list_section.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		Holder holder = new Holder();
		// Recycled views are rebound without reinflating; only a null convertView inflates a new
		// row.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_listviwe_alert_section, null);
		holder.name_section = (TextView) vi.findViewById(R.id.item_listviwe_section_textView_name_section);
		holder.name_section.setTextColor(Color.parseColor("#414141"));
		holder.name_section.setText(_list_section.get(position).getTitle());
		return vi;
	}

}
