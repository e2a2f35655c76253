/*
 * Runs at startup through androidx.startup with no prerequisite initializers; create reads the
 * application context and keeps nothing.
 */
package com.michaelflisar.kmp.platformcontext

import android.content.Context
import androidx.startup.Initializer

/**
 * Startup initializer that reads the application context.
 */
class PlatformContextInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {
        context.applicationContext
    }
}
