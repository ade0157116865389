/*
 * Serves the social objects of a gathering through the same provider base used for likes and
 * media. Single inserts replace through the base and return a URI with a notification only for a
 * positive key. Bulk inserts on the collection URI replace every value in one transaction. The
 * Columns fragments let a query project a liked column, either computed from the likes table or
 * fixed at zero.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    static public String AUTHORITY = "com.ccmg.gd.events.SocialObjectProvider";

    /**
     * LIKED yields the entity_id of one non-removed like with the same id and kind as the row, or
     * NULL when there is none, and NOT_LIKED yields 0. Both use the alias liked, so readers of the
     * cursor see the same column name.
     */
    public interface Columns extends BaseColumns {
        /**
         * The subquery refers to social_objects and likes by name, so it works only in a query on
         * social_objects in a database that also holds likes.
         */
        String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
        String NOT_LIKED = "0 AS liked";
    }

    static private int TYPE_SOCIAL_OBJECTS = 1;
    static private int TYPE_SOCIAL_OBJECT = 2;

    static public UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", TYPE_SOCIAL_OBJECTS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", TYPE_SOCIAL_OBJECT);
    }

    static public Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    static public Uri getContentUri(long gatheringId, long socialObjectId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), socialObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        int type = getUriMatcher().match(uri);
        long primaryKeyId = replace(type, uri, contentValues);
        // A key of zero or less returns null instead of a URI, and no notification is made.
        if (primaryKeyId > 0) {
            return notifyInserted(type, uri, primaryKeyId);
        } else {
            return null;
        }
    }

    @Override
    int bulkInsert(int type, Uri uri, ContentValues[] values) {
        if (type == TYPE_SOCIAL_OBJECTS) {
            SQLiteDatabase db = getDatabase(getGatheringId(uri));
            DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
            // Either every value is stored or, if a replace throws, endTransaction rolls all of
            // them back.
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    inserter.replace(v);
                }
                db.setTransactionSuccessful();
                // This is the length of the input array, not a count of changed rows.
                return values.length;
            } finally {
                db.endTransaction();
                inserter.close();
            }
        } else {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() { return "social_objects"; }
}
