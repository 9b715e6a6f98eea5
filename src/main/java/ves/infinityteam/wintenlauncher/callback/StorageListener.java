/*
 * Every callback takes no arguments and returns nothing, so a listener learns only which event
 * happened; HomeLauncherActivity answers each one by reloading its folder.
 */
package ves.infinityteam.wintenlauncher.callback;

/**
 * Storage and media events that SystemBroadCastReceiver forwards to registered listeners.
 */
public interface StorageListener extends Listener {
    void onStorageMountStarted();

    void onStorageMountFinished();

    void onStorageUnmountStarted();

    void onStorageEjected();

    void onStorageRefresh();

    void onStorageUnmounted();

    void onStorageRemoved();

    void onMediaScannerStarted();

    void onMediaScannerFinished();

    void onStorageBusy();

    void onStorageShared();

    void onStorageUnshared();

    void onStorageBadRemoval();
}
