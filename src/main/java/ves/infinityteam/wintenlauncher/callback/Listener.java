/*
 * An empty marker type that SystemBroadCastReceiver accepts for registration.
 */
package ves.infinityteam.wintenlauncher.callback;

public interface Listener {
}
