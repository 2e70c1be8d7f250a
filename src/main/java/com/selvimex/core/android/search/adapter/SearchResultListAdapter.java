/*
 * Base for search result list adapters that show ORMLite cursor rows. It holds the state
 * subclasses read while binding, namely device location, query, category, the navigation switch
 * and app name, each set through a plain setter. newView inflates the subclass's getLayoutId into
 * a fresh row. bindClickListener makes a row load its entity by id on click and hand it to the
 * EntityClickListener, and bindNavigationLink labels and wires a navigation link.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.orm.OrmliteCursorAdapter;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.util.NavigationLauncher;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

public abstract class SearchResultListAdapter<T extends CoreSearchResultEntity> extends OrmliteCursorAdapter<T> {

	/**
	 * Receives the entity loaded from the database when a row is clicked.
	 */
	public interface EntityClickListener {

		void onEntityClicked(CoreSearchResultEntity clicked);

	}

	private static String TAG = "CORE_SEARCH_RESULT_LIST_ADAPTER";

    /**
     * Off until setNavigation switches it on.
     */
    protected boolean navigationEnabled = false;
    protected CoreSearchDatabaseHelper databaseHelper;
	protected final int listLayoutId;
	protected final int detailsLayoutId;
    protected Location location;
    protected String query;
    protected String category;
    /**
     * Passed to NavigationLauncher; null until setNavigation is called.
     */
    protected String appName;

    private EntityClickListener clickListener;

	public SearchResultListAdapter(Context context, int listLayoutId, int detailsLayoutId,
			Cursor cursor, PreparedQuery<T> preparedQuery, CoreSearchDatabaseHelper dbHelper, EntityClickListener clickListener) {
		super(context, cursor, preparedQuery);
		this.clickListener = clickListener;
		this.databaseHelper = dbHelper;
		this.listLayoutId = listLayoutId;
		this.detailsLayoutId = detailsLayoutId;
	}

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNavigation(boolean enabled, String appName) {
        navigationEnabled = enabled;
        this.appName = appName;
    }

    /**
     * The entity is queried at click time, not at bind time, so it reflects the database when the
     * row is tapped. A SQL error is logged and the listener is not called.
     */
    protected void bindClickListener(View view, final String entityId) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    CoreSearchResultEntity entity = (CoreSearchResultEntity) getDao().queryForId(entityId);
                    clickListener.onEntityClicked(entity);
                } catch (SQLException e) {
                    DebugLog.logError(TAG, "error querying clicked id: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    protected abstract int getLayoutId();

    /**
     * Does nothing here; a subclass may use the flag.
     */
    public void setLoading(boolean showRating) {}

    abstract protected Dao<T, String> getDao() throws SQLException;

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflateRow(parent);
	}

    private View inflateRow(ViewGroup parent) {
        // Inflate a new view
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the list.
        return inflater.inflate(getLayoutId(), parent, false);
    }

    /**
     * The label is formatted from string resources; a click first runs onEntityClicked and then
     * launches navigation to the coordinates with appName.
     */
    protected void bindNavigationLink(View navigationView, TextView navigationTextView, final double latitude, final double longitude, final String entityId) {
        navigationTextView.setText(String.format(
            mContext.getString(R.string.ndrive_navigation_textview_label),
            mContext.getString(R.string.ndrive_navigation_app_name)));
        navigationTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEntityClicked(entityId);
                NavigationLauncher.launchNavigation(mContext, appName, latitude, longitude);
            }
        });
        navigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Hook run on a navigation click before navigation starts; empty here.
     */
    protected void onEntityClicked(String id) {

    }

}
