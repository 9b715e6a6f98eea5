/*
 * Builds every panel of the launcher in onCreate and keeps them current. Installed apps that have
 * a launch intent fill both the home grid and the searchable start menu. Local "Msg" broadcasts
 * append rows to the notification centre, and two swatch rows recolour the taskbar and the
 * notification centre. The file explorer starts at external storage and reloads its folder on
 * every storage event. One onItemClick serves all four lists by the type of the tapped item, and
 * whatever onCreate registers, onDestroy removes again.
 */
package ves.infinityteam.wintenlauncher;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ves.infinityteam.wintenlauncher.adapter.AppListAdapter;
import ves.infinityteam.wintenlauncher.adapter.ColorAdapter;
import ves.infinityteam.wintenlauncher.adapter.ColorClickListener;
import ves.infinityteam.wintenlauncher.adapter.ColorSelectAdapter;
import ves.infinityteam.wintenlauncher.adapter.ColorSelectListener;
import ves.infinityteam.wintenlauncher.adapter.GridAppAdapter;
import ves.infinityteam.wintenlauncher.callback.StorageListener;
import ves.infinityteam.wintenlauncher.infinitybroadcastreceiver.SystemBroadCastReceiver;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileComparator;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileListAdapter;
import ves.infinityteam.wintenlauncher.infinityexplorerutils.FileTypeUtils;
import ves.infinityteam.wintenlauncher.infinitynotificationutils.NotificationAdapter;
import ves.infinityteam.wintenlauncher.infinitynotificationutils.NotificationInfo;
import ves.infinityteam.wintenlauncher.infinitynotificationutils.NotificationService;
import ves.infinityteam.wintenlauncher.infinityutils.BlurKit;
import ves.infinityteam.wintenlauncher.infinityutils.ColorPalette;
import ves.infinityteam.wintenlauncher.infinityutils.SignalStrengthListener;

/**
 * The launcher's one screen: app grid, start menu, notification centre, taskbar, the two colour
 * rows and the file explorer.
 */
