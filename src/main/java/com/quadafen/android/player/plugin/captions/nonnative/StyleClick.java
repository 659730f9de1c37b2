/*
 * Click listener that passes each click, together with the clicked view, to the wrapped
 * CaptionStyleView's onDoneClicked; instances are made only through create().
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import android.view.View;

final class StyleClick implements View.OnClickListener{
  private final CaptionStyleView view;

  private StyleClick(CaptionStyleView view) {
    this.view = view;
  }

  public static View.OnClickListener create(CaptionStyleView view) {
    return new StyleClick(view);
  }

  @Override
  public void onClick(View v) {
    view.onDoneClicked(v);
  }
}
