package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager: shows one page of its adapter at a time and turns
 * to the neighbouring page on c(direction).
 */
public class ViewPager extends FrameLayout {

    /** Page change listener. */
    public interface f {
        void a(int position, float offset, int offsetPixels);

        void a(int position);

        void b(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private p adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p adapter) {
        this.adapter = adapter;
        page = null;
        removeAllViews();
        show(0);
    }

    /** Adds a page change listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    /** Turns one page towards FOCUS_LEFT or FOCUS_RIGHT, when there is one. */
    public void c(int direction) {
        int next = direction == View.FOCUS_LEFT ? current - 1
                : direction == View.FOCUS_RIGHT ? current + 1 : current;
        if (next == current || next < 0 || next >= adapter.a()) {
            return;
        }
        show(next);
        for (f listener : listeners) {
            listener.a(next);
        }
    }

    private void show(int position) {
        if (page != null) {
            adapter.a(this, current, page);
        }
        current = position;
        page = adapter.a() > position ? adapter.a(this, position) : null;
    }
}
