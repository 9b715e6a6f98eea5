/*
 * Mutable pair of a text label and an on/off state, both set by the constructor.
 */
package ves.infinityteam.wintenlauncher.infinityutils;

public class NamedFlag {
    public NamedFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String label;
    public boolean enabled = false;
}
