/*
 * Sets up the whole process when the app starts. It enables multidex and configures the global
 * image loader's caches and threading. It then starts push notifications with a handler that logs
 * the payload's customkey and any button that was pressed.
 */
package ves.infinityteam.wintenlauncher.infinityutils;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to run after super.attachBaseContext and before any class from a secondary dex
        // is loaded, or those classes fail to resolve on platforms without native multidex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The pool has one thread and takes tasks FIFO, so images load one at a time in the order
        // they are requested. The memory cache is a 2 MB LRU, and the disk cache is capped at 50
        // MB and 100 files.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(1)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build());

        // Registers the handler before init so that a notification opened at launch is delivered
        // to it.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .autoPromptLocation(true)
                .init();
    }

    /**
     * Gets a callback when the user opens a notification. It only writes log lines and changes no
     * state.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // The null fallback makes a missing key come back as null rather than an empty
                // string, so nothing is logged for it.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // ActionTaken means a button was pressed rather than the notification body, so
            // actionID names that button.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            }
        }
    }
}
