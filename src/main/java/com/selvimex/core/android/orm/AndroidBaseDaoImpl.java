package com.selvimex.core.android.orm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.Loader;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

/**
 * BaseDaoImpl that also hands out Android Cursors and support-library Loaders for prepared
 * queries.
 */
public class AndroidBaseDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {

    public AndroidBaseDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    public AndroidBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * @param connectionSource
     * 		connection source
     * @param tableConfig
     * 		table config
     * @throws java.sql.SQLException
     * 		on Sql error
     */
    public AndroidBaseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * 
     * @param query
     *            Query to run
     * @return Cursor with all items from the query result
     * @throws java.sql.SQLException
     */
    public Cursor getCursor(PreparedQuery<T> query) throws SQLException {
        // The cast means this works only with an Android connection source, otherwise a
        // ClassCastException is thrown. The query runs on the read-only connection, and the caller
        // must close the returned cursor.
        Cursor sqlCursor = ((AndroidCompiledStatement) query.compile(connectionSource.getReadOnlyConnection(getTableInfo().getTableName()), StatementBuilder.StatementType.SELECT)).getCursor();
        // Wrapped so that a lookup of "_id" resolves to the table's id column. If the id column is
        // not among the selected columns, its index is -1 and "_id" stays unresolved.
        return new NoIdCursorWrapper(sqlCursor, sqlCursor.getColumnIndex(getTableInfo().getIdField().getColumnName()));
    }

    /**
     * 
     * @param context
     *            Context
     * @param preparedQuery
     *            Query to run
     * @return A Loader of type List<T> that should be used with a LoaderManager
     */
    public Loader<List<T>> getResultSetLoader(Context context, PreparedQuery<T> preparedQuery) {
        // The loader gets this DAO and the query and runs the query itself.
        return new OrmliteListLoader<T>(context, this, preparedQuery);
    }

    /**
     * 
     * @param context
     *            Context
     * @param preparedQuery
     *            Query to run
     * @return A Loader of type Cursor that should be used with a LoaderManager
     */
    public OrmliteCursorLoader<T> getSQLCursorLoader(Context context, PreparedQuery<T> preparedQuery) {
        return new OrmliteCursorLoader<T>(context, this, preparedQuery);
    }

    /**
     * 
     * @param context
     *            Context
     * @param preparedQuery
     *            Query to run
     * @param contentUri
     *            Content uri to listen for changes on
     * @return A Loader of type Cursor that should be used with a LoaderManager
     */
    public OrmliteCursorLoader<T> getSQLCursorLoader(Context context, PreparedQuery<T> preparedQuery, Uri contentUri) {
        // Same as the two-argument version, but the loader also watches contentUri for changes.
        return new OrmliteCursorLoader<T>(context, this, preparedQuery, contentUri);
    }
}
