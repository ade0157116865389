/*
 * Robolectric tests of the content providers through the real ContentResolver. They cover likes,
 * social objects and media objects kept per gathering, and the liked state derived from active
 * likes. They also cover deletes that spare rows with unsent changes, bulk replacement, and the
 * file provider that creates, shares and moves image files under the public Pictures directory.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Takes alternating column and value strings: values("kind", "post") sets kind to post, and an
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private int count(Uri uri) {
        // Counts the rows the URI selects, so an item URI counts 0 or 1; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private String liked(String column) {
        // Reads one column of social object 3 in gathering 7 and assumes that row exists.
        try (Cursor cursor = resolver.query(SocialObjectProvider.getContentUri(7, 3), new String[]{column}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void likeIsStoredForItsGathering() {
        // The first like in a fresh gathering 7 gets row id 1 and comes back as its item URI.
        Uri uri = resolver.insert(LikeProvider.getContentUri(7), values("entity_id", "3", "kind", "post"));
        assertEquals(LikeProvider.getContentUri(7, 1), uri);
        assertEquals(1, count(uri));
        // Gathering 8 has its own database file, so it sees none of gathering 7's likes.
        assertEquals(0, count(LikeProvider.getContentUri(8)));
        // Inserting through an item URI must be rejected.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri, values("kind", "post")));
    }

    @Test
    public void socialObjectIsLikedWhileAnActiveLikeOfItsKindExists() {
        resolver.insert(SocialObjectProvider.getContentUri(7), values("_id", "3", "kind", "post"));
        // A like of kind photo must not mark a post as liked; only a like of the same kind counts.
        resolver.insert(LikeProvider.getContentUri(7), values("entity_id", "3", "kind", "photo"));
        assertNull(liked(SocialObjectProvider.Columns.LIKED));
        Uri like = resolver.insert(LikeProvider.getContentUri(7), values("entity_id", "3", "kind", "post"));
        // While an active post like exists, LIKED must yield the object id and NOT_LIKED must
        // yield 0.
        assertEquals("3", liked(SocialObjectProvider.Columns.LIKED));
        assertEquals("0", liked(SocialObjectProvider.Columns.NOT_LIKED));
        // Setting removed_at through the item URI deactivates the like, so LIKED goes back to
        // null.
        assertEquals(1, resolver.update(like, values("removed_at", "1000"), null, null));
        assertNull(liked(SocialObjectProvider.Columns.LIKED));
    }

    @Test
    public void deleteOfLikesKeepsUnsentChanges() {
        Uri likes = LikeProvider.getContentUri(7);
        resolver.insert(likes, values("entity_id", "1", "kind", "post"));
        resolver.insert(likes, values("entity_id", "2", "kind", "post", "dirty_at", "1000"));
        // Only the like without dirty_at is deleted, so row 2, which has a pending change,
        // survives.
        assertEquals(1, resolver.delete(likes, null, null));
        assertEquals(1, count(LikeProvider.getContentUri(7, 2)));
    }

    @Test
    public void mediaObjectsAreReplacedInBulk() {
        Uri media = MediaObjectProvider.getContentUri(7);
        ContentValues[] three = {values("_id", "1"), values("_id", "2"), values("_id", "3")};
        assertEquals(3, resolver.bulkInsert(media, three));
        // The second batch replaces the same _ids, so the table keeps 3 rows instead of 6.
        assertEquals(3, resolver.bulkInsert(media, three));
        assertEquals(3, count(media));
        // Bulk insert through an item URI, and insert through a URI that matches nothing, must
        // both throw.
        assertThrows(IllegalArgumentException.class, () -> resolver.bulkInsert(MediaObjectProvider.getContentUri(7, 1), three));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.withAppendedPath(media, "x"), values("_id", "4")));
    }

    @Test
    public void socialObjectsAreInsertedSinglyAndInBulk() {
        Uri social = SocialObjectProvider.getContentUri(7);
        assertEquals(SocialObjectProvider.getContentUri(7, 5), resolver.insert(social, values("_id", "5", "kind", "post")));
        // _id 5 is replaced with kind photo and 6 is added, leaving two rows.
        assertEquals(2, resolver.bulkInsert(social, new ContentValues[]{values("_id", "5", "kind", "photo"), values("_id", "6", "kind", "post")}));
        assertEquals(2, count(social));
    }

    private void setUpPicturesAsOnADevice() throws Exception {
        // Points public storage at the external storage directory and creates the Pictures folder
        // that a device would already have.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // The support FileProvider caches its roots for the process; each test has storage of its own.
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must open it before it can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void imageFileIsSharedThroughTheFileProvider() throws Exception {
        setUpPicturesAsOnADevice();
        Uri uri = FileProvider.getUriForImageFile(context);
        // A new image URI must use the app's file provider authority.
        assertTrue(uri.toString().startsWith("content://com.ccmg.gd.events.fileprovider/"));
        // The name must be GD_, eight digits, an underscore, six digits, an underscore, any text,
        // and .jpg.
        assertTrue(FileProvider.getImageFileForUri(uri).getName().matches("GD_\\d{8}_\\d{6}_.*\\.jpg"));
        try (InputStream in = resolver.openInputStream(uri)) {
            // The new file is empty, so the first read already returns end of stream.
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void moveToPicturesKeepsTheExtensionOfTheFileName() throws Exception {
        setUpPicturesAsOnADevice();
        // A dot in the directory name checks that the extension is taken from the file name, not
        // from the path.
        File dir = new File(context.getCacheDir(), "my.photos");
        File photo = new File(dir, "photo.png");
        File plain = new File(dir, "img");
        dir.mkdirs();
        photo.createNewFile();
        plain.createNewFile();
        assertTrue(FileProvider.getImageFileForUri(FileProvider.moveFileToPictures(context, Uri.fromFile(photo))).getName().endsWith(".png"));
        assertFalse(photo.exists());
        assertFalse(FileProvider.getImageFileForUri(FileProvider.moveFileToPictures(context, Uri.fromFile(plain))).getName().contains("."));
        // The first move removed the source, so moving it again must throw FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(context, Uri.fromFile(plain)));
    }

    @Test
    public void unknownImageIsNotFound() {
        // An unknown image URI must fail with FileNotFoundException instead of returning a path.
        assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(Uri.parse("content://x/pictures/none.jpg")));
    }
}
