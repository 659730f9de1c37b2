package com.quadafen.identityauth.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadafen.identityauth.R;
import com.quadafen.identityauth.util.DateUtils2;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Map;

/**
 * Factory for view components used in ordinary components, reduces some duplication.
 */
public class FormRowFactory {

    private LayoutInflater inflater;

    public FormRowFactory(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    /**
     * Constructs the title used to break up the fields in the form. Matches a TextView with id
     * R.id.grouptitle_textview
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addGroupTitle(String title, @Nullable ViewGroup parent) {
        LinearLayout titleWrapper = (LinearLayout) inflater
                .inflate(R.layout.vip_dialog_grouptitle, parent, false);
        TextView titleView = (TextView) titleWrapper.findViewById(R.id.grouptitle_textview);
        titleView.setText(title);
        // Fresh ids replace the layout's fixed ids so that several rows built from one layout stay
        // distinct. A lookup by the R.id values only works before this point.
        titleWrapper.setId(View.generateViewId());
        titleView.setId(View.generateViewId());
        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(titleView, titleWrapper);
    }

    /**
     * Constructs a block of text ofr messaging. matches a TextView with id
     * R.id.blocktext_textview
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addBlockText(String text, @Nullable ViewGroup parent) {
        LinearLayout wrapperView = (LinearLayout) inflater.inflate(R.layout.vip_dialog_blocktext,
                parent, false);
        TextView textView = (TextView) wrapperView.findViewById(R.id.blocktext_textview);
        // The text is parsed as HTML, so markup in the string resource is rendered rather than
        // shown literally.
        textView.setText(Html.fromHtml(text));
        wrapperView.setId(View.generateViewId());
        textView.setId(View.generateViewId());
        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(textView, wrapperView);
    }

    /**
     * Constructs a button with text, matches a Button with id R.id.button_button
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addButton(String text, @Nullable ViewGroup parent) {
        LinearLayout wrapperView = (LinearLayout) inflater.inflate(R.layout.vip_dialog_button,
                parent, false);
        Button button = (Button) wrapperView.findViewById(R.id.button_button);
        button.setText(text);
        wrapperView.setId(View.generateViewId());
        button.setId(View.generateViewId());
        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(button, wrapperView);
    }

    /**
     * Constructs an input line, matches an EditText with id R.id.input_edittext
     *
     * @see android.text.InputType
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addInput(String hint, int type, @Nullable ViewGroup parent) {
        LinearLayout wrapperView = (LinearLayout) inflater.inflate(R.layout.vip_dialog_input, parent, false);
        EditText input = (EditText) wrapperView.findViewById(R.id.input_edittext);
        input.setHint(hint);
        input.setInputType(type);
        wrapperView.setId(View.generateViewId());
        input.setId(View.generateViewId());
        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(input, wrapperView);
    }

    /**
     * Constructs a spinner with an EmailSpinnerAdapter, matches a Spinner with id R.id.spinner_spinner
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addSpinner(String[] items, @Nullable ViewGroup parent) {
        LinearLayout wrapperView = (LinearLayout) inflater.inflate(R.layout.vip_dialog_spinner,
                parent, false);
        Spinner spinner = (Spinner) wrapperView.findViewById(R.id.spinner_spinner);
        wrapperView.setId(View.generateViewId());
        spinner.setId(View.generateViewId());
        spinner.setAdapter(new EmailSpinnerAdapter(inflater.getContext(), items));
        return (Pair<V, G>) (Pair<?, ?>) new Pair<>(spinner, wrapperView);
    }

    /**
     * Constructs an input field that opens a date picker on focus or click.
     */
    @SuppressWarnings("unchecked")
    public <V extends View, G extends ViewGroup> Pair<V, G> addDateInput(
            final String hint, final boolean limitToToday, @Nullable ViewGroup parent) {
        final Pair<EditText, LinearLayout> pair = addInput(
                hint, InputType.TYPE_CLASS_DATETIME, parent);
        pair.first.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker(pair.first, hint, limitToToday);
                }
            }
        });
        // Returning true consumes every touch, so the field never places a cursor or raises the
        // keyboard itself. A tap on an unfocused field only requests focus, and the focus listener
        // then opens the picker, so it does not open twice.
        pair.first.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.hasFocus()) {
                        // Triggers the date picker directly only if it already has focus. Otherwise
                        // requests focus, which opens the picker through the focus listener.
                        showDatePicker(pair.first, hint, limitToToday);
                    } else {
                        v.requestFocus();
                    }
                }
                return true;
            }
        });
        // A null key listener stops typing, so the text can only come from the picker.
        pair.first.setKeyListener(null);
        return (Pair<V, G>) (Pair<?, ?>) pair;
    }

    /**
     * Hides the keyboard and shows a date picker for the field, clearing the field's focus when
     * the picker is dismissed. The picker is created once and kept in the field's tag.
     */
    void showDatePicker(final EditText editText, String hint, boolean limitToToday) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard that focusing the field may have raised before the picker appears.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        DatePickerDialog dialog;

        // Reuse the stored picker, else start from the currently set date if it can be parsed
        if (editText.getTag() != null) {
            dialog = (DatePickerDialog) editText.getTag();
        } else {
            String dateStr = editText.getText().toString();
            int year;
            int month;
            int day;
            Calendar today = Calendar.getInstance();

            // Empty or unparseable text falls back to today. Calendar.MONTH is zero-based (January
            // = 0), the same convention DatePickerDialog uses.
            try {
                Map<String, Integer> dateParts = DateUtils2
                        .parseDateParts(inflater.getContext(), dateStr);
                year = dateParts.get("KEY_YEAR");
                month = dateParts.get("KEY_MONTH");
                day = dateParts.get("KEY_DAY");
            } catch (ParseException e) {
                year = today.get(Calendar.YEAR);
                month = today.get(Calendar.MONTH);
                day = today.get(Calendar.DAY_OF_MONTH);
            }

            DatePickerDialog.OnDateSetListener cb = new DatePickerDialog.OnDateSetListener() {
                @Override public void onDateSet(DatePicker view, int yearSet, int monthSet,
                        int dayOfMonth) {
                    String newDate = DateUtils2.formatDate(view.getContext(), yearSet, monthSet, dayOfMonth);
                    editText.setText(newDate);
                }
            };
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    // Clearing focus lets the next tap gain focus again, which reopens the picker
                    // through the focus listener.
                    editText.clearFocus();
                }
            };
            dialog = new DatePickerDialog(inflater.getContext(), cb, year, month, day);
            dialog.setOnDismissListener(dismissListener);
            dialog.setTitle(hint);
            if (limitToToday && dialog.getDatePicker() != null) {
                // No dates after now
                dialog.getDatePicker().setMaxDate(today.getTime().getTime());
            }
            editText.setTag(dialog);
        }

        dialog.show();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }
}
