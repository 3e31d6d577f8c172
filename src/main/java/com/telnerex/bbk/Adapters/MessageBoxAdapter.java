/*
 * Shows stored messages in a RecyclerView, one card each with title, date, a body shortened past
 * 180 characters and a remove button. Tapping a card reads the message's type code and passes its
 * content to one of four launchers: a view intent for a URL, or the product, company or news
 * screen with the content as an extra. The remove button deletes the record from storage and from
 * the list the adapter was given. That list is held by reference, so the caller's list shrinks
 * too.
 */
package com.telnerex.bbk.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnerex.bbk.Classes.Message;
import com.telnerex.bbk.News;
import com.telnerex.bbk.Page_one_company;
import com.telnerex.bbk.Page_one_products;
import com.telnerex.bbk.R;

import java.util.List;

public class MessageBoxAdapter extends RecyclerView.Adapter<MessageBoxAdapter.MyHolder> {
    List<Message> list;
    public MessageBoxAdapter(List<Message> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_box_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final Message message = list.get(position);
        // A 200-character body shows its first 179 characters followed by " ...", because
        // substring's end index is exclusive. Bodies of 180 characters or fewer are shown whole.
        if (message.message.length()>180)
            holder.message.setText(message.message.substring(0,179)+ " ...");
        else
            holder.message.setText(message.message);
        holder.title.setText(message.title);
        holder.date.setText(message.date);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types are compared as the strings "1" to "4", so any other value makes the tap
                // do nothing. Exceptions from launching, including a null type, are caught and
                // printed.
                try {
                    if (message.type.equals("1"))
                        openLink(message.content, holder.itemView.getContext());

                    if (message.type.equals("2"))
                        openPage_product(message.content, holder.itemView.getContext());

                    if (message.type.equals("3"))
                        openPage_company(message.content, holder.itemView.getContext());

                    if (message.type.equals("4"))
                        openPage_news(message.content, holder.itemView.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted from the database first, then removed from the in-memory list
                // at the position this holder was bound with. Then the whole list is redrawn.
                list.get(position).delete();
                list.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private void openPage_product(String id, Context context) {
        Intent notificationIntent = new Intent(context, Page_one_products.class);
        notificationIntent.putExtra("id_product", id);
        context.startActivity(notificationIntent);
    }

    /**
     * Each target screen receives the content under its own extra key: "id_product",
     * "putextra_id_company" or "txt". That key name is the only link between this adapter and the
     * screen it opens.
     */
    private void openPage_company(String id, Context context) {
        Intent notificationIntent = new Intent(context, Page_one_company.class);
        notificationIntent.putExtra("putextra_id_company", id);
        context.startActivity(notificationIntent);
    }

    private void openPage_news(String txt, Context context) {
        Intent notificationIntent = new Intent(context, News.class);
        notificationIntent.putExtra("txt", txt);
        context.startActivity(notificationIntent);
    }

    public void openLink(String url,Context context){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse accepts any string. Which app, if any, handles the view intent depends on the
        // scheme in the message content.
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Looks up the four views once per inflated item, so binding only has to set text and
     * listeners.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView title,message,date;
        Button remove;
        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            remove = (Button) itemView.findViewById(R.id.remove);
        }
    }
}
