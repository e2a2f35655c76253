/*
 * Orders sizes by pixel area, largest first: compare returns the second area minus the first.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture

import android.util.Size

object SizeComparator : Comparator<Size> {

    override fun compare(size1: Size, size2: Size): Int {
        val maxScale = size2.width * size2.height
        val currentScale = size1.width * size1.height
        return maxScale - currentScale
    }
}
