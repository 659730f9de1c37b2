/*
 * Builds themed form rows for dialogs. Each add method inflates a small layout, finds its widget,
 * gives both views ids from ViewUtils.generateViewId, styles the widget and returns it paired with
 * its container. Callers add the pair's second element, the container, to their form and keep the
 * first element to read or wire up. addDateInput reuses addInput and attaches listeners that open
 * a DatePickerDialog through showDatePicker, which reads and writes the field text as MM/dd/yyyy.
 * The inflater's Context is also used for the spinner adapter and for the date picker dialog.
 */
package com.quadafen.i.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadafen.auth.R;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.c.style.SpinnerStyle;
import com.quadafen.i.util.ViewUtils;

import java.util.Calendar;

public class DialogViewFactory {

    private DialogTheme theme;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor from the theme passed there; every add method except
     * addSpinner styles its widget through it.
     */
    private ViewStyler styler;

    public DialogViewFactory(Context context, DialogTheme theme) {
        this(LayoutInflater.from(context), theme);
    }

    public DialogViewFactory(LayoutInflater inflater, DialogTheme theme) {
        this.inflater = inflater;
        this.theme = theme;
        this.styler = new ViewStyler(theme);
    }

    /**
     * Returns the TextView as first and its LinearLayout wrapper as second. The double cast
     * through Pair<?, ?> lets the caller choose V and G, so a mismatched choice only fails with a
     * ClassCastException where the values are used.
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addGroupTitle(String text) {
        // Inflating with a null parent returns an unattached view, and the caller attaches the
        // container itself.
        LinearLayout grouptitleView = (LinearLayout)inflater.inflate(R.layout.dialog_grouptitle, null);
        TextView grouptitleTextView = (TextView)grouptitleView.findViewById(R.id.grouptitle_textview);
        grouptitleTextView.setText(text);
        // Both views get generated ids in place of the layout's ids, which every row built from
        // the same layout would otherwise share.
        grouptitleView.setId(ViewUtils.generateViewId());
        grouptitleTextView.setId(ViewUtils.generateViewId());
        styler.styleGroupTitle(grouptitleTextView);

        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(grouptitleTextView, grouptitleView);
    }


    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addBlockText(String text) {
        LinearLayout blocktextView = (LinearLayout)inflater.inflate(R.layout.dialog_blocktext, null);
        TextView blocktextTextView = (TextView)blocktextView.findViewById(R.id.blocktext_textview);
        // The text is parsed as HTML, so markup such as links is rendered rather than shown
        // literally.
        blocktextTextView.setText(Html.fromHtml(text));
        blocktextView.setId(ViewUtils.generateViewId());
        blocktextTextView.setId(ViewUtils.generateViewId());

        // Only the raw string is checked: any text containing a closing anchor tag gets the
        // pressed-state background in styleBlockText.
        boolean clickable = text.contains("</a>");
        styler.styleBlockText(blocktextTextView, clickable);

        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(blocktextTextView, blocktextView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addButton(String text) {
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.dialog_button, null);
        Button button = (Button)linearLayout.findViewById(R.id.button_button);
        button.setText(text);
        linearLayout.setId(ViewUtils.generateViewId());
        button.setId(ViewUtils.generateViewId());
        styler.styleButton(button);

        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(button, linearLayout);
    }

    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addInput(String hint, int inputType) {
        LinearLayout inputView = (LinearLayout)inflater.inflate(R.layout.dialog_input, null);
        final EditText inputInput = (EditText) inputView.findViewById(R.id.input_edittext);
        inputInput.setHint(hint);
        inputInput.setInputType(inputType);
        inputView.setId(ViewUtils.generateViewId());
        inputInput.setId(ViewUtils.generateViewId());
        styler.styleInput(inputInput);

        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(inputInput, inputView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addSpinner(String[] items) {
        RelativeLayout inputView = (RelativeLayout) inflater.inflate(R.layout.dialog_spinner, null);
        Spinner spinner = (Spinner) inputView.findViewById(R.id.spinner_spinner);
        ImageView arrow = (ImageView) inputView.findViewById(R.id.spinner_arrow_image);

        inputView.setId(ViewUtils.generateViewId());
        spinner.setId(ViewUtils.generateViewId());
        arrow.setId(ViewUtils.generateViewId());

        // Styling here goes to the theme's SpinnerStyle directly rather than through ViewStyler:
        // the border drawable becomes the spinner background and the arrow is tinted.
        SpinnerStyle spinnerStyle = theme.getSpinnerStyle();
        spinner.setAdapter(new SpinnerAdapter(inflater.getContext(), items, theme));
        ViewUtils.setBackground(spinner, spinnerStyle.getBorder().toDrawable());
        // SRC_ATOP keeps the arrow's shape from its alpha and paints it in the arrow color.
        arrow.getDrawable().setColorFilter(spinnerStyle.getArrowColor(), PorterDuff.Mode.SRC_ATOP);

        // the container is a RelativeLayout, so the pair is built raw
        return (Pair<V, G>) new Pair(spinner, inputView);
    }

    /**
     * Returns the same EditText and LinearLayout pair as addInput, with the date input class set
     * and with listeners that open a picker titled with the hint.
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends View> Pair<V, G> addDateInput(final String hint, final boolean limitToCurrentDate) {
        final Pair<EditText, LinearLayout> input = addInput(hint, InputType.TYPE_CLASS_DATETIME);

        // Opens the picker whenever the field gains focus, which covers focus that does not come
        // from a tap.
        input.first.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showDatePicker(input.first, hint, limitToCurrentDate);
            }
        });

        input.first.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only when the finger lifts, so one tap opens one dialog rather
                // than one for the down event and one for the up event.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    showDatePicker(input.first, hint, limitToCurrentDate);

                // Returning true consumes every touch event, so the EditText's own touch handling
                // does not run for taps.
                return true;
            }
        });

        // Disables manual entry
        input.first.setKeyListener(null);

        return (Pair<V, G>) (Pair<?, ?>) input;
    }

    /**
     * Seeds the picker from the field's text when that text splits into three parts on '/', and
     * from today otherwise. The chosen date is written back as MM/dd/yyyy.
     */
    private void showDatePicker(final EditText editText, String title, boolean limitToCurrentDate) {

        // This instance also serves as the upper bound when limitToCurrentDate is set, fixed at
        // the moment the picker is opened.
        Calendar c = Calendar.getInstance();

        int year = 0, month = 0, day = 0;
        boolean parsed = false;

        if (editText.getText().length() > 0) { // create a date from the text
            String[] dateSplit = editText.getText().toString().split("/");

            if (dateSplit.length == 3) {
                // The parts are month/day/year, matching what onDateSet writes. Calendar months
                // are zero-based, so text starting 03/07/ gives month 2 and day 7.
                year = Integer.parseInt(dateSplit[2]);
                month = Integer.parseInt(dateSplit[0]) - 1;
                day = Integer.parseInt(dateSplit[1]);
                parsed = true;
            }
        }

        // Reached for empty text or for any text that does not split into exactly three parts.
        if (!parsed) { // fall back to the current date
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener dateSelectedCallback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The month is shifted back to one-based, and month and day are zero-padded to two
                // digits. Month 2 and day 7 become 03/07, followed by the unpadded year.
                editText.setText(new StringBuilder()
                        .append(((month + 1) < 10) ? "0" + (month + 1) : (month + 1)).append('/')
                        .append((day < 10) ? "0" + day : day).append('/')
                        .append(year).toString());
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(inflater.getContext(), dateSelectedCallback,
                year, month, day);

        datePickerDialog.setTitle(title);

        // The maximum is the current instant in milliseconds, and the null check skips the limit
        // if no DatePicker is returned.
        if (limitToCurrentDate && datePickerDialog.getDatePicker() != null)
            datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());

        datePickerDialog.show();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * A new inflater affects later add calls and also supplies the Context for later spinner
     * adapters and date pickers.
     */
    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public DialogTheme getTheme() {
        return theme;
    }

    public void setTheme(DialogTheme theme) {
        this.theme = theme;
    }
}
