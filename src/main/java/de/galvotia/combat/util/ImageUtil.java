/*
 * Saves a bitmap as a JPEG under a Combat folder in the shared Pictures directory and asks the
 * media scanner to index it, so it shows up in gallery apps. saveImage returns the file's absolute
 * path on success. It returns null if the folder can't be made or if writing fails.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static final String COMBAT_FOLDER = "Combat";
    private static final String COMBAT_FILENAME = "Combat__";

    public static String saveImage(Context context, Bitmap finalBitmap) {
        String path = null;
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + COMBAT_FOLDER);
        // exists() is checked first because mkdirs() returns false for a directory that is already
        // there.
        boolean isDirectoryCreated = myDir.exists() || myDir.mkdirs();
        if (isDirectoryCreated) {
            try {
                // A new name each time, e.g. JPEG_Combat__4711.jpg, so earlier images are kept.
                File file = File.createTempFile("JPEG_" + COMBAT_FILENAME, ".jpg", myDir);
                path = file.getAbsolutePath();
                FileOutputStream out = new FileOutputStream(file);
                // 100 is the highest JPEG quality. A false result from compress is treated like an
                // I/O error, so the caller gets null.
                boolean isWritten = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (!isWritten) {
                    throw new IOException("JPEG not written: " + path);
                }
                // The scan and the toast run only after the JPEG was fully written and closed.
                galleryAddPic(context, path);
                Toast.makeText(context, "IMAGE SAVED", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Nothing was saved: no scan, no toast, and null is returned.
                e.printStackTrace();
                path = null;
            }
        }
        return path;
    }

    private static void galleryAddPic(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

}
