/*
 * Applies a DialogTheme to individual widgets. Every method uses the base style's typeface, and
 * each widget type then takes its color, size and background from its own style in the theme.
 * DialogViewFactory calls it for each row it builds, and all text sizes here are set in sp.
 */
package com.quadafen.i.dialog;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.i.c.style.BaseStyle;
import com.quadafen.i.c.style.BlockTextStyle;
import com.quadafen.i.c.style.ButtonStyle;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.c.style.EditTextStyle;
import com.quadafen.i.c.style.GroupTitleStyle;
import com.quadafen.i.c.style.HeaderStyle;
import com.quadafen.i.util.ViewUtils;

public class ViewStyler {

    private DialogTheme theme;

    public ViewStyler(DialogTheme theme) {
        this.theme = theme;
    }

    /**
     * Colors the container with the header background and styles the title with the header font
     * and color.
     */
    public void styleContainer(LinearLayout root, TextView title) {
        BaseStyle baseStyle = theme.getBaseStyle();
        HeaderStyle headerStyle = theme.getHeaderStyle();

        root.setBackgroundColor(headerStyle.getBackgroundColor());
        title.setTypeface(baseStyle.getTypeface());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerStyle.getFontSize());
        title.setTextColor(headerStyle.getFontColor());
    }

    public void styleGroupTitle(TextView grouptitle) {
        grouptitle.setTypeface(theme.getBaseStyle().getTypeface(), Typeface.BOLD);
        GroupTitleStyle groupTitleStyle = theme.getGroupTitleStyle();
        grouptitle.setTextColor(groupTitleStyle.getFontColor());
        grouptitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, groupTitleStyle.getFontSize());
    }

    /**
     * When clickable is set, the background becomes a state list: the style's on-press drawable
     * shows while the text is pressed, and its previous background shows otherwise.
     */
    public void styleBlockText(TextView blockText, boolean clickable) {
        blockText.setTypeface(theme.getBaseStyle().getTypeface());
        BlockTextStyle blockTextStyle = theme.getBlockTextStyle();
        blockText.setTextColor(blockTextStyle.getFontColor());
        blockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, blockTextStyle.getFontSize());
        blockText.setLinkTextColor(blockTextStyle.getLinkColor());

        if (clickable) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable defaultStateDrawable = blockText.getBackground();
            Drawable onPressDrawable = blockTextStyle.getOnPressStyle().toDrawable();
            // Order matters here. StateListDrawable uses the first matching entry and WILD_CARD
            // matches every state, so adding WILD_CARD first would hide the pressed drawable.
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, onPressDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, defaultStateDrawable);

            ViewUtils.setBackground(blockText, stateListDrawable);
        }
    }

    /**
     * Gives text the block text look without the pressed background.
     */
    public void styleText(TextView Text) {
        styleBlockText(Text, false);
    }

    public void styleButton(Button button) {
        button.setTypeface(theme.getBaseStyle().getTypeface());

        ButtonStyle buttonStyle = theme.getButtonStyle();
        button.setTypeface(theme.getBaseStyle().getTypeface());
        button.setTextColor(buttonStyle.getFontColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonStyle.getFontSize());

        // The background comes from the style's state drawable and replaces whatever the layout
        // set.
        ViewUtils.setBackground(button, buttonStyle.toStateDrawable());
    }

    public void styleInput(EditText editText) {
        editText.setTypeface(theme.getBaseStyle().getTypeface());

        EditTextStyle editTextStyle = theme.getEditTextStyle();
        editText.setHintTextColor(editTextStyle.getHintColor());
        editText.setTextColor(editTextStyle.getFontColor());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTextStyle.getFontSize());

        // The background is likewise replaced with the edit text style's state drawable.
        ViewUtils.setBackground(editText, editTextStyle.toStateDrawable());
    }


    public DialogTheme getTheme() {
        return theme;
    }

    public void setTheme(DialogTheme theme) {
        this.theme = theme;
    }

}
