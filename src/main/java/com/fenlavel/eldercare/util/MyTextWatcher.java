/*
 * After every edit to any watched field, all the fields are scanned again, so the button state
 * always reflects every field rather than only the one that changed.
 */
package com.fenlavel.eldercare.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * Enables a button only while every watched field holds some text. One watcher is added to each
 * of the fields it watches.
 */
public class MyTextWatcher implements TextWatcher {
    private final Button button;
    private final TextView[] fields;

    public MyTextWatcher(Button button, TextView... fields) {
        this.button = button;
        // A null array becomes an empty one; with no fields the loop is skipped and each edit
        // enables the button.
        this.fields = fields == null ? new TextView[0] : fields;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (button == null) {
            return;
        }
        boolean allFilled = true;
        for (TextView field : fields) {
            // Text is trimmed, so "  " counts as empty, and a null field also keeps the button
            // disabled.
            if (field == null || field.getText() == null || field.getText().toString().trim().length() == 0) {
                allFilled = false;
                break;
            }
        }
        // The state changes only after an edit; construction leaves the button as it is.
        button.setEnabled(allFilled);
    }
}
