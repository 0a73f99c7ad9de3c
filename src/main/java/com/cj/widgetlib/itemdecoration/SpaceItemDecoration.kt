/*
 * Adds a top offset of the resolved pixel size to each item whose adapter position is above 0, so
 * the gap falls between rows and not above the list.
 */
package com.cj.widgetlib.itemdecoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given dimension of space between a list's items.
 */
class SpaceItemDecoration(context: Context, @DimenRes dimenRes: Int) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(dimenRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) both fail this test and get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
