/*
 * A value holder handed from ActionListAdapter rows to ActionSelectListener, never changed after
 * construction.
 */
package unnamed;

/**
 * One entry of the action list: the action id, its title and its icon resource.
 */
public class ActionItem {

    /**
     * Id 0 marks the empty action, as ActionSelectListener treats it.
     */
    public final int id;
    public final String title;
    public final int icon;

    public ActionItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
