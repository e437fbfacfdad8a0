/*
 * Returns the activity's ViewModelStore on each invocation, so ViewModels resolved through it
 * share the activity's store.
 */
package com.zalvador.inzziids

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class DefaultViewModelStoreProvider(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
