/*
 * Checks how RedirectTargetParser turns a login redirect Uri into a ReviewAction: a recognised
 * page name gives its action, and every other case tried here, including a null Uri, gives NONE.
 */
package com.core.nautical.login;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.core.nautical.login.model.ReviewAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login redirect: the page the login returns to is read from the redirect's second path segment. */
@RunWith(RobolectricTestRunner.class)
public class RedirectTargetParserTest {

    @Test
    public void redirectNamesThePageToOpenAfterLogin() {
        RedirectTargetParser parser = new RedirectTargetParser();
        assertEquals(ReviewAction.WRITE_REVIEW, parser.parse(Uri.parse("nauticalcharts://login/map/write_review")));
        // Here "map" is the only path segment, so there is no second one to name a page.
        assertEquals(ReviewAction.NONE, parser.parse(Uri.parse("nauticalcharts://login/map")));
        assertEquals(ReviewAction.NONE, parser.parse(Uri.parse("nauticalcharts://login/map/unknown_page")));
        assertEquals(ReviewAction.NONE, parser.parse(null));
    }
}
