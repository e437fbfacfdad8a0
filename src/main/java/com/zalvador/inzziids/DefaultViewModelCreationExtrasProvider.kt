/*
 * Supplies CreationExtras for a ViewModel lookup. It prefers the optional producer's result and
 * falls back to the activity's default extras when the producer is absent or returns null.
 */
package com.zalvador.inzziids

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class DefaultViewModelCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras? = null
        if (extrasProducer?.invoke().also { extras = it } == null) {
            extras = activity.defaultViewModelCreationExtras
        }
        return extras!!
    }
}
