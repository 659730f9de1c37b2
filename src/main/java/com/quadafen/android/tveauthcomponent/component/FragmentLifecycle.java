package com.quadafen.android.tveauthcomponent.component;

import android.os.Bundle;

/**
 * The fragment lifecycle calls a helper follows from its fragment.
 */
interface FragmentLifecycle {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();
}
