/*
 * TextWatcher that passes the new text to one listener. It skips edits that leave the text the
 * same, and all edits while ignoreChanges is set.
 */
package com.core.nautical.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {

    private final OnTextChangedListener listener;
    private String previousText;
    private boolean ignoreChanges;

    public SearchTextWatcher(OnTextChangedListener textChangedListener) {
        listener = textChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Recorded even while changes are ignored, so each comparison uses the text just before
        // that edit.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreChanges) {
            return;
        }
        // Example: replacing "sea" with the same "sea" reports nothing, while going from "sea" to
        // "seal" sends "seal".
        if (listener != null && !previousText.equals(s.toString())) {
            listener.onTextChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setIgnoreChanges(boolean ignoreChanges) {
        this.ignoreChanges = ignoreChanges;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String s);
    }
}
