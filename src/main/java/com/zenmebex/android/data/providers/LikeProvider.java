/*
 * Serves the like rows of a gathering through a shared provider base that supplies database access
 * and the standard operations. URIs take the form gatherings/<id>/likes, optionally followed by a
 * like id, and the gathering id picks the database that is opened. Inserts are accepted only on
 * the collection URI and replace a conflicting row. Deletes add a dirty-at condition to the
 * caller's filter before the base performs them.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

public class LikeProvider extends AbstractProvider {
    static public String AUTHORITY = "com.ccmg.gd.events.LikeProvider";

    static private int TYPE_LIKES = 1;
    static private int TYPE_LIKE = 2;

    static public UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // The # wildcard matches numeric segments only, so getContentUri(7) gives
        // .../gatherings/7/likes, which matches TYPE_LIKES.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", TYPE_LIKES);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", TYPE_LIKE);
    }

    static public Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    static public Uri getContentUri(long gatheringId, long likeId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), likeId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int type, Uri uri, ContentValues values) {
        if (type == TYPE_LIKES) {
            SQLiteDatabase db = getDatabase(getGatheringId(uri));
            // replace returns the new row id, or -1 when the write fails.
            return db.replace(getPrimaryTableName(), null, values);
        } else {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] selectionArgs) {
        where = addDirtyAtCondition(where);
        return super.delete(uri, where, selectionArgs);
    }

    @Override
    String getPrimaryTableName() { return "likes"; }
}
