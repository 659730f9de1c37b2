/*
 * Turns the first occurrence of a word in a TextView's current text into a colored, clickable
 * link.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;

public class SpannableUtils {

  private SpannableUtils() {
  }

  /**
   * Resolves the keyword from a string resource and delegates to the String overload.
   */
  public static void setClickableSpan(TextView textView, ClickableSpan span, final int str_res_id) {
    String str_link = textView.getContext().getResources().getString(str_res_id);
    setClickableSpan(textView, span, str_link);
  }

  /**
   * The text is rebuilt from toString, so spans already on it are dropped. For the text "Read
   * terms" and the keyword "terms", the range is 5 to 10. An absent keyword gives fromIndex -1, an
   * empty one gives an empty range, and both leave the view untouched.
   */
  public static void setClickableSpan(TextView textView, ClickableSpan span, final String key_word) {

    Resources res = textView.getContext().getResources();
    String mText = textView.getText().toString();

    SpannableString ss = new SpannableString(mText);
    int fromIndex = mText.indexOf(key_word);
    int toIndex = key_word.length() + fromIndex;
    if (fromIndex >= 0 && toIndex > 0 && fromIndex < toIndex) {
      ss.setSpan(span, fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.tve_text_link_color)),
              fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      ss.setSpan(new TypefaceSpan("Roboto-Light.ttf"),
              fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      // LinkMovementMethod is what delivers taps to the ClickableSpan.
      textView.setMovementMethod(LinkMovementMethod.getInstance());

      textView.setText(ss);
    }
  }

}
