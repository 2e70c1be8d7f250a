/*
 * Builds a one-page tutorial dialog from one drawable and one string resource, shows it through
 * the given fragment manager and returns it so the caller can keep a reference.
 */
package com.core.nautical.route.tutorial;

import android.support.v4.app.FragmentManager;

import com.core.nautical.R;
import com.core.nautical.widget.tutorial.TutorialDialog;

import java.util.ArrayList;

public class PoiTutorial {

    public static TutorialDialog showPoiTutorial(FragmentManager fragmentManager) {
        // Capacity 1 matches the single image added below, as does the text list.
        ArrayList<Integer> tutorialImages = new ArrayList<>(1);
        tutorialImages.add(R.drawable.tutorial_add_poi);

        ArrayList<Integer> tutorialTexts = new ArrayList<>(1);
        tutorialTexts.add(R.string.poi_list_page_tutorial_text_poi_new);

        TutorialDialog tutorialDialog = TutorialDialog.newInstance(tutorialTexts, tutorialImages, -1, false);

        tutorialDialog.show(fragmentManager);

        return tutorialDialog;
    }

}
