/*
 * Checks, under Robolectric with the application as context, the behaviour several launcher parts
 * depend on: case-insensitive app filtering and its reset order, folders-first file sorting,
 * binary size formatting, signal icon thresholds, file types from extensions, and bitmap tinting.
 * Each test builds its own inputs, and the files it needs are made in the temporary folder.
 */
package ves.infinityteam.wintenlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ves.infinityteam.wintenlauncher.adapter.AppListAdapter;
import ves.infinityteam.wintenlauncher.adapter.ColorAdapter;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileComparator;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileListAdapter;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileTypeUtils;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit gives each test a fresh empty directory and deletes it afterwards, so names such as
     * a.txt never clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the rows the adapter currently shows, in position order, so a filtered result can be
     * compared as a plain list of labels.
     */
    private static List<String> labels(AppListAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getApp(i).nonLocalizedLabel.toString());
        }
        return labels;
    }

    @Test
    public void appFilterIgnoresCaseAndEmptyRestoresLabelOrder() {
        List<ApplicationInfo> apps = new ArrayList<>();
        // The labels are given out of order and in mixed case: plain string order would put "Beta"
        // before "alpha", so the expected reset order proves case is ignored.
        for (String label : new String[]{"Zed", "alpha", "Beta"}) {
            ApplicationInfo info = new ApplicationInfo();
            info.nonLocalizedLabel = label;
            apps.add(info);
        }
        AppListAdapter adapter = new AppListAdapter(context, R.layout.app_list_row, apps);
        // The upper-case "ZE" can match "Zed" only if case is ignored, and neither other label
        // contains it.
        adapter.filter("ZE");
        assertEquals(Arrays.asList("Zed"), labels(adapter));
        // An empty query shows every app again, sorted by label ignoring case, not in the Zed,
        // alpha, Beta order they were given.
        adapter.filter("");
        assertEquals(Arrays.asList("alpha", "Beta", "Zed"), labels(adapter));
    }

    @Test
    public void filesSortFoldersFirstThenByNameIgnoringCase() throws Exception {
        File c = folder.newFile("c.txt");
        File bigB = folder.newFile("B.txt");
        File a = folder.newFile("a.txt");
        // By name, a folder called zed would sort last, so expecting it first proves that folders
        // come before files.
        File zed = folder.newFolder("zed");
        List<File> files = new ArrayList<>(Arrays.asList(c, bigB, a, zed));
        Collections.sort(files, new FileComparator());
        // B.txt falls between a.txt and c.txt only because case is ignored.
        assertEquals(Arrays.asList(zed, a, bigB, c), files);
    }

    @Test
    public void sizesUseBinaryUnits() {
        FileListAdapter adapter = new FileListAdapter(context, null, null);
        // Below 1024 the count is shown whole with B. From 1024 up it gets two decimals and the
        // next unit, and each unit is 1024 times the last: 1536 is 1.5 × 1024, giving "1.50 K".
        assertEquals("512 B", adapter.formatSize(512));
        assertEquals("1.50 K", adapter.formatSize(1536));
        assertEquals("3.00 M", adapter.formatSize(3L * 1024 * 1024));
        assertEquals("3.00 G", adapter.formatSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void signalLevelsChangeAtTheirEdges() {
        HomeLauncherActivity activity = Robolectric.setupActivity(HomeLauncherActivity.class);
        // The values straddle each threshold, so the icon steps up at 3, 5, 8 and 12. 2 is below
        // the lowest level, and 99 (the GSM value for an unknown strength) shows signal_0.
        int[] asu = {2, 3, 4, 5, 7, 8, 11, 12, 99};
        int[] icons = {R.drawable.signal_0, R.drawable.signal_1, R.drawable.signal_1, R.drawable.signal_2,
                R.drawable.signal_2, R.drawable.signal_3, R.drawable.signal_3, R.drawable.signal_4, R.drawable.signal_0};
        for (int i = 0; i < asu.length; i++) {
            assertEquals("asu " + asu[i], icons[i], LauncherTest.signalIconFor(activity, asu[i]));
        }
    }

    @Test
    public void fileTypesFromExtension() throws Exception {
        File photo = folder.newFile("Photo.JPG");
        // The upper-case ".JPG" still maps to image/jpeg, so the extension is matched ignoring
        // case.
        assertEquals("image/jpeg", FileTypeUtils.getMimeType(photo));
        assertEquals("icon_image", FileTypeUtils.getIconName(photo));
        assertEquals("icon_text", FileTypeUtils.getIconName(folder.newFile("notes.txt")));
        File apk = folder.newFile("app.apk");
        // An extension with no known type gives null for both the MIME type and the icon.
        assertNull(FileTypeUtils.getMimeType(apk));
        assertNull(FileTypeUtils.getIconName(apk));
        // A directory is checked before its name: "photos.png" gets no MIME type and the folder
        // icon.
        File dir = folder.newFolder("photos.png");
        assertNull(FileTypeUtils.getMimeType(dir));
        assertEquals("icon_folder", FileTypeUtils.getIconName(dir));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tintMultipliesByCornerAndAddsColour() {
        // Native graphics mode is needed so that the pixels written here are stored and read back
        // as real values.
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(0x80, 0x80, 0x80));
        bitmap.setPixel(1, 0, Color.rgb(200, 200, 200));
        // Pixel (0, 0) is the corner at 128, about half of full. Pixel 1's red of 200, scaled by
        // that, gives 100, and adding the tint's 64 gives 164.
        ColorAdapter.tintBitmap(bitmap, Color.rgb(0x40, 0x40, 0x40));
        assertEquals(164, Color.red(bitmap.getPixel(1, 0)));
    }
}
