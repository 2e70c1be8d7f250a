/*
 * Builds a paged tutorial dialog. newInstance packs the text and image resource lists, the title
 * and cancelability into the fragment arguments. onCreateView unpacks them, builds a vertical
 * layout of image, text and button in code, and draws the page at index page. Each button click
 * then either advances page and redraws, or dismisses. texts and images are parallel lists indexed
 * by the same page, and the size of texts sets how many pages there are.
 */
package com.core.nautical.widget.tutorial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.nautical.R;

import java.util.ArrayList;

/**
 * Shows tutorial pages, one image with its text each, in order; the button moves to the next page
 * and closes the dialog on the last one.
 */
public class TutorialDialog extends DialogFragment {

    public static final String TAG = "TutorialDialog";
    private static final String TEXTS = "texts";
    private static final String IMAGES = "images";
    private static final String TITLE = "title";
    private static final String CANCELABLE = "cancelable";

    private ArrayList<Integer> texts;
    private ArrayList<Integer> images;
    /**
     * Index of the page shown, starting at 0. It lives only in this instance and is not stored in
     * the arguments.
     */
    private int page;

    /**
     * @param titleRes a title string resource, or -1 for none
     */
    public static TutorialDialog newInstance(ArrayList<Integer> texts, ArrayList<Integer> images, int titleRes,
                                             boolean cancelable) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(TEXTS, texts);
        args.putIntegerArrayList(IMAGES, images);
        args.putInt(TITLE, titleRes);
        args.putBoolean(CANCELABLE, cancelable);
        TutorialDialog dialog = new TutorialDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        texts = args.getIntegerArrayList(TEXTS);
        images = args.getIntegerArrayList(IMAGES);
        setCancelable(args.getBoolean(CANCELABLE));
        // -1 means no title. getDialog() is null when the fragment is embedded rather than shown
        // as a dialog, so the title is set only when both checks hold.
        if (args.getInt(TITLE) != -1 && getDialog() != null) {
            getDialog().setTitle(args.getInt(TITLE));
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels: at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        final ImageView image = new ImageView(getContext());
        final TextView text = new TextView(getContext());
        final Button next = new Button(getContext());
        root.addView(image);
        root.addView(text);
        root.addView(next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 texts, clicks on pages 0 and 1 advance. On page 2 the test 3 < 3 fails
                // and the dialog closes.
                if (page + 1 < texts.size()) {
                    page++;
                    showPage(image, text, next);
                } else {
                    dismiss();
                }
            }
        });
        showPage(image, text, next);
        return root;
    }

    private void showPage(ImageView image, TextView text, Button next) {
        // images needs an entry for each index below texts.size(), and texts must not be empty,
        // because page 0 is drawn as soon as the view is built.
        image.setImageResource(images.get(page));
        text.setText(texts.get(page));
        next.setText(page + 1 < texts.size() ? R.string.tutorial_next
                : R.string.tutorial_close);
    }
}
