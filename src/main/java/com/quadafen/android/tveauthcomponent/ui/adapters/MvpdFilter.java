/*
 * Filters a TveListAdapter's items by a typed prefix and pushes the result back into that adapter.
 * The base list is captured from the adapter when the filter is built, and
 * TveListAdapter.getFilter builds a new filter on each call. performFiltering runs off the UI
 * thread and only reads that list; publishResults swaps the adapter's list and notifies it.
 */
package com.quadafen.android.tveauthcomponent.ui.adapters;

import android.widget.Filter;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.ui.PickerFragment;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MvpdFilter extends Filter {

    // Original values
    private List<TveListItem> mOriginalValues;
    private TveListAdapter mAdapter;
    private boolean isUSAProvidersList = false;

    public MvpdFilter(TveListAdapter adapter, boolean isUSAProvidersList) {
        mAdapter = adapter;
        this.isUSAProvidersList = isUSAProvidersList;
        this.mOriginalValues = mAdapter.getObjects();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        ArrayList<TveListItem> filteredList = new ArrayList<TveListItem>();
        // With no prefix, the result is a copy of every item, so the adapter is handed a new list
        // rather than the captured one.
        if (prefix == null || prefix.length() == 0 || prefix.equals(" ")) {
            ArrayList<TveListItem> list = new ArrayList<TveListItem>(mOriginalValues);
            filteredList = list;
        }

        if (prefix != null && prefix.length() >= 1) {
            for (TveListItem item : mOriginalValues) {
                if (item != null) {
                    ArrayList<String> list = new ArrayList<String>();
                    MvpdExt mvpd = item.getMvpdExt();
                    String displayName = mvpd.getDisplayName();
                    String altName = mvpd.getAltName();
                    List<String> splitedAltNames = new ArrayList<String>();
                    if (altName != null)
                        splitedAltNames = Arrays.asList(altName.split(", "));
                    if (displayName != null) {
                        list.add(displayName);
                        list.addAll(CommonUtils.splitNameForFilter(displayName));
                    }

                    if (splitedAltNames.size() > 0) {
                        list.addAll(splitedAltNames);
                        for (String alt : splitedAltNames) {
                            list.addAll(CommonUtils.splitNameForFilter(alt));
                        }
                    }

                    for (final String value : list) {
                        // A match is a case-insensitive starts-with in the default locale against
                        // any candidate name; the break keeps an item from being added once per
                        // matching name.
                        if (value.toLowerCase(Locale.getDefault()).startsWith(prefix.toString().toLowerCase(Locale.getDefault()))) {
                            filteredList.add(item);
                            // to exclude duplicates
                            break;
                        }
                    }
                }
            }
            // Except for the USA providers list, a non-empty prefix always ends with the
            // don't-see-your-provider item, so the count is at least 1 even when nothing matches.
            if (!isUSAProvidersList) {
                addDontSeeItem(filteredList);
            }
        }

        results.values = filteredList;
        results.count = filteredList.size();

        return results;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mAdapter.setObjects((List<TveListItem>) results.values);
        // Zero results invalidate the adapter instead of reporting a change.
        if (results.count > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetInvalidated();
        }
    }

    void addDontSeeItem(List<TveListItem> list) {
        boolean exists = false;
        for (TveListItem item : list) {
            // The comparison is by reference, so only the exact MvpdExt instance held by
            // PickerFragment's item counts as already present.
            if (PickerFragment.getDontSeeYourProviderItem().getMvpdExt() == item.getMvpdExt()) exists
                    = true;
        }
        if (!exists) list.add(PickerFragment.getDontSeeYourProviderItem());
    }
}
