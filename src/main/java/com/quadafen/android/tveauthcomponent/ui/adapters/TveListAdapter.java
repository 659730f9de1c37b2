/*
 * Lists provider display names and serves as the data source for MvpdFilter and for a first-letter
 * SectionIndexer. getItem and getCount read mObjects, which the filter replaces through
 * setObjects, so the shown rows follow the last filter result. The section index is built only in
 * the constructor from the initial items, so after filtering, sections and positions still
 * describe that initial list.
 */
package com.quadafen.android.tveauthcomponent.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TveListAdapter extends ArrayAdapter<TveListItem> implements Filterable, SectionIndexer {

    private static final String LOG_TAG = TveListAdapter.class.getSimpleName();

    private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    protected int resource;
    private List<TveListItem> mObjects;

    /**
     * Maps the uppercased first letter of a display name to the first position where that letter
     * appears.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    /**
     * Maps every initial position to its item's first letter, for getSectionForPosition.
     */
    private HashMap<Integer, String> postitionToIndexMap;

    private boolean isUSAProvidersList;

    public TveListAdapter(Context context, int resource, List<TveListItem> items, boolean isUSAProvidersList) {
        super(context, resource, items);
        this.resource = resource;
        this.mObjects = items;
        this.isUSAProvidersList = isUSAProvidersList;
        alphaIndexer = new HashMap<String, Integer>();

        postitionToIndexMap = new HashMap<Integer, String>();
        for (int i = 0; i < items.size(); i++) {
            // Each item needs a non-null, non-empty display name here, or building the key throws.
            String key = Character.toString(items.get(i).getMvpdExt().getDisplayName().charAt(0)).toUpperCase(Locale.getDefault());
            if (!alphaIndexer.containsKey(key)) {
                alphaIndexer.put(key, i);
            }
            postitionToIndexMap.put(i, key);
        }

        // Example: names Beta, Alpha, Bravo give alphaIndexer B→0 and A→1, sorted sections [A, B],
        // and position 2 maps to B.
        Set<String> sectionLetters = alphaIndexer.keySet();
        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }   

    /**
     * Only rows inflated afterwards use the new layout; recycled views keep theirs.
     */
    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setObjects(List<TveListItem> items) {
        mObjects = items;
    }

    public List<TveListItem> getObjects() {
        return mObjects;
    }

    /**
     * Overridden together with getCount so both read mObjects instead of the list ArrayAdapter was
     * built with.
     */
    @Override
    public TveListItem getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TveListItem item = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(resource, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.providerTitle = (TextView) convertView.findViewById(R.id.tve_mvpd_display_name);
            convertView.setTag(holder);
        }

        if (holder.providerTitle != null && item != null) {
            holder.providerTitle.setText(item.getMvpdExt().getDisplayName());
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: below 1 gives position 0, and past the end gives the
        // last letter's first position.
        if (section <= 0)
            return 0;
        if (section >= sections.length)
            section = sections.length - 1;
        return alphaIndexer.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions missing from the initial map fall through to section 0.
        String letter = postitionToIndexMap.get(position);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equalsIgnoreCase(letter))
                return i;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Each call builds a new filter that captures the adapter's current mObjects as its base list.
     */
    @Override
    public Filter getFilter() {
        return new MvpdFilter(this, isUSAProvidersList);
    }

    static class ViewHolder {
        TextView providerTitle;

    }

}
