/*
 * Search field that inflates search_bar into itself and binds the input and the clear icon. It
 * passes focus taps, text changes and clears to a single SearchListener. Text changes go through a
 * SearchTextWatcher, which reports only when the text really differs. A TouchDelegate the size of
 * the whole bar sends taps anywhere on it to the input.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.core.nautical.R;

public class SearchBar extends RelativeLayout implements SearchTextWatcher.OnTextChangedListener {

    @BindView(R.id.search_input)
    EditText mSearchInput;
    @BindView(R.id.search_clear_icon)
    ImageView mClearBtn;

    /**
     * May be null; every callback checks it, so events before setListener are dropped.
     */
    private SearchListener listener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    protected int getLayoutId() {
        return R.layout.search_bar;
    }

    void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root adds the layout's views as children. Binding has to come
        // next, because the setup methods below use the bound fields.
        View v = inflate(context, getLayoutId(), this);
        ButterKnife.bind(this, v);
        setupClearButton();
        setupListeners();
    }

    private void setupClearButton() {
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, so a non-empty query first gives
                // listener.onTextChanged("") and then onClear; an empty one gives only onClear.
                mSearchInput.setText("");
                focusSearchInput();
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }

    public void focusSearchInput() {
        mSearchInput.requestFocus();
        showSoftKeyboard();
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setupListeners() {
        mSearchInput.addTextChangedListener(new SearchTextWatcher(this));

        mSearchInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN counts, so one tap gives one onFocus. Returning false leaves
                // the event to the EditText, so it still takes focus and places the cursor.
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onFocus();
                }
                return false;
            }
        });
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Increase the TouchableArea of the searchInput
        Rect r = new Rect();
        // Rebuilt on every size change, so the delegated area always matches the bar's current
        // bounds.
        r.set(0, 0, width, height);
        setTouchDelegate(new TouchDelegate(r, mSearchInput));
    }

    @Override
    public void onTextChanged(String s) {
        if (listener != null) {
            listener.onTextChanged(s);
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public EditText getSearchInput() {
        return mSearchInput;
    }


    public interface SearchListener {
        void onFocus();

        void onTextChanged(String query);

        void onClear();
    }
}
