/*
 * Lookup of the view to move to in each direction from a given view.
 */
package com.quadafen.android.me.tv.ui.focus;

import android.view.View;

public interface FocusNavigator {
   View getPrevious(View current);
   View getNext(View current);
   View getDown(View current);
   View getUp(View current);
}
