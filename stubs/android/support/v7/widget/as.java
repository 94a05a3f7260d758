package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's popup menu, handing on to the framework PopupMenu.
 */
public class as {

    /** Click listener of the popup's items. */
    public interface b {
        boolean a(MenuItem item);
    }

    private final PopupMenu popup;

    public as(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
    }

    /** The menu. */
    public Menu a() {
        return popup.getMenu();
    }

    /** The menu inflater. */
    public MenuInflater b() {
        return popup.getMenuInflater();
    }

    public void a(final b listener) {
        popup.setOnMenuItemClickListener(listener::a);
    }

    /** Shows the popup. */
    public void c() {
        popup.show();
    }
}
