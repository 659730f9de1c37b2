/*
 * Binds each TveListItem to a grid cell showing its provider logo, loaded through the Universal
 * Image Loader singleton. Logo size depends on how many items the grid holds and on the
 * PickerType: small lists get enlarged cells, while lists of 10 or more keep the sizes from the
 * item layout.
 */
package com.quadafen.android.tveauthcomponent.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;

import java.util.List;

public class TveGridAdapter extends ArrayAdapter<TveListItem> {

    private static final String LOG_TAG = TveGridAdapter.class.getSimpleName();
    private final int resource;
    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    /**
     * The same list handed to ArrayAdapter; its size decides the logo scaling in getView.
     */
    private final List<TveListItem> items;
    private PickerType pickerType;

    public enum PickerType {
        TABLET,
        LANDSCAPE,
        PHONE
    }

    public TveGridAdapter(Context context, int resource, List<TveListItem> items, PickerType pickerType) {
        super(context, resource, items);
        this.resource = resource;
        this.pickerType = pickerType;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TveListItem item = getItem(position);
        // Recycled views are reused, and the ViewHolder tag saves the logo lookup on later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(resource, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.mvpdLogoTv = (ImageView) convertView.findViewById(R.id.tve_mvpd_logo);
            convertView.setTag(holder);
        }

        MvpdExt mvpdExt = item.getMvpdExt();
        if (mvpdExt != null && holder.mvpdLogoTv != null) {
            // Scaling edits the logo's layout params in place, multiplying the
            // tve_picker_grid_item dimensions. Example: with an item height of 90 px, 8 items give
            // 135 px on a TABLET or LANDSCAPE picker and 119 px on PHONE.
            switch (items.size()) {
                case 9:
                    // With 9 items, only PHONE grows (height ×1.33); TABLET and LANDSCAPE keep the
                    // layout size.
                    if (pickerType != PickerType.TABLET && pickerType != PickerType.LANDSCAPE) {
                        // for phones non-landscape
                        holder.mvpdLogoTv.getLayoutParams().height = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_height) * 1.33);
                    }
                    break;
                case 7:
                case 8:
                    if (pickerType != PickerType.TABLET && pickerType != PickerType.LANDSCAPE) {
                         // for phones non-landscape
                        holder.mvpdLogoTv.getLayoutParams().height = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_height) * 1.33);
                    } else {
                        holder.mvpdLogoTv.getLayoutParams().height = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_height) * 1.5);
                    }
                    break;
                // From 1 to 6 items, the logo is widened ×1.5 and heightened ×1.33 on every picker
                // type.
                case 5:
                case 6:
                    holder.mvpdLogoTv.getLayoutParams().width = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_width) * 1.5);
                    holder.mvpdLogoTv.getLayoutParams().height = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_height) * 1.33);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    holder.mvpdLogoTv.getLayoutParams().width = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_width) * 1.5);
                    holder.mvpdLogoTv.getLayoutParams().height = (int)(getContext().getResources().getDimension(R.dimen.tve_picker_grid_item_height) * 1.33);
                    break;
            }

            // The logo URL is loaded asynchronously into the ImageView, and the content
            // description is built from the item's id.
            ImageLoader.getInstance().displayImage(mvpdExt.getPickerLogoUrl(), holder.mvpdLogoTv);
            holder.mvpdLogoTv.setContentDescription("TVE " + mvpdExt.getId() + " Logo");
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mvpdLogoTv;
    }

}
