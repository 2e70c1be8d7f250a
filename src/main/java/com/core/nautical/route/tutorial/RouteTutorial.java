/*
 * Builds a two-page tutorial dialog from two drawables and two strings, shows it through the given
 * fragment manager and returns it to the caller.
 */
package com.core.nautical.route.tutorial;

import android.support.v4.app.FragmentManager;

import com.core.nautical.R;
import com.core.nautical.widget.tutorial.TutorialDialog;

import java.util.ArrayList;

public class RouteTutorial {

    public static TutorialDialog showRouteTutorial(FragmentManager fragmentManager) {
        // Images and texts are both added new-route first, then drag. Keep the two lists in the
        // same order when adding pages.
        ArrayList<Integer> tutorialImages = new ArrayList<>(2);
        tutorialImages.add(R.drawable.tutorial_route_new);
        tutorialImages.add(R.drawable.tutorial_route_drag);

        ArrayList<Integer> tutorialTexts = new ArrayList<>(2);
        tutorialTexts.add(R.string.tutorial_text_route_new);
        tutorialTexts.add(R.string.tutorial_text_route_drag);

        TutorialDialog tutorialDialog = TutorialDialog.newInstance(tutorialTexts, tutorialImages, -1, false);

        tutorialDialog.show(fragmentManager);

        return tutorialDialog;
    }

}
