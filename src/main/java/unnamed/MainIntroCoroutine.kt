package unnamed

import com.dalralix.dvr.intro.MainIntro
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's state flow into a [WrapperHandler] bound to this intro.
 */
suspend fun MainIntro.collectIntro() {
    viewModel.foundCameras.collect(WrapperHandler(this, 2))
}

/**
 * Runs [collectIntro] while the intro is started, unless the lifecycle is already destroyed.
 */
suspend fun MainIntro.awaitIntroLifecycle() {
    val block: suspend CoroutineScope.() -> Unit = { collectIntro() }
    // A destroyed lifecycle returns at once, so no collector is ever started for this intro.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}
