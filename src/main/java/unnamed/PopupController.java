/*
 * Wraps SystemToggles behind a narrower surface. Every method passes straight through, so results
 * and failures are exactly those of the toggles object given at construction.
 */
package unnamed;

/**
 * The popup's system toggles as the service uses them for the fallbacks of its actions when no
 * global action is available.
 */
public class PopupController {
    /**
     * Held by reference, so any state the toggles keep is shared with every other holder of the
     * same object.
     */
    public final SystemToggles systemToggles;

    public PopupController(SystemToggles systemToggles) {
        this.systemToggles = systemToggles;
    }

    /**
     * Whether the clear view's device admin is active, so the screen can be turned off.
     */
    public boolean isClearViewEnabled() {
        return systemToggles.isClearViewEnabled();
    }

    /**
     * Turns the screen off, with the clear view if it is chosen, or asks for its permission.
     */
    public void turnScreenOff() {
        systemToggles.turnScreenOff();
    }

    /**
     * Expands the notification panel; true when it opened.
     */
    public boolean expandNotificationPanel() {
        return systemToggles.expandNotificationPanel();
    }
}
