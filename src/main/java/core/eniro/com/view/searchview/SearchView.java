package core.eniro.com.view.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import core.eniro.com.view.R;

/**
 * Search view with an input field and a clear button that removes the input text.
 * The hint text is read from the ew_hint attribute.
 * Use setInputChangedListener(OnInputChangedListener changeListener) method
 * to listen for text changes.
 * The OnSearchActionListener will be notified if the search button is pressed on the soft keyboard.
 */
public class SearchView extends FrameLayout {

    /**
     * Created in setupViews, so it is non-null after any constructor returns.
     */
    private EditText inputView;
    private AttributeSet attributes;

    /**
     * Stays null when no ew_hint attribute is given, leaving the input without a hint.
     */
    private String hint;

    private OnSearchActionListener actionListener;
    private OnInputChangedListener changeListener;
    /**
     * Holds the input text as it was just before the latest edit, written by beforeTextChanged.
     */
    private String previousText;

    private View clearButton;

    public interface OnSearchActionListener {
        void onSearchAction(String query);
    }

    public interface OnInputChangedListener {
        void onInputChanged(String prevText);
    }

    // Public interface methods
    public String getQuery() {
        // Returns an empty string rather than null when the field has no text.
        final Editable text = inputView.getText();
        return text != null ? text.toString() : "";
    }

    /**
     * Set listener to get notified when search action (search button) on soft keyboard is pressed.
     *
     * @param listener for notifying when search action happens.
     */
    public void setSearchActionListener(SearchView.OnSearchActionListener listener) {
        actionListener = listener;
    }

    /**
     * Set listener to get notified when input text is changed.
     *
     * @param listener for notifying when input text is changed.
     */
    public void setInputChangedListener(SearchView.OnInputChangedListener listener) {
        changeListener = listener;
    }

    // Constructors
    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before init(), because applyAttributes reads this field to load the
        // hint.
        attributes = attrs;
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = attrs;
        init();
    }


    private void init() {
        applyAttributes();
        setupViews();
    }

    private void applyAttributes() {
        if (attributes != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.SearchView);
            try {
                final String hintText = typedArray.getString(R.styleable.SearchView_ew_hint);
                if (hintText != null) {
                    hint = hintText;
                }
            }
            finally {
                typedArray.recycle();
            }
        }
    }

    private void setupViews() {
        // Inflated without a parent and attached by addView at the end of setupViews.
        final View layout = inflate(getContext(), R.layout.searchview, null);
        inputView = (EditText) layout.findViewById(R.id.searchview_input);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other IME actions return false and keep
                // their default handling.
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (actionListener != null) {
                            actionListener.onSearchAction(getQuery());
                        }
                        // Reported as handled even when no listener is set, so the keyboard's own
                        // search handling does not run.
                        handled = true;
                        break;

                    default:
                        break;
                }
                return handled;
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) {
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeListener != null) {
                    String prevText = previousText;
                    changeListener.onInputChanged(prevText);
                }
            }
        });
        // Runs after applyAttributes, so the hint from ew_hint is already known here.
        inputView.setHint(hint);

        clearButton = layout.findViewById(R.id.searchview_clear_btn);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the TextWatcher, so the change listener is
                // notified on clear as well.
                inputView.setText("");
            }
        });

        addView(layout);
    }

}
