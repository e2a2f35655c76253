package unnamed

import android.util.Property
import com.selsavo.ui.widget.CounterFloatingActionButton

/** The counter badge's scale, animated by CounterFloatingActionButton when its count changes. */
class BadgeScaleProperty(val button: CounterFloatingActionButton) :
    Property<CounterFloatingActionButton, Float>(Float::class.java, "scale") {

    override fun get(target: CounterFloatingActionButton): Float = target.scale

    override fun set(target: CounterFloatingActionButton, value: Float) {
        target.scale = value
        target.invalidate()
    }
}
