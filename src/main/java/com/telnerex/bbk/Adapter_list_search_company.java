/*
 * Shows Data_company search results in item_listview_search_company rows. Each row renders name,
 * field of activity and phone as HTML, with a grey bold label before a dark value, plus a logo
 * loaded through Universal Image Loader. A line whose value is blank after trimming is hidden.
 * Tapping a row opens Page_one_company with the company id as a string extra. addData appends to
 * the list shared with the caller.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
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

public class Adapter_list_search_company extends BaseAdapter {
    private List<Data_company> _list_company;
    private static LayoutInflater inflater = null;
    private Activity _activity;

    public Adapter_list_search_company(Activity activity, List<Data_company> list_company) {
        this._list_company = list_company;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Grows the caller's list in place; the ListView needs notifyDataSetChanged to show the new
     * rows.
     */
    public void addData(List<Data_company> _list_company) {
        this._list_company.addAll(_list_company);
    }

    public class Holder {
        TextView title_com, phone_com, activity_company;
        ImageView img_company;
        LinearLayout linear_click;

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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        Holder holder = new Holder();
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_listview_search_company, null);


        holder.title_com = (TextView) vi.findViewById(R.id.item_listview_search_textView_name_company);// name
        holder.activity_company = (TextView) vi.findViewById(R.id.item_listview_search_textView_activity);// activity
        holder.phone_com = (TextView) vi.findViewById(R.id.page_one_company_textView_phone);// phone
        // The logo view is a plain ImageView here, filled by Universal Image Loader rather than
        // Fresco.
        holder.img_company = (ImageView) vi.findViewById(R.id.item_listview_search_img_logo_company);// image
        holder.linear_click = (LinearLayout) vi.findViewById(R.id.item_listview_linear_click);// click linear


        // Html.fromHtml turns the font tags into coloured spans, so the label and the value get
        // different colours inside one TextView. A null value would be written into the markup as
        // the text null.
        String style_color_name = "" +" "+" <font color=#ababab><b>"+" نام:"+"</b></font>"+"<font color=#414141>"+_list_company.get(position).getName()+"</font>";
        String style_color_activity = " <font color=#ababab><b>"+" زمینه فعالیت:"+"</b></font>"+"<font color=#414141>"+_list_company.get(position).getActivity()+"</font>";
        String style_color_phone = " <font color=#ababab><b>"+" تلفن:"+"</b></font>"+"<font color=#414141>"+_list_company.get(position).getCompany_phones()+"</font>";
        holder.title_com.setText(Html.fromHtml(style_color_name));
        holder.activity_company.setText(Html.fromHtml(style_color_activity));
        holder.phone_com.setText(Html.fromHtml(style_color_phone));

        // recycled rows may have been hidden before, so visibility is set both ways
        if (_list_company.get(position).getName().trim().length()==0){
            holder.title_com.setVisibility(View.GONE);
        } else {
            holder.title_com.setVisibility(View.VISIBLE);
        }
        if (_list_company.get(position).getActivity().trim().length()==0){
            holder.activity_company.setVisibility(View.GONE);
        } else {
            holder.activity_company.setVisibility(View.VISIBLE);
        }
        if (_list_company.get(position).getCompany_phones().trim().length()==0){
            holder.phone_com.setVisibility(View.GONE);
        } else {
            holder.phone_com.setVisibility(View.VISIBLE);
        }

        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(_activity, Page_one_company.class);
                // The id is sent as a String under putextra_id_company.
                i.putExtra("putextra_id_company", "" + _list_company.get(position)
                        .getId());
                _activity.startActivity(i);


            }
        });

        //set option image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The logo drawable is shown while the image loads and when loading fails, and loaded
        // images are cached both in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .build();
        //set url image to imageview
        imageLoader.displayImage(_list_company.get(position).getImg_company(), holder.img_company, options);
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
