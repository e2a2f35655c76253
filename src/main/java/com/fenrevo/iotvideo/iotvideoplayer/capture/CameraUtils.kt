package com.fenrevo.iotvideo.iotvideoplayer.capture

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.TextureView
import kotlin.math.max

object CameraUtils {

    /**
     * Picks the largest output size whose area does not exceed the window's area. E.g. window
     * 1080x1920 gives 2,073,600 pixels, so 1920x1080 is kept and 3840x2160 dropped. No size fits,
     * or the stream map is missing: returns Size(0, 0).
     */
    private fun findBestPreviewSize(
        windowSize: Size,
        characteristics: CameraCharacteristics,
    ): Size {
        val previewSizes = characteristics
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(SurfaceTexture::class.java)
            ?.filter { SizeComparator.compare(it, windowSize) >= 0 }
            ?.sortedWith(SizeComparator)

        return previewSizes?.firstOrNull() ?: Size(0, 0)
    }


    fun buildTargetTexture(
        containerView: TextureView,
        characteristics: CameraCharacteristics,
        surfaceRotation: Int,
    ): SurfaceTexture? {
        // surfaceRotation counts quarter turns, so 1 becomes 90 and 3 becomes 270 degrees.
        val rotation = surfaceRotation * 90 // degrees
        val previewSize = Size(containerView.width, containerView.height)
        val optimalSize = findBestPreviewSize(previewSize, characteristics)
        val orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val sensorRotationDegrees = computeRelativeRotation(characteristics, rotation)
        // True when the sensor is 90 or 270 degrees off the display, so width pairs with height.
        val needsSwappedDimensions = sensorRotationDegrees % 180 != 0

        // Compute the scaling needed for the texture to fit the container while keeping its aspect ratio.
        val xScale: Float
        val yScale: Float

        // Sensor orientation 0 pairs the container width with the buffer's height in the unswapped
        // case; other orientations pair width with width.
        if (orientation == 0) {
            xScale =
                if (needsSwappedDimensions) previewSize.width / optimalSize.width.toFloat() else previewSize.width / optimalSize.height.toFloat()
            yScale =
                if (needsSwappedDimensions) previewSize.height / optimalSize.height.toFloat() else previewSize.height / optimalSize.width.toFloat()
        } else {
            xScale =
                if (needsSwappedDimensions) previewSize.width / optimalSize.height.toFloat() else previewSize.width / optimalSize.width.toFloat()
            yScale =
                if (needsSwappedDimensions) previewSize.height / optimalSize.width.toFloat() else previewSize.height / optimalSize.height.toFloat()
        }

        // Scale to FILL behavior.
        val scale = max(xScale, yScale)

        // Pivot around the center of the container
        val pivotPointX = previewSize.width / 2f
        val pivotPointY = previewSize.height / 2f

        val matrix = Matrix()

        // Scale the texture to fill the container while keeping the aspect ratio...
        if (needsSwappedDimensions) {
            // Dimensions are swapped: scale texture to FILL (may clip parts of image).
            matrix.setScale(scale * 1 / xScale, scale * 1 / yScale, pivotPointX, pivotPointY)
        } else {
            // Dimensions are not swapped: compensate for the container's aspect ratio.
            val scaleX = (previewSize.height.toFloat() / previewSize.width) / yScale
            val scaleY = (previewSize.width.toFloat() / previewSize.height) / xScale
            matrix.setScale(
                scaleX * scale,
                scaleY * scale,
                pivotPointX,
                pivotPointY
            )
        }

        // ...then rotate the already scaled texture. That way it won't be skewed.
        matrix.postRotate(-rotation.toFloat(), pivotPointX, pivotPointY)
        containerView.setTransform(matrix)


        // The transform is already set; the buffer size is applied only when a surface texture
        // exists, otherwise null is returned.
        return containerView.surfaceTexture?.also { texture ->
            texture.setDefaultBufferSize(optimalSize.width, optimalSize.height)
        }
    }

    fun computeRelativeRotation(
        characteristics: CameraCharacteristics,
        deviceOrientationDegrees: Int
    ): Int {
        val sensorOrientationDegrees =
            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        // Reverse device orientation for back-facing cameras
        val sign =
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) 1 else -1
        // Back camera, sensor 90, device 90: (90 + 90 + 360) % 360 = 180. Front camera: (90 - 90 +
        // 360) % 360 = 0. The +360 keeps the result non-negative for device angles up to 360.
        return (sensorOrientationDegrees - sign * deviceOrientationDegrees + 360) % 360
    }
}
