// Stand-in for the vendor androidx fork's SeslMenuItem: a menu item that can carry a badge text.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public interface SeslMenuItem extends MenuItem {
    void setBadgeText(String text);

    String getBadgeText();
}
