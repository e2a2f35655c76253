/*
 * A vertical, non-reversed LinearLayoutManager that widens any request to scroll a child into view
 * by the sticky header's height, so the child is not left under that header.
 */
package com.dalralix.dvr.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.StickyHeaderDecoration

class EventsListLayoutManager(private val insets: StickyHeaderDecoration) : LinearLayoutManager(null, VERTICAL, false) {

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        // The copy leaves the caller's rect unchanged. If top is 0 and headerHeight is 48, top
        // becomes -48, so the scroll keeps 48 px clear above the child.
        val mutatedRect = Rect(rect).apply {
            top -= insets.headerHeight
        }
        return super.requestChildRectangleOnScreen(parent, child, mutatedRect, immediate, focusedChildVisible)
    }
}
