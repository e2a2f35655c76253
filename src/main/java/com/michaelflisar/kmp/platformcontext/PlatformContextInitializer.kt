package com.michaelflisar.kmp.platformcontext

import android.content.Context
import unnamed.ContextualProvider

/**
 * Startup initializer that reads the application context.
 */
class PlatformContextInitializer : ContextualProvider {

    override fun getItems(): List<Any> = emptyList()

    /**
     * Called with the startup context; reads only its application context.
     */
    override fun createForContext(context: Context) {
        context.applicationContext
    }
}
