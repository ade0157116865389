/*
 * Serves the media objects of a gathering through the same provider base. A single insert goes
 * through the base replace, and a URI is returned and announced only when the key is positive. A
 * bulk insert on the collection URI writes each value with replace semantics inside one
 * transaction on that gathering's database.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
    static public String AUTHORITY = "com.ccmg.gd.events.MediaObjectProvider";

    static private int TYPE_MEDIA_OBJECTS = 1;
    static private int TYPE_MEDIA_OBJECT = 2;

    static public UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", TYPE_MEDIA_OBJECTS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", TYPE_MEDIA_OBJECT);
    }

    static public Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    static public Uri getContentUri(long gatheringId, long mediaId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), mediaId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        int type = getUriMatcher().match(uri);
        long primaryKeyId = replace(type, uri, contentValues);
        // A key of zero or less returns null, and no insert notification is made.
        if (primaryKeyId > 0) {
            return notifyInserted(type, uri, primaryKeyId);
        } else {
            return null;
        }
    }

    @Override
    int bulkInsert(int type, Uri uri, ContentValues[] values) {
        if (type == TYPE_MEDIA_OBJECTS) {
            SQLiteDatabase db = getDatabase(getGatheringId(uri));
            DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
            // The rows commit together: if any replace throws, setTransactionSuccessful is skipped
            // and endTransaction rolls them all back.
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    inserter.replace(v);
                }
                db.setTransactionSuccessful();
                // This is the number of values given, not a count of rows actually changed.
                return values.length;
            } finally {
                db.endTransaction();
                // The helper's compiled statement is closed after the transaction ends, on failure
                // as well.
                inserter.close();
            }
        } else {
            // Item URIs such as gatherings/7/media_objects/3 are rejected for bulk insertion.
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() { return "media_objects"; }
}
