/*
 * A marker interface that adds nothing to Listener.
 */
package ves.infinityteam.wintenlauncher.callback;

public interface ExtendedListener extends Listener{
}
