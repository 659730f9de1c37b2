package com.quadafen.android.tveauthcomponent.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider-list and device helpers shared by the component.
 */
public final class CommonUtils {
    /** The picker shows twelve logos; shorter lists are filled from the secondary list. */
    private static final int PICKER_SIZE = 12;

    private CommonUtils() {
    }

    public static boolean isAndroidTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The provider with this id, or null when the list is null or lacks it. */
    public static MvpdExt findProviderById(String id, List<MvpdExt> providers) {
        if (id == null || providers == null) {
            return null;
        }
        for (MvpdExt provider : providers) {
            if (id.equals(provider.getId())) {
                return provider;
            }
        }
        return null;
    }

    /** The picker list, topped up to twelve from the secondary list with providers not yet in it. */
    public static List<MvpdExt> fillFromSecondaryList(List<MvpdExt> pickerList, List<MvpdExt> secondaryList) {
        List<MvpdExt> result = new ArrayList<>(pickerList);
        if (secondaryList != null) {
            for (MvpdExt provider : secondaryList) {
                if (result.size() >= PICKER_SIZE) {
                    break;
                }
                if (findProviderById(provider.getId(), result) == null) {
                    result.add(provider);
                }
            }
        }
        return result;
    }

    public static TveGridAdapter.PickerType getPickerType(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.smallestScreenWidthDp >= 600) {
            return TveGridAdapter.PickerType.TABLET;
        }
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? TveGridAdapter.PickerType.LANDSCAPE : TveGridAdapter.PickerType.PHONE;
    }

    /**
     * The user id joined with the provider id ("user:provider") when asked to, so one user of two
     * providers counts twice; null when the user id is null.
     */
    public static String prepareCompoundUserId(String userId, String providerId, boolean compound) {
        if (userId == null) {
            return null;
        }
        return compound && !TextUtils.isEmpty(providerId) ? userId + ":" + providerId : userId;
    }

    /** The words of a name after the first, each with the rest of the name: "A B C" gives "B C", "C". */
    public static List<String> splitNameForFilter(String name) {
        List<String> parts = new ArrayList<>();
        String rest = name.trim();
        int space;
        while ((space = rest.indexOf(' ')) > 0) {
            rest = rest.substring(space + 1).trim();
            if (!rest.isEmpty()) {
                parts.add(rest);
            }
        }
        return parts;
    }

    /** Replaces the provider with the same id in the whitelist by the new data. */
    public static void updateProviderInWhitelist(MvpdExt provider, List<MvpdExt> whitelist) {
        if (whitelist == null) {
            return;
        }
        for (int i = 0; i < whitelist.size(); i++) {
            if (whitelist.get(i).getId() != null && whitelist.get(i).getId().equals(provider.getId())) {
                whitelist.set(i, provider);
            }
        }
    }
}
