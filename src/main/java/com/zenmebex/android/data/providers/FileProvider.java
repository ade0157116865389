/*
 * Creates uniquely named files in the public Pictures directory and hands out content URIs for
 * them through the support-library file provider under one fixed authority. A new image gets a
 * fresh empty .jpg file, while an existing file given by path is renamed into a new temp file
 * there that keeps its extension, and the URI of that destination is returned. Lookup works the
 * other way, resolving a URI's last path segment back to a file in Pictures. Every created name is
 * a prefix, a timestamp to the second, an underscore, then random digits.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {

    /**
     * Returns the URI of a newly created, empty .jpg file in Pictures.
     */
    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage());
    }

    public static Uri moveFileToPictures(Context context, Uri uri) throws IOException {
        String path = uri.getPath();
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        // The suffix keeps the extension of the file's name with its dot, or is empty when the name
        // has none.
        int dot = file.getName().lastIndexOf('.');
        File tempFileForMove = createPicturesTempFile(dot < 0 ? "" : file.getName().substring(dot));
        Uri returnUri = getUriForFile(context, tempFileForMove);
        // A false result from renameTo, for example when source and target are on different file
        // systems, becomes an IOException.
        if (!file.renameTo(tempFileForMove)) {
            throw new IOException("Could not move file into provider: " + path);
        }
        return returnUri;
    }

    private static File getTempFileForImage() throws IOException {
        return createPicturesTempFile(".jpg");
    }

    /**
     * The support library throws IllegalArgumentException when the file is outside the roots
     * configured for this authority.
     */
    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "com.ccmg.gd.events.fileprovider", file);
    }

    public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last segment counts, so a URI ending in /photo.jpg maps to Pictures/photo.jpg
        // whatever its other path parts are.
        File file = new File(directory, uri.getLastPathSegment());
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file;
    }

    private static File createPicturesTempFile(String suffix) throws IOException {
        // The timestamp follows the yyyyMMdd_HHmmss pattern, which gives a prefix well over the
        // three characters createTempFile requires.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "GD_" + timeStamp + "_";
        return createPicturesTempFile(imageFileName, suffix);
    }

    private static File createPicturesTempFile(String imageFileName, String suffix) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random digits between prefix and suffix and creates the empty
        // file, so two calls in the same second still get distinct names.
        return File.createTempFile(imageFileName, suffix, storageDir);
    }
}
