package com.core.nautical.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Helper class for hiding the soft keyboard when interacting with an anchor view.
 * While the text field has focus, a press on the anchor view, or a scroll if the anchor view
 * is a {@link RecyclerView}, closes the soft keyboard. See {@link #hideKeyboard()}.
 */
public class SoftKeyboardHelper {

	private final EditText editText;
	private final View anchorView;

	private boolean focused;
	private WeakReference<Context> contextRef;

	/**
	 * Construct and start listening to the {@code anchorView}.
	 *
	 * @param editText       is the text field
	 * @param anchorView     is the view that the listeners should be attached to.
	 * @param context is a {@link Context} for eg. the activity of it.
	 */
	public SoftKeyboardHelper(final EditText editText,
							  final View anchorView, final Context context) {
		this.editText = editText;
		this.anchorView = anchorView;
		attach(context);
	}


	/**
	 * Attach to {@code anchorView}, creating listeners.
	 *
	 * @param context is a {@link Context} for eg. the activity of it.
	 */
	public void attach(final Context context) {
		contextRef = new WeakReference<>(context);
		focused = editText.hasFocus();
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focused = hasFocus;
			}
		});
		if (anchorView instanceof RecyclerView) {
			setupScrollListener();
		} else {
			// Default to touch listener.
			setupTouchListener();
		}
	}

	private void setupTouchListener() {
		anchorView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (focused) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hideKeyboard();
					}
				}
				return false;
			}
		});
	}

	private void setupScrollListener() {
		final RecyclerView recyclerView = (RecyclerView) anchorView;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
				if (focused) {
					if (newState != RecyclerView.SCROLL_STATE_IDLE) {

						hideKeyboard();
					}
				}
			}
		});
	}

	/**
	 * Hide the keyboard and clear focus from {@code editText}.
	 * Could be called to force close of another keyboard.
	 */
	public void hideKeyboard() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
	}

	private Context getContext() {
		return contextRef.get();
	}
}
