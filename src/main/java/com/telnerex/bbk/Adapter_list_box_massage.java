/*
 * Shows stored push messages (Data_product items) in a list and lets each be deleted. A row shows
 * the title, a shortened Field1 text and an image. Tapping the row opens
 * Page_one_notification_push with id, title, text and image as extras. The close icon asks yes or
 * no, then deletes the message from db_push and from the in-memory list. The database helper and
 * the dialog live in fields that each bind or click overwrites.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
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

public class Adapter_list_box_massage extends BaseAdapter {
    private Activity _activity;
    private List<Data_product> _list_push;
    private static LayoutInflater inflater = null;
    int id;
    /**
     * A new db_push is created on each getView and stored here, so a delete uses whichever helper
     * the most recent bind created.
     */
    db_push dbp;
    /**
     * Holds the most recently created dialog, and the yes and no handlers dismiss whatever this
     * field refers to when they run.
     */
    android.support.v7.app.AlertDialog alertdialog;
    public Adapter_list_box_massage(Activity activity, List<Data_product> list_push) {
        this._list_push = list_push;
        this._activity = activity;
        inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _list_push.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView title,txt,filde1_product;
        ImageView img,close;
        LinearLayout linear_click;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;
        Holder holder = new Holder();
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_listviwe_pageone, null);
        }

        holder.title = (TextView) vi
                .findViewById(R.id.item_list_textView_title_product);
        holder.txt = (TextView) vi.findViewById(R.id.item_list_textView_price_product);
        holder.filde1_product =(TextView) vi.findViewById(R.id.item_list_textView_filde1_product);

        holder.img = (ImageView) vi
                .findViewById(R.id.item_list_imageView_product);

        holder.close = (ImageView) vi
                .findViewById(R.id.item_list_imageView_close_item);

        holder.linear_click = (LinearLayout) vi
                .findViewById(R.id.item_list_linear_click);

        dbp = new db_push(_activity);

        holder.title.setTextColor(Color.parseColor("#2e6232"));
        holder.title.setText(""+_list_push.get(position).getTitle());

        String Str_txt=""+_list_push.get(position).getField1();

        // Text longer than 33 characters is cut to its first 31 characters plus "...", so a
        // 40-character text becomes 34 characters. A text of exactly 33 characters is shown whole.
        if(Str_txt.length()>33){

            String d=Str_txt.substring(0,31);
            holder.txt.setText(d+"...");
        }else{
            holder.txt.setText(Str_txt);
        }

        //hide filde1_product;
        holder.filde1_product.setVisibility(View.GONE);

        //page one push_box;
        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four extras are sent as Strings, so a null field arrives as "null" because
                // of the "" prefix.
                Intent i = new Intent(_activity, Page_one_notification_push.class);
                i.putExtra("id_product", ""+_list_push.get(position).getId());
                i.putExtra("title_product", ""+_list_push.get(position).getTitle());
                i.putExtra("txt_product", ""+_list_push.get(position).getField1());
                i.putExtra("img", ""+_list_push.get(position).getImg_product());
                _activity.startActivity(i);
            }
        });

          //show close button;
        holder.close.setVisibility(View.VISIBLE);
        // The position is stored on the close view so the yes handler knows which list entry to
        // remove. The tag and listener are reset on each bind, so a recycled row carries its
        // current position.
        holder.close.setTag(position);
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View vieww) {
                //dialog yes /no
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(_activity);
                View dialogView = _activity.getLayoutInflater().inflate(R.layout.alert_dialog_yes_no, null);
                dialogBuilder.setView(dialogView);
                final TextView txt_title_connect = (TextView) dialogView.findViewById(R.id.alert_textView_title);
                TextView yes = (TextView) dialogView.findViewById(R.id.alert_textView_yes);
                TextView no = (TextView) dialogView.findViewById(R.id.alert_textView_no);
                txt_title_connect.setText("آیا می خواهید پیام خود را پاک کنید");
                yes.setText("بله");
                no.setText("خیر");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The record is deleted from the database by id before the in-memory entry
                        // is removed, and the database is closed right after.
                        dbp.open();
                        dbp.delete("" + _list_push.get(position).getId());
                        dbp.close();
                        alertdialog.dismiss();

                       // getTag returns an Integer that the cast unboxes, so remove(int) drops the
                       // entry at that index rather than searching by object. notifyDataSetChanged
                       // then redraws the shorter list.
                       int pos = (int)vieww.getTag();
                        _list_push.remove(pos);
                        notifyDataSetChanged();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertdialog.dismiss();
                    }
                });
                alertdialog = dialogBuilder.create();
                alertdialog.show();
                // Applied after show, so from then on back presses and outside taps do not close
                // the dialog; only yes or no dismiss it.
                alertdialog.setCancelable(false);
            }
        });

        //set img product list;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .build();
        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, and the memory cache
        // holds bitmaps through weak references. Here init runs before displayImage, on every
        // bind.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_activity.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        imageLoader.displayImage(_list_push.get(position).getImg_product(), holder.img, options);
        return vi;
    }

}
