/*
 * Mutable holder for a single on/off flag, set at construction.
 */
package app.cache.epglist;

public class ToggleState {

    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

}
