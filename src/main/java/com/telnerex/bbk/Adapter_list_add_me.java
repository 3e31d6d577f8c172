/*
 * Lists Data_section_buy_and_sell items using the company search row layout. Each row shows a
 * title, a review state and an approval state, all rendered from small HTML snippets, plus an
 * image loaded through Universal Image Loader. Tapping a row opens Page_one_add_me with the item
 * id. addData appends to the held list.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Adapter_list_add_me extends BaseAdapter {
    private Activity _activity;
    private List<Data_section_buy_and_sell> _list_add;
    private static LayoutInflater inflater = null;

    public Adapter_list_add_me(Activity activity, List<Data_section_buy_and_sell> list_add) {
        this._list_add = list_add;
        this._activity = activity;
        inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it or the list keeps its old
     * count.
     */
    public void addData(List<Data_section_buy_and_sell> list_addd){
        _list_add.addAll(list_addd);
    }
    @Override
    public int getCount() {
        return _list_add.size();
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
        TextView title_add, active_add, verify_add;
        ImageView img;
        LinearLayout linear_click;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        Holder holder = new Holder();
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_listview_search_company, null);
        }

        holder.title_add = (TextView) vi
                .findViewById(R.id.item_listview_search_textView_name_company);
        holder.active_add = (TextView) vi
                .findViewById(R.id.item_listview_search_textView_activity);
        // The approval state goes into the view with id page_one_company_textView_phone in the
        // reused row layout.
        holder.verify_add = (TextView) vi
                .findViewById(R.id.page_one_company_textView_phone);
        holder.img = (ImageView) vi
                .findViewById(R.id.item_listview_search_img_logo_company);
        holder.linear_click = (LinearLayout) vi
                .findViewById(R.id.item_listview_linear_click);

        // The "" prefix turns even a null value into a String. Codes are trimmed before
        // comparison, so " 1" is treated like "1". Active codes 0 and 1 and verify codes 0, 1 and
        // 2 become text labels; any other value, such as 3, is shown as it came.
        String str_active = "" + _list_add.get(position).getActive();
        String str_verify = "" + _list_add.get(position).getVerify();
        if (str_active.trim().equals("0")) {
            str_active = "در انتظار بررسی";
        } else if (str_active.trim().equals("1")) {
            str_active = "بررسی شد";
        }
        if (str_verify.trim().equals("0")) {
            str_verify = "در انتظار تایید";
        } else if (str_verify.trim().equals("1")) {
            str_verify = "تایید شد";
        } else if (str_verify.trim().equals("2")) {
            str_verify = "تایید نشد";
        }

        // Html.fromHtml turns the font tags into spans: the title and values in #414141, the bold
        // labels in #ababab. The title is inserted as is, so any markup inside it is parsed as
        // well.
        String style_color_title = "  <font color=#414141>" + _list_add.get(position).getTitle() + "</font>";
        String style_color_active = " <font color=#ababab><b> ناظر:</b></font><font color=#414141>" + str_active + "</font>";
        String style_color_verifi = " <font color=#ababab><b> وضعیت:</b></font><font color=#414141>" + str_verify + "</font>";


        holder.title_add.setText(Html.fromHtml(style_color_title));
        holder.active_add.setText(Html.fromHtml(style_color_active));
        holder.verify_add.setText(Html.fromHtml(style_color_verifi));

        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(_activity, Page_one_add_me.class);
                // The id is sent as a String extra named "putextra_id_add", taken from the final
                // position this row was bound with.
                i.putExtra("putextra_id_add", "" + _list_add.get(position).getId());
                _activity.startActivity(i);
            }
        });
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Later builder calls override earlier ones, so the final cacheInMemory(false) and
        // cacheOnDisc(false) win. logobbk is shown both while an image loads and when it fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.logobbk)
                .showImageOnLoading(R.drawable.logobbk)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();

        imageLoader.displayImage(_list_add.get(position).getImg(), holder.img, options);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_activity.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        // Both caches of the singleton are cleared on every row bind, after that row's image
        // request has been issued, and init follows on the same singleton.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        ImageLoader.getInstance().init(config);
        return vi;
    }
}
