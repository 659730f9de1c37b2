/*
 * Base for provider pickers. onCreate takes the controller from the parent flow fragment and
 * creates the shared "don't see your provider" item the first time. onViewCreated finds the search
 * field. The click listener tells the special item from provider entries by identity. A provider
 * tap hands that provider's id to the pass as the selection, and the special item asks the parent
 * to show the not-listed screen. convertList wraps providers in list items and gives an empty list
 * for null.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListAdapter;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListItem;
import com.quadafen.android.tveauthcomponent.ui.widget.TVEEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider picker: tapping a provider selects it (its sign-in page opens), tapping the "don't
 * see your provider" entry opens the not-listed screen.
 */
public abstract class PickerFragment extends Fragment {
    /**
     * Static, so one instance serves every picker for the life of the process. Its text is fixed
     * by whichever picker is created first.
     */
    private static TveListItem dontSeeYourProviderItem;

    protected PassController controller;
    protected View fragmentView;
    protected TVEEditText<TveListAdapter> searchField;
    protected String dontSeeCopy;

    protected final AdapterView.OnItemClickListener mvpdClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TveListItem item = (TveListItem) parent.getItemAtPosition(position);
            // The comparison uses reference equality. Lists must hold this exact shared object; an
            // equal-looking copy would be handled as a provider entry.
            if (item == getDontSeeYourProviderItem()) {
                onProviderNotListedPressed();
            } else {
                controller.getPass().setSelectedProvider(item.getMvpdExt().getId());
            }
        }
    };

    /** The one shared "don't see your provider" entry of the lists. */
    public static TveListItem getDontSeeYourProviderItem() {
        return dontSeeYourProviderItem;
    }

    public static List<TveListItem> convertList(List<MvpdExt> providers) {
        List<TveListItem> items = new ArrayList<>();
        if (providers != null) {
            for (MvpdExt provider : providers) {
                items.add(new TveListItem(provider));
            }
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must be a TVEAuthFlowFragment; any other parent makes this cast
        // throw.
        controller = ((TVEAuthFlowFragment) getParentFragment()).getController();
        dontSeeCopy = getString(R.string.tve_dont_see_provider);
        if (dontSeeYourProviderItem == null) {
            dontSeeYourProviderItem = new TveListItem(dontSeeCopy);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The generic adapter type is not checked at runtime, so a mismatched adapter only fails
        // later, when it is used through searchField.
        searchField = (TVEEditText<TveListAdapter>) view.findViewById(R.id.tve_search_field);
    }

    public void onProviderNotListedPressed() {
        ((TVEAuthFlowFragment) getParentFragment()).showProviderNotListed();
    }
}
