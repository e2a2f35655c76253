/*
 * Hosts a value picker that, after inflation, swaps its ScrollControl child for a Material
 * RangeSlider with the same id and then drives whichever of the two is present. showSlider checks
 * where the touch landed, sets the range, centres this view in its parent and installs a
 * ThumbnailUpdateListener. handleTouch then maps screen x coordinates onto a value. On the
 * RangeSlider path, currentValue and anchorValue are the shared state: the highlighted range runs
 * between them, and the listener fires only when the value changes. On the ScrollControl path,
 * touches and the listener are handed to that view instead.
 */
package com.selsavo.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalralix.dvr.R
import com.google.android.material.slider.RangeSlider

import java.util.ArrayList

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

import unnamed.ActivityHelper
import unnamed.CameraThumbnailUpdater
import unnamed.ConsumingTouchListener
import unnamed.CoreUtils
import unnamed.CoreUtils2
import unnamed.LocalNetworkPermissionCallback
import unnamed.OnClosedListener
import unnamed.ScrollSelectionUpdater
import unnamed.ThumbnailUpdateListener

class CameraScrollView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs, 0) {
    /**
     * Used only on the RangeSlider path. It is set through setSliderListener and cleared at the
     * start of each showSlider call, so an older listener cannot fire while a new range is being
     * set up.
     */
    private var pendingListener: ThumbnailUpdateListener? = null
    private var slider: RangeSlider? = null
    var onClosedListener: OnClosedListener? = null

    /**
     * Value under the finger on the RangeSlider path; it and anchorValue become the two thumbs
     * written by updateSliderValues.
     */
    private var currentValue = 0
    /**
     * Starting value of the current showSlider session, bounded to 0..maxValue-1; one end of the
     * highlighted range stays here.
     */
    private var anchorValue = DEFAULT_INDEX
    /**
     * Reads currentValue when the RangeSlider exists and otherwise asks the ScrollControl, so
     * callers get an answer on either path.
     */
    val selectedValue: Int
        get() {
            val slider = slider
            return if (slider != null) currentValue else unnamedCharacterProvider().selectedValue
        }

