/*
 * Binds a list of Data_company to grid cells that show a name, an activity text and a logo.
 * Tapping a cell opens Page_one_company with that company's id. addData appends more rows. Logos
 * come through the Universal Image Loader singleton, which getView also configures with a weak
 * memory cache and a disk cache.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Adapter_grid_company extends BaseAdapter {
    /**
     * Public and held by reference, so changes made by the caller or by addData change what
     * getCount and getView see.
     */
    public List<Data_company> _list_company;
    private LayoutInflater layoutinflater;
    private Context context;

    public Adapter_grid_company(Context context, List<Data_company> list_company) {

        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._list_company = list_company;
        this.context = context;
    }

    /**
     * Appends to the held list without calling notifyDataSetChanged, so the caller must call it
     * for new cells to appear.
     */
    public void addData(List<Data_company> list_comp){
        _list_company.addAll(list_comp);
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
        ProgressBar progressbar;
        TextView activity_com;
        LinearLayout linear_click;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        holder = new ViewHolder();
        if (view == null) {
            // Passing the parent with attachToRoot false gives the cell layout params from the
            // grid without adding it to the grid here.
            view = layoutinflater.inflate(R.layout.item_grid_company, viewGroup, false);
        }

        holder.name_com = (TextView) view.findViewById(R.id.item_gridview_txtview_name_com);
        holder.activity_com = (TextView) view.findViewById(R.id.item_gridview_txtview_activity_com);

        holder.img_com = (ImageView) view.findViewById(R.id.item_gridview_img_com);
        holder.progressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        holder.linear_click = (LinearLayout) view.findViewById(R.id.layout_click);

        // Tints the indeterminate spinner by multiplying its drawable with green. The bar is set
        // to GONE again before displayImage is called.
        holder.progressbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        holder.progressbar.setIndeterminate(true);
        holder.progressbar.setVisibility(View.VISIBLE);

        // The "" prefix gives a non-null String for the length test. Names longer than 26
        // characters are cut: a 30-character name shows its first 26 characters plus "..". Names
        // of 26 or fewer are shown whole.
        String str_name=""+_list_company.get(position).getName();
        if(str_name.length()>26){
            String d=str_name.substring(0,26);
            holder.name_com.setText(d+"..");
        }else{
            holder.name_com.setText(_list_company.get(position).getName());
        }


        holder.activity_com.setText(_list_company.get(position).getActivity());

        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //page one company;
                Intent i = new Intent(context, Page_one_company.class);
                // The id travels as a String extra named "putextra_id_company". Because position
                // is final, the listener reads the item this cell was bound for.
                i.putExtra("putextra_id_company",""+_list_company.get(position).getId());
                context.startActivity(i);
            }
        });
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A failed load falls back to the logobbk drawable, and EXACTLY scales the decoded image
        // to the size of the target view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .build();
        holder.progressbar.setVisibility(View.GONE);
        imageLoader.displayImage(_list_company.get(position).getImg_company(), holder.img_com, options);
        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes. The memory cache holds
        // bitmaps through weak references, so the garbage collector may drop them.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);


        return view;
    }


}
