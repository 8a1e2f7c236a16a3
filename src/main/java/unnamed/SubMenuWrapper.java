/*
 * Presents a SupportSubMenu through the platform SubMenu interface. Each method casts the wrapped
 * menu and forwards the call, and each setter returns this wrapper, so chained calls stay on the
 * platform type instead of the support object.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.internal.view.SupportSubMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapperBase implements SubMenu {

    public SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        // Every method below casts wrapped back to SupportSubMenu, so it must hold one.
        super(context, subMenu);
    }

    @Override
    public void clearHeader() {
        ((SupportSubMenu) wrapped).clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // The header item is passed through getMenuItemWrapper, so callers receive a platform
        // MenuItem and not the support item.
        return getMenuItemWrapper(((SupportSubMenu) wrapped).getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        ((SupportSubMenu) wrapped).setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        ((SupportSubMenu) wrapped).setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        ((SupportSubMenu) wrapped).setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        ((SupportSubMenu) wrapped).setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        ((SupportSubMenu) wrapped).setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        ((SupportSubMenu) wrapped).setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        ((SupportSubMenu) wrapped).setIcon(icon);
        return this;
    }
}
