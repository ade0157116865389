/*
 * Base ContentProvider keeping one database file per gathering, opened on first use and cached for
 * the provider's life. Each URI carries the gathering id as its second path segment, and
 * subclasses supply the UriMatcher and the single table every operation uses. Inserts go through
 * replace. An item URI with four segments limits query, update and delete to its _id through an
 * added bound condition. Writes notify observers of the URI, and query cursors watch that same URI
 * so they reload.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProvider extends ContentProvider {
    /**
     * Run on every opening: IF NOT EXISTS lets the same statements create a new file or pass over
     * an existing one.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS likes (_id INTEGER PRIMARY KEY, entity_id, kind, removed_at, dirty_at)",
            "CREATE TABLE IF NOT EXISTS social_objects (_id INTEGER PRIMARY KEY, kind)",
            "CREATE TABLE IF NOT EXISTS media_objects (_id INTEGER PRIMARY KEY)"
    };

    /**
     * Keyed by gathering id and touched only inside the synchronized getDatabase.
     */
    private final Map<Long, SQLiteDatabase> databases = new HashMap<>();

    abstract UriMatcher getUriMatcher();
    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(getContext());
        return true;
    }

    /**
     * Synchronized so that two binder threads cannot open and cache the same gathering's file
     * twice.
     */
    synchronized SQLiteDatabase getDatabase(long gatheringId) {
        SQLiteDatabase db = databases.get(gatheringId);
        if (db == null) {
            // For example, gathering 7 uses the file 7.db in the app's database directory.
            File file = getContext().getDatabasePath(gatheringId + ".db");
            // Opening needs the directory to exist; mkdirs does nothing when it already does.
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, "", null);
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
            databases.put(gatheringId, db);
        }
        return db;
    }

    long getGatheringId(Uri uri) {
        // In gatherings/7/likes, segment 1 is "7"; a non-numeric segment throws
        // NumberFormatException.
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int type = getUriMatcher().match(uri);
        long id = insert(type, uri, values);
        // replace returns -1 on failure, so only a positive row id produces a notification and an
        // item URI; otherwise the caller gets null.
        return id > 0 ? notifyInserted(type, uri, id) : null;
    }

    /**
     * Subclasses may override this hook; by default an insert replaces any row with the same
     * primary key.
     */
    long insert(int type, Uri uri, ContentValues values) {
        return replace(type, uri, values);
    }

    long replace(int type, Uri uri, ContentValues values) {
        // Checked before the URI is used for a gathering id or a table.
        if (type == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The row id comes from values, not from the URI, so list and item URIs write the same
        // way.
        return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
    }

    Uri notifyInserted(int type, Uri uri, long id) {
        notifyChange(uri);
        // For example, row 1 inserted through gatherings/7/likes returns gatherings/7/likes/1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // The match is not checked here: replace rejects NO_MATCH on the first value, but an empty
        // array returns 0 without reaching it.
        int count = bulkInsert(getUriMatcher().match(uri), uri, values);
        // Sends one notification for the whole batch, because the inner inserts do not notify.
        notifyChange(uri);
        return count;
    }

    int bulkInsert(int type, Uri uri, ContentValues[] values) {
        for (ContentValues value : values) {
            insert(type, uri, value);
        }
        // Counts the values passed, not the rows written, because each replace result is
        // discarded.
        return values.length;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = where(uri, selection);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection, where, whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets the cursor's observers hear the notifyChange calls that writes to this URI make.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values, where, whereArgs(uri, selectionArgs));
        // Notifies even when the count is 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(), where, whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    String addDirtyAtCondition(String where) {
        // For subclasses: this leaves out rows with a pending local change. For example, "kind =
        // ?" becomes "(kind = ?) AND (dirty_at IS NULL)", and a null where becomes just the new
        // condition.
        return DatabaseUtils.concatenateWhere(where, "dirty_at IS NULL");
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** An item URI (gatherings/#/table/#) narrows the selection to its _id. */
    private boolean isItem(Uri uri) {
        // Both where and whereArgs call this, so every query, update and delete rejects an unknown
        // URI before any database is opened.
        if (getUriMatcher().match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Four segments is the item form: gatherings/7/likes/3 selects _id 3.
        return uri.getPathSegments().size() == 4;
    }

    private String where(Uri uri, String selection) {
        // concatenateWhere parenthesizes both parts, so an OR in the caller's selection cannot
        // widen the _id limit.
        return isItem(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        // The id goes after the caller's arguments, matching the "?" that where placed last.
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }
}
