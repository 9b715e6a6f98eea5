/*
 * Relays storage and media-scanner broadcasts to listeners held in a static set, so every instance
 * of the receiver reaches the same listeners. Callers add and remove listeners with register and
 * unregister. onReceive matches the intent action against a chain of action strings and calls one
 * StorageListener method on each registered listener that implements StorageListener. Listeners of
 * other types stay registered but receive nothing, and actions outside the chain are ignored.
 */
package ves.infinityteam.wintenlauncher.infinitybroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;

import ves.infinityteam.wintenlauncher.callback.Listener;
import ves.infinityteam.wintenlauncher.callback.StorageListener;

public class SystemBroadCastReceiver extends BroadcastReceiver{
    /**
     * A HashSet, so registering an equal listener twice keeps one entry. It can also hold a single
     * null, which onReceive skips.
     */
    private static HashSet<Listener> listeners = new HashSet<Listener>();



    /**
     * A public no-argument constructor, so the system can create the receiver itself. No
     * per-instance state is kept.
     */
    public SystemBroadCastReceiver()
    {
    }

    /**
     * A listener stays in the static set, and so stays reachable, until unregister is called with
     * an equal object.
     */
    public static void register(Listener listener)
    {
        listeners.add(listener);
    }
    public static void unregister(Listener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Each action runs at most one branch. Several actions share a callback, so a listener cannot
     * tell which of them fired.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged and dropped before any listener is touched.
        if(null == intent) {
            Log.w("", "The intent from the BroadcastReceiver is null.");
            return;
        }
        // Iterating a copied array rather than the set lets a listener register or unregister
        // during its callback without a ConcurrentModificationException.
        Listener[] currentListeners = this.listeners.toArray(new Listener[0]);
        String action = intent.getAction();
        if (action.equals("android.intent.action.MEDIA_BAD_REMOVAL"))
        {
            // MEDIA_BAD_REMOVAL is the only action that reaches onStorageBadRemoval.
            for(Listener listener : currentListeners)
            {
                // Only StorageListener implementations are called, and null entries and other
                // Listener types are passed over.
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageBadRemoval();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_BUTTON"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_CHECKING"))
        {
            // MEDIA_CHECKING is reported as the start of a mount.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageMountStarted();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_EJECT"))
        {
            // MEDIA_EJECT goes to onStorageEjected.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageEjected();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_MOUNTED"))
        {
            // MEDIA_MOUNTED is reported through onStorageRefresh, not through a mount callback.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageRefresh();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_NOFS"))
        {
            // MEDIA_NOFS, MEDIA_UNMOUNTABLE and MEDIA_UNMOUNTED all end in onStorageUnmounted.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageUnmounted();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_REMOVED"))
        {
            // MEDIA_REMOVED goes to onStorageRemoved, which is separate from the bad-removal
            // callback.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageRemoved();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED"))
        {
            // Both MEDIA_SCANNER_FINISHED and MEDIA_SCANNER_SCAN_FILE end in
            // onMediaScannerFinished, so a single-file scan request looks the same to listeners as
            // a finished scan.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onMediaScannerFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_SCANNER_SCAN_FILE"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onMediaScannerFinished();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED"))
        {
            // MEDIA_SCANNER_STARTED goes to onMediaScannerStarted.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onMediaScannerStarted();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_SHARED"))
        {
            // MEDIA_SHARED goes to onStorageShared.
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageShared();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_UNMOUNTABLE"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageUnmounted();
                }
            }
        }
        else if (action.equals("android.intent.action.MEDIA_UNMOUNTED"))
        {
            for(Listener listener : currentListeners)
            {
                if(listener != null && listener instanceof StorageListener)
                {
                    ((StorageListener)listener).onStorageUnmounted();
                }
            }
        }
    }
}
