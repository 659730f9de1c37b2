/*
 * Supplies the rows of a Spinner from a fixed array of strings, taken either from a string-array
 * resource or passed in directly. The closed view and the drop-down rows are built the same way by
 * createItemView, which inflates one item layout and keeps its label in a holder in the view's tag
 * so recycled rows skip the lookup.
 */
package com.quadafen.identityauth.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadafen.identityauth.R;

/**
 * Adapter used to back a Spinner with string items.
 */
public class EmailSpinnerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private String[] items;

    public EmailSpinnerAdapter(Context context, int resId) {
        this(context, context.getResources().getStringArray(resId));
    }

    public EmailSpinnerAdapter(Context context, String[] itemValues) {
        inflater = LayoutInflater.from(context);
        items = itemValues;
    }

    @Override
    public int getCount() {
        // The item count and positions come straight from the array, so the position is also the
        // item's id.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return createItemView(i, convertView, viewGroup, false);
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
        return createItemView(i, convertView, viewGroup, true);
    }

    View createItemView(int i, View convertView, ViewGroup viewGroup, boolean isDropdown) {
        ItemViewHolder holder;
        if (convertView == null) {
            // A recycled convertView already carries its holder in its tag, so only a new row pays
            // for inflation and the findViewById lookup.
            convertView = inflater.inflate(R.layout.vip_dialog_spinner_item, null);
            holder = new ItemViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.spinner_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns a null entry into the text "null" instead of
        // failing.
        holder.label.setText("" + items[i]);
        return convertView;
    }

    static class ItemViewHolder {
        TextView label;
    }
}
