package com.a.a;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for an image loading library: puts a drawable resource into an ImageView.
 */
public class c_2 {

    private int resource;

    /** The loader for context. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads the drawable resource. */
    public c_2 a(int resource) {
        this.resource = resource;
        return this;
    }

    /** Puts it into view. */
    public void a(ImageView view) {
        view.setImageResource(resource);
    }
}
