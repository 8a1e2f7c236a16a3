package unnamed;

/**
 * The popup's system toggles as the service uses them for the fallbacks of its actions when no
 * global action is available.
 */
public class PopupController {
    public final SystemToggles actionHelper;

    public PopupController(SystemToggles actionHelper) {
        this.actionHelper = actionHelper;
    }

    /**
     * Whether the clear view (the dim clock shown over the lock screen) is enabled.
     */
    public boolean isMenuVisible() {
        return actionHelper.isClearViewEnabled();
    }

    /**
     * Shows or hides the clear view, or asks for its permission.
     */
    public void togglePopup() {
        actionHelper.toggleClearView();
    }

    /**
     * Expands the notification panel; true when it opened.
     */
    public boolean isPopupVisible() {
        return actionHelper.expandNotificationPanel();
    }
}
