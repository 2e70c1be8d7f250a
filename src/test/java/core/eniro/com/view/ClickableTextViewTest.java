package core.eniro.com.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import core.eniro.com.view.text.ClickableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The consent screen's buttons: a press dims a clickable button to half and the release restores it; a button made
 * unclickable is not dimmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickableTextViewTest {

    @Test
    public void aPressDimsOnlyAClickableButton() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.consent_fragment, null);
        ClickableTextView accept = (ClickableTextView) screen.findViewById(R.id.consent_view_accept);

        accept.setPressed(true);
        assertEquals(0.5f, accept.getAlpha(), 0f);
        accept.setPressed(false);
        assertEquals(1f, accept.getAlpha(), 0f);

        accept.setCustomClickable(false);
        accept.setPressed(true);
        assertEquals(1f, accept.getAlpha(), 0f);
    }
}
