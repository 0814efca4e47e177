/*
 * Checks under Robolectric that ImageUtil.saveImage writes a bitmap as a JPEG into a Combat folder
 * under the public Pictures directory, with a fresh name per call and a media-scan broadcast, and
 * that it returns null quietly when the folder cannot be made. ShaUtil.getHash is checked as
 * lowercase hex here too.
 */
package de.galvotia.combat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app calls these two yet. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndShaUtilTest {

  @Test
  public void saveImageWritesEachJpegUnderANewNameInPicturesCombatAndShaGivesSha1Hex() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    String path = ImageUtil.saveImage(app, bitmap);
    String second = ImageUtil.saveImage(app, bitmap);

    File saved = new File(path);
    assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Combat"), saved.getParentFile());
    assertTrue(saved.getName(), saved.getName().startsWith("JPEG_Combat__") && saved.getName().endsWith(".jpg"));
    // Two saves of one bitmap in quick succession must still land in different files.
    assertNotEquals(path, second);
    for (String each : List.of(path, second)) {
      byte[] jpeg = Files.readAllBytes(new File(each).toPath());
      // %02x adds 256 to a negative byte, so 0xFF prints as ff; the first three bytes must be the
      // JPEG start marker ffd8ff.
      assertEquals("ffd8ff", String.format("%02x%02x%02x", jpeg[0], jpeg[1], jpeg[2]));
    }
    List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
    // Only the first broadcast is checked, and it must be the scan request for the first saved
    // file.
    Intent scan = broadcasts.get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(Uri.fromFile(saved), scan.getData());

    // getHash takes both a String and a byte array and returns the digest as 40 lowercase hex
    // digits.
    assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", ShaUtil.getHash(""));
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ShaUtil.getHash("abc".getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  public void anImageThatCannotBeWrittenGivesNullAndNoScan() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    // a file where the Combat folder should be
    assertTrue(new File(pictures, "Combat").createNewFile());

    // With a plain file blocking the folder, saveImage must return null rather than throw, send no
    // scan broadcast and show no toast.
    assertNull(ImageUtil.saveImage(app, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    assertNull(ShadowToast.getLatestToast());
  }
}
