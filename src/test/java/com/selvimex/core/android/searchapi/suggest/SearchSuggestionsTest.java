package com.selvimex.core.android.searchapi.suggest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.fragment.SearchResultListTest;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.searchapi.suggest.model.Item;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.SuggestApi;

/**
 * Job: a word typed into the app's search screen brings the suggestion API's matches under the box;
 * a picked suggestion fills the box and is itself asked for suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    private static final String SUGGEST = "com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH";

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> "{\"CATEGORIES\":[{\"name\":\"marina\",\"code\":\"m1\"}],\"suggestionSettings\":{\"domain\":\"" + base + "\",\"path\":\"/suggest\","
                + "\"type\":\"mixed\",\"count\":3,\"suggestedLength\":8,"
                + "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\",\"version\":\"version\",\"searchWord\":\"q\"},"
                + "\"parameterValues\":{\"key\":\"k1\",\"profile\":\"mobile\",\"version\":\"2\"}}}", new SuggestApi("/suggest", "q"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void typedWordShowsSuggestionsAndAPickedOneFillsTheBox() {
        SearchResultListTest.SearchHost host = ScreenServices.openSearchScreen();
        TextView searchBox = (TextView) host.findViewById(AppResources.Id.search_fragment_search_text_box);
        searchBox.setText("sandh");
        screen.run.runStarted(SuggestSearchService.class, SUGGEST, new AtomicReference<Intent>());

        ListView suggestions = (ListView) host.findViewById(AppResources.Id.search_fragment_suggestion_list);
        BoundServices.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("Sandhamn marina", ((Item) suggestions.getAdapter().getItem(1)).getItemFull());

        suggestions.performItemClick(suggestions.getAdapter().getView(1, null, suggestions), 1, 1);
        assertEquals("Sandhamn marina", searchBox.getText().toString());
        Intent next;
        do { // the screen's bind of the suggestion service is recorded among the starts
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (SearchParameters.getSearchPhrase(next) == null);
        assertEquals("Sandhamn marina", SearchParameters.getSearchPhrase(next));
    }
}
