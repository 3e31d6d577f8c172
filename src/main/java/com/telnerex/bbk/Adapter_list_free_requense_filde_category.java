/*
 * Shows one labelled EditText per category field and keeps what the user types in two shared
 * static arrays, Edit_page_one_add_me.value_edittext_category and
 * Free_request.value_edittext_category, indexed by row position. Hints come from the field-name
 * list. When the content list is non-empty, each row is prefilled with the part of its entry after
 * the first '|', and that text is also copied into Edit_page_one_add_me's array. A TextWatcher
 * kept in each EditText's tag mirrors later edits into both arrays, so both arrays need at least
 * getCount() slots.
 */
package com.telnerex.bbk;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

public class Adapter_list_free_requense_filde_category extends BaseAdapter {
    private static int _position;
    private List<String> _list_filde_category, _list_mohtava_filde_category;
    private static LayoutInflater inflater = null;
    private static Context _activity;

    public Adapter_list_free_requense_filde_category(Activity activity, List<String> list_filde_category, List<String> list_mohtava_filde_category) {

        this._list_filde_category = list_filde_category;
        this._list_mohtava_filde_category = list_mohtava_filde_category;
        this._activity = activity;
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public static class Holder {
        EditText filde_category;
        TextInputLayout filde_category_wrapper;
    }


    @Override
    public int getCount() {
        return _list_filde_category.size();
    }


    @Override
    public Object getItem(int position) {
        // Records the last requested position in a static field shared by all instances before
        // returning it.
        _position = position;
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
            vi = inflater.inflate(R.layout.item_listview_free_request_filde_category, null);


        holder.filde_category = (EditText) vi.findViewById(R.id.item_list_free_requens_edittxt);// filde_category
        holder.filde_category_wrapper = (TextInputLayout) vi.findViewById(R.id.input_layout_name);
        // A recycled row still holds the watcher of the position it showed before (kept in the
        // field's tag); it goes before the prefill, so that position's values are not overwritten.
        if (holder.filde_category.getTag() != null)
            holder.filde_category.removeTextChangedListener((TextWatcher) holder.filde_category.getTag());


        holder.filde_category_wrapper.setHint(_list_filde_category.get(position));

        // An empty content list means no prefill: rows show only their hint, and nothing is copied
        // into the arrays here.
        if (_list_mohtava_filde_category.size() != 0) {

            try {//for edittext
                // indexOf returns -1 when there is no '|', so the substring starts at 0 and the
                // whole entry is shown; for "color|red" it shows "red". A content list shorter
                // than the field list throws here, and the catch only logs it.
                holder.filde_category.setText(_list_mohtava_filde_category.get(position).substring(_list_mohtava_filde_category.get(position).indexOf("|") + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //for post
                Edit_page_one_add_me.value_edittext_category[position] = _list_mohtava_filde_category.get(position).substring(_list_mohtava_filde_category.get(position).indexOf("|") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

                Edit_page_one_add_me.value_edittext_category[position] = s.toString();
                Free_request.value_edittext_category[position] = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // The watcher is attached after the prefill, so the setText above does not reach
        // Free_request's array; that array changes only when the user edits.
        holder.filde_category.addTextChangedListener(watcher);
        holder.filde_category.setTag(watcher);


        return vi;
    }

    /**
     * Returns the row view for pos. A visible row is taken from the ListView's children; otherwise
     * a new, detached row is built through the adapter. For example, with first visible position 5
     * and 4 children the last is 8: pos 7 gives child index 2, while pos 10 builds a fresh view
     * that is not on screen.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

}
