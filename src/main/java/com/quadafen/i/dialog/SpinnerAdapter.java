/*
 * Adapts a string array for a Spinner, rendering both the closed selection and the drop-down rows
 * from one item layout through bindView. Each bind reapplies the typeface, color and size from the
 * theme, because a recycled view still carries the styling of its last bind. Drop-down rows also
 * get the item background color.
 */
package com.quadafen.i.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadafen.auth.R;
import com.quadafen.i.c.style.DialogTheme;

public class SpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    private DialogTheme theme;

    /**
     * Loads the string array from resources and delegates to the array constructor.
     */
    public SpinnerAdapter(Context context, int itemsResourceId, DialogTheme theme) {
        this(context, context.getResources().getStringArray(itemsResourceId), theme);
    }

    public SpinnerAdapter(Context context, String[] items, DialogTheme theme) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = bindView(position, convertView, parent, true);

        view.setBackgroundColor(theme.getSpinnerStyle().getItemBackgroundColor());

        return view;
    }

    /**
     * Reuses convertView when one is given, reading its label from the holder stored in the tag.
     * Otherwise it inflates a new row and stores a holder on it.
     */
    private View bindView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        SpinnerItemViewHolder mHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_spinner_item, null);

            mHolder = new SpinnerItemViewHolder();
            mHolder.label = (TextView) convertView.findViewById(R.id.spinner_item_textview);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (SpinnerItemViewHolder) convertView.getTag();
        }

        mHolder.label.setTypeface(theme.getBaseStyle().getTypeface());

        // Drop-down rows use the item font color, while the selected view uses the spinner's main
        // font color.
        int fontColor = (isDropDown) ? theme.getSpinnerStyle().getItemFontColor() : theme.getSpinnerStyle().getFontColor();
        mHolder.label.setTextColor(fontColor);
        // The size is given in dip here, whereas ViewStyler sizes text in sp.
        mHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, theme.getSpinnerStyle().getFontSize());

        // Concatenating with an empty string turns a null entry into the text "null" instead of
        // throwing.
        mHolder.label.setText(items[position] + "");

        return convertView;
    }

    static class SpinnerItemViewHolder {
        TextView label;
    }
}
