/*
 * A FrameLayout whose constructor installs a TransportCallbacks bound to itself as its
 * window-insets listener through InsetsListenerCompat. Its fitSystemWindows override only defers
 * to the standard FrameLayout behaviour.
 */
package com.selsavo.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import unnamed.InsetsListenerCompat;
import unnamed.TransportCallbacks;
import unnamed.ViewRegistry;

public class WindowInsetsFrameLayout extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_FLAGS);
        TransportCallbacks listener = new TransportCallbacks(this);
        WeakHashMap<?, ?> views = ViewRegistry.views;
        InsetsListenerCompat.setListener(this, listener);
    }

    @Override
    public final boolean fitSystemWindows(Rect rect) {
        return super.fitSystemWindows(rect);
    }
}
