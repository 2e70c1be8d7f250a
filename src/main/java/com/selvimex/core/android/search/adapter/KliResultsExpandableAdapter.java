package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.kli.KliEntry;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

/**
 * Two-level list. Groups come from the cursor passed in, and each group's children are the
 * KliEntry rows found by its selvimex_id and otf_id.
 */
public class KliResultsExpandableAdapter extends CursorTreeAdapter {

	private InfopageSearchQueryHelper queryHelper;
	private AndroidBaseDaoImpl<KliEntry, String> dao;

	public KliResultsExpandableAdapter(Context context, InfopageSearchQueryHelper helper, Cursor cursor, AndroidBaseDaoImpl<KliEntry, String> dao) {
		super(cursor, context);
		this.queryHelper = helper;
		this.dao = dao;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// The group cursor must have selvimex_id and otf_id columns. getColumnIndex returns -1 for a
		// missing column.
		final String selvimexId = groupCursor.getString(groupCursor.getColumnIndex("selvimex_id"));
		final int otfId = groupCursor.getInt(groupCursor.getColumnIndex("otf_id"));
		//getting cursor for the KliEntries
		Cursor cursor = null;
		try {
			// Argument 0 takes the selvimex id and argument 1 takes the otf id. This order must match
			// the placeholders in the prepared query.
			PreparedQuery<KliEntry> pq = queryHelper.getKliEntryPreparedQuery();
			pq.setArgumentHolderValue(0, selvimexId);
			pq.setArgumentHolderValue(1, otfId);
			cursor = dao.getCursor(pq);
		} catch (SQLException e) {
			e.printStackTrace();
			DebugLog.logError("CORE_KLI_RESULTS_EXPANDABLE_ADAPTER", "getting cursor for KLI entries failed: %s", e.getMessage());
		}
		return cursor;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		// With a null parent, the layout params on the XML root are not applied.
		return LayoutInflater.from(context).inflate(R.layout.kli_category_group_layout, null);
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		final TextView headerTextView = (TextView)view.findViewById(R.id.kli_category_header_textview);
		headerTextView.setText(cursor.getString(cursor.getColumnIndex("entry_label")));
		//we set the header arrow depending on expanded status
		final ImageView headerImageView = (ImageView)view.findViewById(R.id.kli_category_header_image);
		if (isExpanded) {
			headerImageView.setImageResource(R.drawable.navigaton_map_icon_minus);
		} else {
			headerImageView.setImageResource(R.drawable.navigaton_map_icon_pluss);
		}
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild,
			ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.kli_entry_layout, null);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
		final TextView entryTextView = (TextView)view.findViewById(R.id.kli_entry_text);

		// Child rows must have a target_label column.
		entryTextView.setText(cursor.getString(cursor.getColumnIndex("target_label")));

	}
}
