/*
 * Adapts a DigitalSignageViewModel receiver into a one-argument function that passes its Boolean
 * to setSettingPreferencesActive, so SettingsPage can call that method as a plain callback.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SetSettingPreferencesActiveFunction(receiver: Any?) : FunctionReferenceImpl(1, receiver, DigitalSignageViewModel::class.java, "setSettingPreferencesActive", "setSettingPreferencesActive(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (receiver as DigitalSignageViewModel).setSettingPreferencesActive(p1)
    }
}
