/*
 * File spec whose path is a trimmed mgid followed by ".pst".
 */
package com.quadafen.android.me.repositories.specs;

import timber.log.Timber;

public class MgidFileSpec extends FileSpec {

    public MgidFileSpec() {
        super();
    }

    public MgidFileSpec(String mgid) {
        super();
        // A null mgid is logged and leaves the path null.
        if (mgid == null) {
            Timber.e("mgid value is null, therefore the MgidFileSpec cannot init properly");
            return;
        }
        setPath(mgid.trim() + ".pst");
    }
}
