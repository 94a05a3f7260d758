package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter, the pages of a ViewPager.
 */
public abstract class p {

    /** Makes the page at position inside container. */
    public abstract Object a(ViewGroup container, int position);

    /** The page count. */
    public abstract int a();

    /** Whether view is the page object. */
    public abstract boolean a(View view, Object object);

    /** Drops the page at position. */
    public abstract void a(ViewGroup container, int position, Object object);
}