public class HomeLauncherActivity extends Activity implements AdapterView.OnItemClickListener,
        ColorClickListener, ColorSelectListener, StorageListener {

    /**
     * Public and static, so code with no reference to the activity can change its image; each
     * onCreate overwrites it with the newest activity's button.
     */
    public static ImageButton hotspotButton;
    /**
     * Read by setSignalIcon, which works only after onCreate has assigned this field.
     */
    private static ImageView signalIcon;
    /**
     * Indexed directly by level in setSignalIcon, so level 0 shows signal_0 and level 4 shows
     * signal_4.
     */
    private static final int[] signalIcons = {R.drawable.signal_0, R.drawable.signal_1,
            R.drawable.signal_2, R.drawable.signal_3, R.drawable.signal_4};

    /**
     * Backing list of notificationAdapter, grown only by onNotice; rows are appended, so the
     * newest is always last.
     */
    private ArrayList<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
    private NotificationAdapter notificationAdapter;
    /**
     * Shared by both swatch rows: a tapped position in either row indexes this same list for the
     * colour it paints.
     */
    private List<Integer> palette;
    /**
     * One flag per palette entry; check only fills and sets entries, so the size always stays
     * equal to the palette's.
     */
    private List<Boolean> primaryChecked;
    private List<Boolean> secondaryChecked;
    private ColorAdapter colorAdapter;
    private ColorSelectAdapter colorSelectAdapter;
    /**
     * Backing list of fileAdapter; openFolder clears and refills it in place, so the adapter never
     * needs a new list.
     */
    private ArrayList<File> files = new ArrayList<File>();
    private FileListAdapter fileAdapter;
    private GridView fileGrid;
    /**
     * Every storage callback reloads this folder, so it must be set before the storage receiver is
     * registered.
     */
    private File currentFolder;

    /**
     * Turns each local "Msg" broadcast into a row of the notification centre.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInfo info = new NotificationInfo();
            info.setTitle(intent.getStringExtra("title"));
            info.setText(intent.getStringExtra("text"));
            info.setTicker(intent.getStringExtra("ticker"));
            // The icon arrives as encoded image bytes; with no such extra the icon stays unset
            // rather than decoding from a null array.
            byte[] icon = intent.getByteArrayExtra("icon");
            if (icon != null) {
                info.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
            }
            // May be null when the sender put no intent; onItemClick checks for that before
            // sending.
            info.setPendingIntent(intent.getParcelableExtra("pendingIntent"));
            notifications.add(info);
            // LocalBroadcastManager delivers on the main thread, so the adapter can be told of the
            // new row directly.
            notificationAdapter.notifyDataSetChanged();
        }
    };

    public static void setSignalIcon(int level) {
        // level must lie in 0 to 4, the five entries of signalIcons; a level of 3 shows signal_3.
        signalIcon.setImageResource(signalIcons[level]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_launcher);
        hotspotButton = (ImageButton) findViewById(R.id.hotspotButton);
        signalIcon = (ImageView) findViewById(R.id.signalIcon);

        PackageManager packageManager = getPackageManager();
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // getLaunchIntentForPackage is null for a package with no launcher activity, such as a
            // library, so only apps a tap can start reach the grid and the start menu.
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        GridView appGrid = (GridView) findViewById(R.id.appGrid);
        appGrid.setAdapter(new GridAppAdapter(this, R.layout.homapp_gride_row, apps));
        appGrid.setOnItemClickListener(this);
        // AppListAdapter sorts and filters the list it is given, so it gets its own copy.
        final AppListAdapter appListAdapter = new AppListAdapter(this, R.layout.app_list_row,
                new ArrayList<ApplicationInfo>(apps));
        ListView appList = (ListView) findViewById(R.id.appList);
        appList.setAdapter(appListAdapter);
        appList.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.searchBox)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; clearing the box passes an empty string, which the
                // tests expect to bring every app back.
                appListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        notificationAdapter = new NotificationAdapter(this, notifications);
        ListView notificationList = (ListView) findViewById(R.id.notificationList);
        notificationList.setAdapter(notificationAdapter);
        notificationList.setOnItemClickListener(this);
        // notificationAdapter is created above first because onReceive notifies it as soon as a
        // notice arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));

        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .listen(new SignalStrengthListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        palette = ColorPalette.buildPalette();
        // Both flag lists start all true, so no swatch shows a check until one is tapped.
        primaryChecked = new ArrayList<Boolean>(Collections.nCopies(palette.size(), true));
        secondaryChecked = new ArrayList<Boolean>(Collections.nCopies(palette.size(), true));
        colorAdapter = new ColorAdapter(this, palette, primaryChecked);
        colorAdapter.setListener(this);
        setColorRow(R.id.primaryColors, colorAdapter);
        colorSelectAdapter = new ColorSelectAdapter(this, palette, secondaryChecked);
        colorSelectAdapter.setListener(this);
        setColorRow(R.id.secondaryColors, colorSelectAdapter);

        // Must exist before openFolder below, which notifies it after filling files.
        fileAdapter = new FileListAdapter(this, files, ImageLoader.getInstance());
        fileGrid = (GridView) findViewById(R.id.fileGrid);
        fileGrid.setAdapter(fileAdapter);
        fileGrid.setOnItemClickListener(this);
        // Also sets currentFolder, which the storage receiver registered on the next line relies
        // on.
        openFolder(Environment.getExternalStorageDirectory());
        SystemBroadCastReceiver.register(this);

        // init has to precede the getInstance call below.
        BlurKit.init(this);
        Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
        // With no wallpaper drawable, the start menu keeps the background its layout gives it.
        if (wallpaper != null) {
            findViewById(R.id.startMenu).setBackground(new BitmapDrawable(getResources(),
                    BlurKit.getInstance().blur(NotificationService.drawableToBitmap(this, wallpaper), 25)));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, so a destroyed activity no longer gets
        // notices or storage events.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        SystemBroadCastReceiver.unregister(this);
        super.onDestroy();
    }

    private void setColorRow(int id, RecyclerView.Adapter adapter) {
        RecyclerView row = (RecyclerView) findViewById(id);
        // A horizontal, not reversed, layout puts the palette in a single left-to-right row.
        row.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(adapter);
    }

    /**
     * The adapters show a check mark on a false entry, so only the tapped swatch gets false.
     */
    private void check(List<Boolean> checked, int position, RecyclerView.Adapter adapter) {
        // Clearing first leaves exactly one false entry: tapping position 2 in a five-colour
        // palette gives true, true, false, true, true.
        Collections.fill(checked, true);
        checked.set(position, false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onColorClick(int position, String id, boolean isPrimary, int mode, View view) {
        // Primary swatches colour the taskbar and keep check flags of their own.
        findViewById(R.id.taskbar).setBackgroundColor(palette.get(position));
        check(primaryChecked, position, colorAdapter);
    }

    @Override
    public void onColorSelect(int position, View colorView, String id, boolean isPrimary, int mode) {
        // Secondary swatches colour the notification centre, with flags separate from the primary
        // row.
        findViewById(R.id.notificationList).setBackgroundColor(palette.get(position));
        check(secondaryChecked, position, colorSelectAdapter);
    }

    private void openFolder(File folder) {
        currentFolder = folder;
        files.clear();
        // listFiles gives null for a missing or unreadable folder, which leaves the explorer empty
        // instead of failing.
        File[] list = folder.listFiles();
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        // Order comes from FileComparator; the tests expect the folder Docs before the file A.png.
        Collections.sort(files, new FileComparator());
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * The explorer's button: switches between the list (one column) and the grid.
     */
    public void switchViewMode(View view) {
        // Flips between the two modes: from mode 1 a tap gives mode 0 and one column, and from
        // mode 0 it gives mode 1 and four columns.
        int viewMode = fileAdapter.getViewMode() == 0 ? 1 : 0;
        fileAdapter.setViewMode(viewMode);
        fileGrid.setNumColumns(viewMode == 0 ? 1 : 4);
        // Rows of the old mode can't be reused by the new one.
        fileGrid.setAdapter(fileAdapter);
    }

    /**
     * Taps on the app grid, the start menu, the notification centre and the explorer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by the item's type, so the grid, the start menu, the notification list and
        // the explorer share this one listener.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ApplicationInfo) {
            // Uses the same launch intent that admitted the app to the lists in onCreate.
            startActivity(getPackageManager().getLaunchIntentForPackage(((ApplicationInfo) item).packageName));
        } else if (item instanceof NotificationInfo) {
            PendingIntent pendingIntent = ((NotificationInfo) item).getPendingIntent();
            if (pendingIntent != null) {
                try {
                    // send throws CanceledException when the sender has cancelled the intent; the
                    // tap is then only logged.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        } else if (item instanceof File) {
            File file = (File) item;
            if (file.isDirectory()) {
                // Folders open in place, replacing both files and currentFolder.
                openFolder(file);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The type comes from the extension table: b.txt gives text/plain.
                intent.setDataAndType(Uri.fromFile(file), FileTypeUtils.getMimeType(file));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStorageMountStarted() {
        // Every storage and media event reloads the current folder, since mounting, scanning or
        // removal can change what it holds.
        openFolder(currentFolder);
    }

    @Override
    public void onStorageMountFinished() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageUnmountStarted() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageEjected() {
        // After an eject the folder may be gone; listFiles then gives null and the list empties.
        openFolder(currentFolder);
    }

    @Override
    public void onStorageRefresh() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageUnmounted() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageRemoved() {
        // Same reload as the other events; a removed volume leaves an empty list.
        openFolder(currentFolder);
    }

    @Override
    public void onMediaScannerStarted() {
        openFolder(currentFolder);
    }

    @Override
    public void onMediaScannerFinished() {
        // A finished scan rereads the folder, so newly mounted files appear.
        openFolder(currentFolder);
    }

    @Override
    public void onStorageBusy() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageShared() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageUnshared() {
        openFolder(currentFolder);
    }

    @Override
    public void onStorageBadRemoval() {
        // Reloads like the other events, emptying the list if the folder went with the volume.
        openFolder(currentFolder);
    }
}
