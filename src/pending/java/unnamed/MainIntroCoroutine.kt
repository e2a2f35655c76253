package unnamed

import com.dalralix.dvr.intro.MainIntro
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the view model's state flow into a [WrapperHandler] bound to this intro.
 */
suspend fun MainIntro.collectIntro() {
    val state = viewModel.state
    state.flow.collect(WrapperHandler(this, 2))
}

/**
 * Runs [collectIntro] in a [ContinuationBlock] bound to the lifecycle,
 * unless the lifecycle is already destroyed.
 */
suspend fun MainIntro.awaitIntroLifecycle() {
    val block: suspend CoroutineScope.() -> Unit = { collectIntro() }
    val lifecycleState = this.lifecycle as SurfaceSession
    // A destroyed lifecycle returns at once, so no collector is ever started for this intro.
    if (lifecycleState.state == LifecycleState.DESTROYED) return
    TypeKind.runScoped(ContinuationBlock(lifecycleState, block, null, 21))
}
