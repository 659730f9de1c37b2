/*
 * A TextView that can show its text in lowercase and draw it in a typeface loaded from an app
 * asset. Both options come from the TextStyle attribute set when the view is built from XML, and
 * only those constructors apply them. The code-only constructor just records the lowercase default
 * from resources and installs no transformation. Callers can switch lowercase on later through
 * setAllLowercase.
 */
package com.quadafen.android.me.ui.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.AppStyleables;
import com.quadafen.android.me.ui.widgets.text.LowerCaseTransformation;

public class StyledTextView extends TextView {

  private boolean allLowercase;
  private String fontPath;

  public StyledTextView(final Context context) {
    super(context);
    // Only the flag is set here; no transformation is installed, so a view built in code shows
    // text unchanged until setAllLowercase(true) is called.
    initDefaults(context);
  }

  public StyledTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public StyledTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  private void initDefaults(final Context context) {
    this.allLowercase = context.getResources().getBoolean(R.bool.StyledTextView_textAllLowercase_default);
  }

  private void readAttributes(final Context context, final AttributeSet attrs) {
    // Both style arguments are 0, so only the attributes in the XML and the theme are read.
    final TypedArray a = context
        .obtainStyledAttributes(attrs, AppStyleables.TextStyleables.TextStyle, 0, 0);

    try
    {
      // index 0: all-lowercase flag, index 1: font asset path
      this.allLowercase = a.getBoolean(0, context.getResources().getBoolean(R.bool.StyledTextView_textAllLowercase_default));
      this.fontPath = a.getString(1);
    } finally
    {
      // Recycling in finally returns the TypedArray even if a read throws; the values are copied
      // into fields first, so they stay usable afterwards.
      a.recycle();
    }

    setAllLowercase(allLowercase);
    applyFont(fontPath);

  }

  public void setAllLowercase(final boolean allLowercase) {
    this.allLowercase = allLowercase;
    // Only true installs a transformation; passing false records the flag and leaves the current
    // transformation in place.
    if (allLowercase)
    {
      setTransformationMethod(new LowerCaseTransformation(getContext()));
    }
  }

  public boolean isAllLowercase() {
    return allLowercase;
  }

  private void applyFont(final String fontPath) {
    // A null path means the attribute was absent, and the inherited typeface is kept.
    if (fontPath != null)
    {
      // A new Typeface is built from the asset on every call.
      final Typeface typeface = Typeface.createFromAsset(getContext()
          .getAssets(), fontPath);
      setTypeface(typeface);
    }
  }
}
