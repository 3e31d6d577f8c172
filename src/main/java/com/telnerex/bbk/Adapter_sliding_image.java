/*
 * Shows a list of bitmaps as swipeable pages and, when enabled, opens a larger viewer dialog on
 * tap. Each page is inflated, given its bitmap and attached to the pager, and the inflated view is
 * also used as the page's key object. When a page is tapped, a dialog is built with one large
 * ImageView and a horizontal RecyclerView of thumbnails driven by the inner HorizontalAdapter. The
 * outer and inner adapters hold the same list reference, so both read one set of bitmaps. Tapping
 * a thumbnail swaps the bitmap in the dialog's large view.
 */
package com.telnerex.bbk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class Adapter_sliding_image extends PagerAdapter {

    /**
     * Stored by reference, not copied, and handed on to every HorizontalAdapter; getCount reads
     * its size on each call.
     */
    private ArrayList<Bitmap> Images_Array;
    private LayoutInflater inflater;
    private Context context;
    AlertDialog alertdialog_show_img;
    /**
     * When false, tapping a page does nothing, so the viewer dialog never opens.
     */
    boolean _check_exist_image;
    /**
     * Replaced with a fresh instance on every tap that opens the dialog.
     */
    HorizontalAdapter horizontalAdapter;

    public Adapter_sliding_image(Context context, ArrayList<Bitmap> Image_Array , boolean check_exist_image) {
        this.context = context;
        this.Images_Array = Image_Array;
        this._check_exist_image=check_exist_image;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key object; the cast holds because
        // that method always returns the inflated View.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Images_Array.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false so the view is attached only once, by the addView call at the end.
        View imageLayout = inflater.inflate(R.layout.sliding_image_layout, view, false);

        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageBitmap(Images_Array.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, not when the page is built.
                if (_check_exist_image) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    // Inflated with no parent because the dialog, not the pager, hosts this view.
                    View dialogView = inflater.inflate(R.layout.alert_dialog_show_image_big, null);
                    dialogBuilder.setView(dialogView);
                    final ImageView img_big = (ImageView) dialogView.findViewById(R.id.alert_show_image_imageView);
                    RecyclerView horizontal_recycler_view = (RecyclerView) dialogView.findViewById(R.id.alert_show_image_horizontal_recycler_view);
                    // Each dialog gets its own thumbnail adapter, bound to this dialog's large
                    // ImageView so thumbnail clicks update only it.
                    horizontalAdapter = new HorizontalAdapter(Images_Array, context,img_big);
                    LinearLayoutManager horizontalLayoutManager
                            = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                    horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
                    horizontal_recycler_view.setAdapter(horizontalAdapter);
                    // The dialog always opens on the first bitmap, whichever page was tapped.
                    // Index 0 exists because a page can only be tapped when the list has at least
                    // one item.
                    img_big.setImageBitmap(Images_Array.get(0));
                    alertdialog_show_img = dialogBuilder.create();
                    alertdialog_show_img.show();
                }

            }
        });

        // Index 0 inserts the page first among the container's children; the pager positions pages
        // itself, so the child order does not set the page order.
        view.addView(imageLayout, 0);

        // The view itself is the key object that destroyItem and isViewFromObject receive.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returned the page view itself as its key.
        return view.equals(object);
    }

    /**
     * No adapter state is kept: restoreState ignores what it receives and saveState returns null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Thumbnail strip for the viewer dialog; each row shows one bitmap, and a click on it shows
     * that bitmap in the large view.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        ArrayList<Bitmap> Images_Array;
        Context context;
        /**
         * The dialog's large image that thumbnail clicks write into.
         */
        ImageView _img_show;
        public HorizontalAdapter(ArrayList<Bitmap> Image_Array, Context context,ImageView img_show) {
            this.Images_Array = Image_Array;
            this.context = context;
            this._img_show=img_show;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            View rowView ;
            ImageView img_recycler;

            public MyViewHolder(View view) {
                super(view);
                rowView=view;
                // Looked up once per holder, so binding does no view search.
                img_recycler = (ImageView) view.findViewById(R.id.item_horizental_alertimageView);

            }
        }
        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
            // Inflated with the RecyclerView as parent but not attached; the RecyclerView attaches
            // it itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_horizental_recycler_alert_dialog_show_img, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int pos) {
            holder.img_recycler.setImageBitmap(Images_Array.get(pos));
            // The listener captures pos at bind time. For example, a row bound at position 2 shows
            // Images_Array.get(2) in the large view when clicked.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _img_show.setImageBitmap(Images_Array.get(pos));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same list as the pager, so the thumbnail count equals the page count.
            return Images_Array.size();
        }
    }
}
