package com.quadafen.android.me.models.navigation;

import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;

/**
 * A drawer entry: a label and the target it opens.
 */
public class NavEntry {
    private String label;
    private Target target;

    public String getLabel() {
        return label;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * A screen target opens the screen of its id (a local screen or a screen feed); a webview
     * target opens its url in a web screen. Other targets open nothing.
     */
    public BlueprintSpec toBlueprintSpec() {
        if (target == null || target.getEntityType() == null) {
            return null;
        }
        switch (target.getEntityType()) {
            case "screen":
                TitledUrlSpec screenSpec = new TitledUrlSpec(target.getId());
                screenSpec.setTitle(label);
                return screenSpec;
            case "webview":
                LabelUrlSpec webSpec = new LabelUrlSpec(target.getUrl());
                webSpec.setLabel(label);
                return webSpec;
            default:
                return null;
        }
    }

    /** What an entry opens: entityType "screen", "webview" or "deeplink". */
    public static class Target {
        private String entityType;
        private String id;
        private String url;

        public String getEntityType() {
            return entityType;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