    private val sliderView: View
        get() {
            slider?.let { return it }
            return findViewById(R.id.slider)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Replace ScrollControl with a Material Slider.
        val scrollControl = unnamedCharacterProvider()
        // Inserting the replacement at the same index keeps the order of the sibling views
        // unchanged.
        val index = indexOfChild(scrollControl)
        val layoutParams =
            scrollControl.layoutParams as LinearLayout.LayoutParams

        removeViewAt(index)

        val context = context
        val slider = RangeSlider(context, null)
        val materialTheme = R.styleable.RangeSlider

        CoreUtils2.checkComponentTheme(
            context,
            null,
            R.attr.sliderStyle,
            R.style.Widget_MaterialComponents_Slider
        )
        CoreUtils2.checkTextAppearance(
            context, null, materialTheme, R.attr.sliderStyle,
            R.style.Widget_MaterialComponents_Slider, *IntArray(0)
        )
        val styledAttrs: TypedArray = context.obtainStyledAttributes(
            null, materialTheme, R.attr.sliderStyle,
            R.style.Widget_MaterialComponents_Slider
        )
        // If the style supplies a values array resource, each entry is read as a float, with -1
        // for unreadable entries, and the list becomes the slider's initial values.
        if (styledAttrs.hasValue(R.styleable.RangeSlider_values)) {
            styledAttrs.getResourceId(R.styleable.RangeSlider_values, 0).let { tickColorsId ->
                styledAttrs.resources.obtainTypedArray(tickColorsId).run {
                    val tickColors = FloatArray(length()) { i -> getFloat(i, -1f) }
                    recycle()
                    val colorList: MutableList<Float> = ArrayList<Float>().apply {
                        tickColors.forEach { add(it) }
                    }
                    slider.setValues(colorList)
                }
            }
        }

        // minSeparation falls back to 0 when the style omits it; this is the last read before the
        // TypedArray is recycled.
        slider.minSeparation = styledAttrs.getDimension(R.styleable.RangeSlider_minSeparation, 0f)
        styledAttrs.recycle()

        // Reusing the slider id keeps findViewById(R.id.slider) working in showSlider and
        // sliderView after the swap.
        slider.id = R.id.slider
        slider.labelBehavior = 2
        slider.stepSize = 1f
        slider.setOnTouchListener(ConsumingTouchListener())
        // Width and gravity are copied from the removed ScrollControl, while the height wraps the
        // slider's own content.
        val newLayoutParams =
            LinearLayout.LayoutParams(layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        newLayoutParams.gravity = layoutParams.gravity

        addView(slider, index, newLayoutParams)
        // Once this field is set, every later call takes the RangeSlider path.
        this.slider = slider
    }


    /**
     * Converts a raw screen x into the slider's own coordinates by subtracting the slider's
     * on-screen left edge. The event is ignored while a layout is pending, because that position
     * may be stale.
     */
    fun handleTouch(motionEvent: MotionEvent, x: Float) {

        val parentContainer = sliderView
        if (!parentContainer.isLayoutRequested) {
            val headerView = IntArray(2)
            parentContainer.getLocationOnScreen(headerView)
            val sliderX = x - headerView[0]

            val materialSlider = slider
            if (materialSlider == null) {
                // ScrollControl branch: re-dispatch the touch to the slider view.
                val cloneEvent = MotionEvent.obtain(
                    motionEvent.downTime,
                    motionEvent.eventTime,
                    motionEvent.action,
                    sliderX,
                    0.0f,
                    motionEvent.metaState
                )
                // y is fixed at 0 because ScrollControl.onTouchEvent reads only x. The copy is
                // recycled after dispatch because MotionEvent.obtain hands out pooled events.
                parentContainer.onTouchEvent(cloneEvent)
                cloneEvent.recycle()
            } else if (materialSlider.getTrackWidth() > 0) {
                // Maps the position along the track to a value. With sliderX 150, side padding 30,
                // track width 240 and valueTo 4, (150-30)/240*4 gives 2. coerceInInt is then
                // applied with bounds 0 and valueTo.
                val valueTo = CoreUtils.roundFloat(materialSlider.getValueTo())
                val value = CoreUtils2.coerceInInt(
                    CoreUtils.roundFloat(((sliderX - materialSlider.getTrackSidePadding()) / materialSlider.getTrackWidth()) * valueTo),
                    0,
                    valueTo
                )
                // Moves that stay on the same value do nothing, so the thumbnail update and the
                // haptic tick happen once per step.
                if (currentValue != value) {
                    currentValue = value
                    updateSliderValues()
                    val listener = pendingListener
                    if (listener != null) {
                        listener.updateThumbnail(value)
                        // SEGMENT_TICK exists only from API 34 onward, so older releases use
                        // CLOCK_TICK.
                        materialSlider.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) HapticFeedbackConstants.SEGMENT_TICK else HapticFeedbackConstants.CLOCK_TICK)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the picker ends up visible; every false return after the first check
     * leaves it GONE. Here currentValue is the caller's starting value, not the field of the same
     * name.
     */
    fun showSlider(
        touchX: Int,
        horizontal: Boolean,
        maxValue: Int,
        currentValue: Int,
        cameraLookupTable: LocalNetworkPermissionCallback?
    ): Boolean {
        // Nothing to choose from with fewer than two values
        if (maxValue <= 1) return false

        visibility = GONE
        val sliderLabelText = findViewById<TextView>(R.id.slider_text)
        val thumbImageView = findViewById<ImageView>(R.id.slider_image)
        val slider = findViewById<View>(R.id.slider)

        // Only ScrollControl has a direction; after the swap the id resolves to the RangeSlider
        // and this step is skipped.
        if (slider is ScrollControl) {
            slider.direction = if (horizontal) 0 else 1
        }
        thumbImageView.visibility = if (cameraLookupTable != null) VISIBLE else GONE

        // Set the number of thumbnails available
        val materialSlider = this.slider
        if (materialSlider == null) {
            unnamedCharacterProvider().apply {
                values = maxValue
                setInitialValue(currentValue)
            }
        } else {
            pendingListener = null
            // With maxValue 5 and a starting value of 7, the anchor is bounded to 4 and the slider
            // spans 0..4.
            anchorValue = CoreUtils2.coerceInInt(currentValue, DEFAULT_INDEX, maxValue - 1)
            this.currentValue = anchorValue
            materialSlider.setValueFrom(0.0f)
            materialSlider.setValueTo((maxValue - 1).toFloat())
            updateSliderValues()
        }

        // The picker is shown only when the touch lies at least the margin from both edges of the
        // parent. For example, a 60 px margin on a 1000 px parent accepts offsets 60 through 940.
        val parentView = parent as? View
        var shouldShow = false
        parentView?.let {
            val location = IntArray(2).apply { it.getLocationOnScreen(this) }
            val relativeX = (touchX - location[0])
            val margin = ActivityHelper.dpToPx(context, 20)
            if ((margin <= relativeX) && (it.width - relativeX >= margin))
                shouldShow = true
        }
        if (!shouldShow)
            return false
        val parentView2 = parentView!!

        // Center the view inside the parent
        val dimens =
            resources.getDimensionPixelSize(R.dimen.scrollview_image_width)
        // Measured at exactly the image width with unconstrained height, so measuredHeight is
        // available for vertical centring before layout.
        measure(
            MeasureSpec.makeMeasureSpec(dimens, MeasureSpec.EXACTLY),
            MeasureSpec.UNSPECIFIED
        )
        val paddingY = measuredHeight

        // A 1080 px parent with a 600 px image width gives a left margin of 240. A child larger
        // than its parent gets 0 rather than a negative margin.
        val paddingX = max(0, (parentView2.width - dimens) / 2)
        val paddingYMax = max(0, (parentView2.height - paddingY) / 2)
        // Only RelativeLayout and FrameLayout params are changed; reassigning layoutParams
        // requests a new layout that uses the new margins.
        layoutParams?.let { params ->
            when (params) {
                is RelativeLayout.LayoutParams -> {
                    params.leftMargin = paddingX
                    params.topMargin = paddingYMax
                    layoutParams = params
                }

                is FrameLayout.LayoutParams -> {
                    params.leftMargin = paddingX
                    params.topMargin = paddingYMax
                    layoutParams = params
                }

                else -> {}
            }
        }

        // Passed to CameraThumbnailUpdater. If the flag is true after the first update, the picker
        // is hidden and showSlider reports failure.
        val shareRequestState = Ref.BooleanRef()
        val listener: ThumbnailUpdateListener =
            if (cameraLookupTable != null) {
                CameraThumbnailUpdater(
                    cameraLookupTable,
                    shareRequestState, this, sliderLabelText, currentValue, thumbImageView
                )
            } else {
                ScrollSelectionUpdater(
                    maxValue,
                    sliderLabelText,
                    this,
                    currentValue
                )
            }
        setSliderListener(listener)
        // The first update runs immediately, so the label and image match the starting value
        // before the view appears.
        listener.updateThumbnail(selectedValue)
        if (shareRequestState.element) {
            visibility = GONE
            return false
        }
        visibility = VISIBLE
        return true
    }

    /**
     * Writes the two thumbs in ascending order whatever the drag direction: anchor 3 and current 1
     * give [1, 3]. Does nothing on the ScrollControl path.
     */
    fun updateSliderValues() {
        slider?.setValues(
            listOf(
                min(anchorValue, currentValue).toFloat(),
                max(anchorValue, currentValue).toFloat()
            )
        )
    }

    /**
     * Used only while this.slider is null, plus once in onFinishInflate before the swap, because
     * afterwards the id resolves to the RangeSlider.
     */
    private fun unnamedCharacterProvider(): ScrollControl = findViewById(R.id.slider)

    /**
     * The ScrollControl takes the listener directly; on the RangeSlider path it is kept for
     * handleTouch.
     */
    private fun setSliderListener(listener: ThumbnailUpdateListener?) {
        if (slider == null) {
            unnamedCharacterProvider().setScrollListener(listener)
        } else {
            pendingListener = listener
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }
}
