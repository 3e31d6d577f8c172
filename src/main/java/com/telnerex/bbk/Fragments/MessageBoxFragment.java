/*
 * Loads every stored message from the Sugar ORM table and shows them in a vertical list through
 * MessageBoxAdapter. A short toast appears when the list is empty.
 */
package com.telnerex.bbk.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.orm.query.Select;
import com.telnerex.bbk.Adapters.MessageBoxAdapter;
import com.telnerex.bbk.Classes.Message;
import com.telnerex.bbk.R;

import java.util.List;

public class MessageBoxFragment extends Fragment {
    View rootView;
    RecyclerView messageBoxRecycler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_box_layout,null);
        messageBoxRecycler = (RecyclerView) rootView.findViewById(R.id.messageBoxRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        // The query runs on the main thread while the view is created. The adapter keeps this same
        // list object, so removals made there shrink it.
        List<Message> list = Select.from(Message.class).list();
        // An empty inbox still gets an adapter, so the list just shows no rows after the toast.
        if (list.size()==0)
            Toast.makeText(rootView.getContext(),"صندق پیام خالی است",Toast.LENGTH_SHORT).show();
        MessageBoxAdapter adapter = new MessageBoxAdapter(list);
        messageBoxRecycler.setLayoutManager(layoutManager);
        messageBoxRecycler.setAdapter(adapter);
        return rootView;
    }
}
