/*
 * Tests PhotoPreViewActivity on one 40 × 30 red PNG. The PNG is read from a temporary file or
 * served by the local back end. The drawn image is checked through the preview view's private
 * drawDatas list, and its centre pixel must be red. Saving goes through the long-press dialog. The
 * save is checked by the single file in the camera cache directory, the media scan of its path and
 * the toast. The tests also cover tap to close, an invalid path and a missing SD card.
 */
package com.syvero.image.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvero.image.R;
import com.syvero.toon.configs.CommonFilePathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreViewActivityTest {

    /**
     * Red throughout, so any pixel read back from a decoded copy must be red as well.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File pngFile() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png());
        return file;
    }

    private static String servedPng() throws Exception {
        StubServer server = TestBackend.start();
        // A path made unique by nanoTime, so each call gets its own route on the shared server.
        String path = "/photo" + System.nanoTime() + ".png";
        final byte[] bytes = png();
        server.raw(path, exchange -> StubServer.send(exchange, 200, "image/png", bytes));
        return server.baseUrl + path;
    }

    private static PhotoPreViewActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreViewActivity.class)
                .putExtra(PhotoPreViewActivity.IMAGE_PATH, path);
        // setup() runs onCreate through onResume, so loading has begun when this returns.
        return Robolectric.buildActivity(PhotoPreViewActivity.class, intent).setup().get();
    }

    /** The colour of the image the view holds, once decoded. */
    private static int drawnColour(PhotoPreViewActivity activity) throws Exception {
        // Reads the view's private drawDatas list by reflection; the image counts as shown once
        // that list has an entry.
        android.view.View view = activity.findViewById(R.id.large_image);
        Field field = view.getClass().getDeclaredField("drawDatas");
        field.setAccessible(true);
        List<?> drawn = (List<?>) field.get(view);
        // Decoding can finish on another thread. The loop waits up to 1000 × 10 ms, about 10 s,
        // running the main looper each time. If the list is still empty after that, get(0) below
        // throws and the test fails.
        for (int i = 0; i < 1000 && drawn.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Field bitmap = drawn.get(0).getClass().getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        // (20, 15) is the centre of the 40 × 30 image.
        return ((Bitmap) bitmap.get(drawn.get(0))).getPixel(20, 15);
    }

    private static void save(PhotoPreViewActivity activity) {
        // A long press opens the save dialog. Its content view's first child is the list of
        // choices, and position 0 is clicked to save.
        activity.findViewById(R.id.large_image).performLongClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, 0, 0);
    }

    private static File onlySaved() {
        File[] files = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA).listFiles();
        // Exactly one file may be there, so each test must delete an earlier copy before saving
        // again.
        assertEquals(1, files.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        // The toast is the save_to_local_space text followed by the directory.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_to_local_space)
                + CommonFilePathConfig.DIR_APP_CACHE_CAMERA, ShadowToast.getTextOfLatestToast());
        return files[0];
    }

    @Test
    public void showsLocalAndRemoteImagesAndClosesOnTap() throws Exception {
        File file = pngFile();
        assertEquals(Color.RED, drawnColour(open(file.getPath())));
        assertEquals(Color.RED, drawnColour(open("file://" + file.getPath())));
        PhotoPreViewActivity remote = open(servedPng());
        assertEquals(Color.RED, drawnColour(remote));

        remote.findViewById(R.id.large_image).performClick();
        assertTrue(remote.isFinishing());
    }

    @Test
    public void invalidPathToastsAndCloses() {
        // A path ending in .gif is rejected: the toast names the path and the activity finishes.
        PhotoPreViewActivity activity = open("/sdcard/a.gif");
        assertEquals(activity.getString(R.string.gallery_unvalid_photo, "/sdcard/a.gif"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesLocalFileAsIsAndRemoteImageAsDrawn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = pngFile();
        PhotoPreViewActivity local = open(file.getPath());
        drawnColour(local);
        save(local);
        File copy = onlySaved();
        // A local file is copied byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        // Deleted so that onlySaved finds only the remote copy next.
        copy.delete();

        PhotoPreViewActivity remote = open(servedPng());
        drawnColour(remote);
        save(remote);
        Bitmap saved = BitmapFactory.decodeFile(onlySaved().getPath());
        // The remote image is saved from its decoded bitmap, so only its size is checked: 40
        // pixels wide.
        assertEquals(40, saved.getWidth());
    }

    @Test
    public void noSdCardToasts() throws Exception {
        // With external storage removed, saving stops at the sdcard_no_space toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PhotoPreViewActivity activity = open(pngFile().getPath());
        drawnColour(activity);
        save(activity);
        assertEquals(activity.getString(R.string.sdcard_no_space), ShadowToast.getTextOfLatestToast());
    }
}
