/*
 * Drives the real activity under Robolectric and checks each panel end to end. Shadows of the
 * package manager, the telephony manager and the application stand in for installed apps, signal
 * and call states, and started activities. Broadcasts and a posted notification travel through the
 * app's own receivers and service to the screen. Most tests call start() first and idle() after
 * each event, because delivery waits on the main looper until it runs.
 */
package ves.infinityteam.wintenlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import ves.infinityteam.wintenlauncher.callback.Listener;
import ves.infinityteam.wintenlauncher.callback.StorageListener;
import ves.infinityteam.wintenlauncher.infinitybroadcastreceiver.SystemBroadCastReceiver;
import ves.infinityteam.wintenlauncher.infinitynotificationutils.NotificationInfo;
import ves.infinityteam.wintenlauncher.infinitynotificationutils.NotificationService;
import ves.infinityteam.wintenlauncher.infinityutils.ColorPalette;
import ves.infinityteam.wintenlauncher.infinityutils.MyApplication;

/**
 * One test for each job of the launcher, from the manifest's application and its start.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The manifest's application, which the first test checks is a MyApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Broadcasts and posted work wait in the paused main looper; assertions made before this
        // call would see none of it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeLauncherActivity start() {
        // setupActivity runs create, start and resume and makes the window visible, so views are
        // laid out and isShown can be true.
        return Robolectric.setupActivity(HomeLauncherActivity.class);
    }

    private int resId(ImageView view) {
        // getCreatedFromResId gives -1 for a drawable not loaded from a resource, such as a
        // decoded thumbnail.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private NotificationInfo lastNotification(HomeLauncherActivity activity) {
        AdapterView<?> list = activity.findViewById(R.id.notificationList);
        // onReceive appends, so the newest notice is the last row.
        return (NotificationInfo) list.getItemAtPosition(list.getCount() - 1);
    }

    /**
     * Installs a second launchable app, "org.calc", and a package with nothing to launch.
     */
    private void installCalc() {
        // org.lib has no launcher activity, so the activity's launch-intent filter must leave it
        // out.
        PackageInfo library = new PackageInfo();
        library.packageName = "org.lib";
        shadowOf(app.getPackageManager()).installPackage(library);
        ComponentName calc = new ComponentName("org.calc", "org.calc.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calc);
        // MAIN plus LAUNCHER is what getLaunchIntentForPackage looks for, so org.calc becomes
        // launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calc, filter);
    }

    @Test
    public void startsAsHomeWithEveryPanel() {
        assertTrue(app instanceof MyApplication);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        assertEquals(HomeLauncherActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        HomeLauncherActivity activity = start();
        for (int id : new int[]{R.id.appGrid, R.id.startMenu, R.id.appList, R.id.notificationList, R.id.taskbar,
                R.id.signalIcon, R.id.hotspotButton, R.id.primaryColors, R.id.secondaryColors, R.id.fileGrid}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // No wallpaper drawable: the start menu keeps its colour.
        assertTrue(activity.findViewById(R.id.startMenu).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void homeGridStartsTappedApp() {
        installCalc();
        AdapterView<?> grid = start().findViewById(R.id.appGrid);
        // Two apps: this launcher and org.calc, with org.lib filtered out.
        assertEquals(2, grid.getCount());
        // The package manager's order is not fixed, so the test finds org.calc's position rather
        // than assuming it.
        int calc = ((ApplicationInfo) grid.getItemAtPosition(0)).packageName.equals("org.calc") ? 0 : 1;
        View cell = grid.getAdapter().getView(calc, null, grid);
        assertEquals("org.calc", ((TextView) cell.findViewById(R.id.app_paackage)).getText().toString());
        grid.performItemClick(cell, calc, calc);
        assertEquals("org.calc", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void startMenuSearchNarrowsAndStartsApp() {
        installCalc();
        HomeLauncherActivity activity = start();
        AdapterView<?> list = activity.findViewById(R.id.appList);
        ((TextView) activity.findViewById(R.id.searchBox)).setText("CALC");
        assertEquals(1, list.getCount());
        // A null view is enough, because onItemClick reads only the item at the position.
        list.performItemClick(null, 0, 0);
        assertEquals("org.calc", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        ((TextView) activity.findViewById(R.id.searchBox)).setText("");
        assertEquals(2, list.getCount());
    }

    @Test
    public void postedNotificationAddsRowThatSendsItsIntent() {
        HomeLauncherActivity activity = start();
        // FLAG_IMMUTABLE is required when creating a PendingIntent on recent Android versions.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("open.mail"), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(app).setContentTitle("Mail")
                .setContentText("Hello").setSmallIcon(R.drawable.ic_launcher).setContentIntent(open).build();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onNotificationPosted(new StatusBarNotification(
                app.getPackageName(), app.getPackageName(), 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
        idle();
        NotificationInfo info = lastNotification(activity);
        assertEquals("Mail", info.getTitle());
        assertEquals("Hello", info.getText());
        assertNotNull(info.getIcon());
        AdapterView<?> list = activity.findViewById(R.id.notificationList);
        // Position 0 is the Mail row, since the notification list starts empty.
        list.performItemClick(null, 0, 0);
        // Sending the row's PendingIntent starts an activity with the intent's open.mail action.
        assertEquals("open.mail", shadowOf(app).getNextStartedActivity().getAction());
        // A progress notification has a title and no text.
        Notification progress = new Notification.Builder(app).setContentTitle("Copying")
                .setSmallIcon(R.drawable.ic_launcher).setProgress(10, 3, false).build();
        service.onNotificationPosted(new StatusBarNotification(
                app.getPackageName(), app.getPackageName(), 2, null, 0, 0, progress, Process.myUserHandle(), null, 0));
        idle();
        assertEquals("Copying", lastNotification(activity).getTitle());
    }

    @Test
    public void smsAddsRowWithSenderAndBody() {
        HomeLauncherActivity activity = start();
        // An SMS-DELIVER PDU from +31641600986 saying "How are you?"
        byte[] pdu = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16)
                .toByteArray();
        // The test registers no receiver; the app's own receiver turns the PDU into a row.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        idle();
        NotificationInfo info = lastNotification(activity);
        assertEquals("+31641600986", info.getTitle());
        assertEquals("How are you?", info.getText());
    }

    @Test
    public void callAddsRowWithNumber() {
        HomeLauncherActivity activity = start();
        // A second PHONE_STATE broadcast registers no second listener.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle();
        AdapterView<?> list = activity.findViewById(R.id.notificationList);
        // Counted after both PHONE_STATE broadcasts, so the +1 below fails if each had registered
        // a listener that added a row.
        int rows = list.getCount();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        idle();
        assertEquals(rows + 1, list.getCount());
        assertEquals("5550100", lastNotification(activity).getTitle());
    }

    @Test
    public void hotspotStateSwapsButtonImage() {
        start();
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
        idle();
        // Read through the public static field, which onCreate set to this activity's button.
        assertEquals(R.drawable.slider_setting_hotspot, resId(HomeLauncherActivity.hotspotButton));
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11));
        idle();
        assertEquals(R.drawable.unpressed_slider_setting_hotspot, resId(HomeLauncherActivity.hotspotButton));
    }

    /**
     * Reports a GSM signal of the given ASU (0-31, 99 unknown) to the activity's listener and
     * returns the drawable that the signal icon shows.
     */
    static int signalIconFor(HomeLauncherActivity activity, int asu) {
        CellSignalStrengthGsmBuilder gsm = CellSignalStrengthGsmBuilder.newBuilder();
        if (asu != 99) {
            // ASU to dBm: asu 20 gives 2 * 20 - 113 = -73; for 99 the RSSI is left unset.
            gsm.setRssi(2 * asu - 113);
        }
        List<android.telephony.CellSignalStrength> strengths = new ArrayList<>();
        strengths.add(gsm.build());
        shadowOf(activity.getSystemService(TelephonyManager.class))
                .setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(strengths).build());
        idle();
        return shadowOf(((ImageView) activity.findViewById(R.id.signalIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signalStrengthShowsItsLevel() {
        // The test expects -73 dBm to give level 4, shown as signal_4.
        assertEquals(R.drawable.signal_4, signalIconFor(start(), 20));
    }

    private void tapSwatch(int rowId, int panelId) {
        HomeLauncherActivity activity = start();
        RecyclerView row = activity.findViewById(rowId);
        // The click goes to the swatch image inside the holder at position 2, which reaches the
        // adapter's listener.
        row.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_Iv).performClick();
        idle();
        // A fresh palette equals the activity's, so entry 2 is the expected colour.
        int colour = (Integer) ColorPalette.buildPalette().get(2);
        assertEquals(colour, ((ColorDrawable) activity.findViewById(panelId).getBackground()).getColor());
        // Only the tapped swatch shows its check and its neighbour's is gone, as check leaves a
        // single false flag.
        assertEquals(View.VISIBLE, row.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.colorCheck).getVisibility());
        assertEquals(View.GONE, row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.colorCheck).getVisibility());
    }

    @Test
    public void primarySwatchPaintsTaskbar() {
        tapSwatch(R.id.primaryColors, R.id.taskbar);
    }

    @Test
    public void secondarySwatchPaintsNotificationCentre() {
        tapSwatch(R.id.secondaryColors, R.id.notificationList);
    }

    private static File storageFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs creates Docs for Docs/inner.txt; every file written here is empty.
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void explorerListsShowsOpensAndSwitchesMode() throws Exception {
        storageFile("b.txt");
        storageFile("Docs/inner.txt");
        storageFile("c.zzz");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(storageFile("A.png")));
        HomeLauncherActivity activity = start();
        AdapterView<?> grid = activity.findViewById(R.id.fileGrid);
        // The expected order puts the folder first, even though Docs sorts after A.png by name.
        String[] names = {"Docs", "A.png", "b.txt", "c.zzz"};
        // The image's icon is its thumbnail, checked below.
        int[] icons = {R.drawable.icon_folder, 0, R.drawable.icon_text, R.drawable.icon_file};
        ImageView[] iconViews = new ImageView[names.length];
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.gridview_filename)).getText().toString());
            iconViews[i] = cell.findViewById(R.id.gridview_fileicon);
            if (icons[i] != 0) {
                assertEquals(icons[i], resId(iconViews[i]));
            }
        }
        ImageView thumbnail = iconViews[1];
        // The thumbnail loads off the main thread; up to 300 rounds of idle and a 10 ms sleep,
        // about 3 seconds, wait until the placeholder is replaced.
        for (int round = 0; round < 300 && resId(thumbnail) == R.drawable.icon_image; round++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        // -1 shows the image now holds a decoded bitmap, not a resource.
        assertEquals(-1, resId(thumbnail));

        activity.findViewById(R.id.viewModeButton).performClick();
        View row = grid.getAdapter().getView(2, null, grid);
        // After one tap the rows are list rows with a size field, and the empty b.txt shows 0 B.
        assertEquals("0 B", ((TextView) row.findViewById(R.id.listview_filesize)).getText().toString());
        grid.performItemClick(null, 2, 2);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // Position 0 is Docs, so this opens the folder in place, leaving inner.txt as its only
        // entry.
        grid.performItemClick(null, 0, 0);
        assertEquals(1, grid.getCount());
        assertEquals("inner.txt", ((File) grid.getItemAtPosition(0)).getName());
    }

    @Test
    public void mediaMountedReloadsExplorer() throws Exception {
        AdapterView<?> grid = start().findViewById(R.id.fileGrid);
        int before = grid.getCount();
        // Written after start, so only a reload can make it appear in the grid.
        storageFile("new.txt");
        // Robolectric registers the manifest's receivers with their actions alone, so the intent carries no data.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        idle();
        assertEquals(before + 1, grid.getCount());
        // Each storage event reaches the callback of its name.
        final List<String> calls = new ArrayList<>();
        InvocationHandler record = (proxy, method, args) -> {
            // Calls declared on Object are answered from the proxy's identity instead of being
            // recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            calls.add(method.getName());
            return null;
        };
        // The proxy implements StorageListener, which extends Listener, so the cast holds.
        Listener recorder = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(),
                new Class<?>[]{StorageListener.class}, record);
        SystemBroadCastReceiver.register(recorder);
        for (String event : new String[]{"BAD_REMOVAL", "CHECKING", "SCANNER_STARTED", "SCANNER_FINISHED", "UNMOUNTABLE", "UNMOUNTED"}) {
            // register is static, so a fresh receiver instance reaches the recorder, and a direct
            // onReceive call needs no idle.
            new SystemBroadCastReceiver().onReceive(app, new Intent("android.intent.action.MEDIA_" + event));
        }
        // The static registration would otherwise outlive this test.
        SystemBroadCastReceiver.unregister(recorder);
        // Some events share a callback: CHECKING gives onStorageMountStarted, and both UNMOUNTABLE
        // and UNMOUNTED give onStorageUnmounted.
        assertEquals(Arrays.asList("onStorageBadRemoval", "onStorageMountStarted", "onMediaScannerStarted",
                "onMediaScannerFinished", "onStorageUnmounted", "onStorageUnmounted"), calls);
    }

    /**
     * Robolectric's WallpaperManager gives no drawable: this one gives a 40 x 40 picture.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // A non-null drawable sends onCreate down the blur branch.
            return new BitmapDrawable(null, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperBecomesStartMenuBackground() {
        View startMenu = start().findViewById(R.id.startMenu);
        // The blurred wallpaper replaces the layout's colour background.
        assertTrue(startMenu.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void openedPushNotificationIsLogged() throws Exception {
        // No activity is started in this test, so the loader was set up when the application
        // started.
        assertTrue(ImageLoader.getInstance().isInited());
        OneSignal.notificationOpened(new JSONObject().put("customkey", "sale"), "buy");
        List<String> lines = new ArrayList<>();
        // The app's open handler logs under this tag; the test checks the two lines that carry the
        // data and the button id.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            lines.add(item.msg);
        }
        assertTrue(lines.contains("customkey set with value: sale"));
        assertTrue(lines.contains("Button pressed with id: buy"));
    }
}
