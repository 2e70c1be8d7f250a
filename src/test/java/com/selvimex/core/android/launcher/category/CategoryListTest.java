package com.selvimex.core.android.launcher.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.fragment.SearchFragment;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category list of the settings document, as the chart screen's search panel shows it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /** Holds the search panel's container, as the chart screen does. */
    public static class Host extends BaseFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(AppResources.Id.search_fragment_container);
            setContentView(container);
        }

        @Override
        protected boolean onBackIntercepted() {
            return false;
        }
    }

    @Test
    public void theSettingsCategoriesAreListedAndATapStartsThatCategorysSearch() {
        BoundServices services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class, LocationService.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchFragment.newInstance(host, "", AppResources.Id.search_fragment_container);
        shadowOf(Looper.getMainLooper()).idle();

        final ListView list = (ListView) host.findViewById(AppResources.Id.category_list);
        BoundServices.await(() -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(AppResources.Id.category_name);
        assertEquals(host.getString(com.core.resources.AppResources.StringResources.category_harbours), first.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Intent[] search = {null};
        BoundServices.await(() -> {
            Intent started = shadowOf(host.getApplication()).getNextStartedService();
            if (started != null && PersistingXISearchService.class.getName().equals(started.getComponent().getClassName())) {
                search[0] = started;
            }
            return search[0] != null;
        });
        assertEquals("harbour", SearchParameters.getHeadingCode(search[0]));
        services.destroy();
    }
}
