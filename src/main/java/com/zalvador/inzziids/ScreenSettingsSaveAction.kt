/*
 * Closes the settings dialog, fills any blank resolution or padding field with a default, then
 * passes the four values to the save callback as integers. The defaults are written back into the
 * shared states before parsing, so the states and the saved numbers agree.
 */
package com.zalvador.inzziids

import androidx.compose.runtime.MutableState

internal class ScreenSettingsSaveAction(
    private val onSave: (Int, Int, Int, Int) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val myhResolution: MutableState<String>,
    private val myvResolution: MutableState<String>,
    private val myhPadding: MutableState<String>,
    private val myvPadding: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        showDialog.value = false

        // Empty fields fall back to the default screen settings
        if (myhResolution.value.isEmpty()) {
            myhResolution.value = "1920"
        }
        if (myvResolution.value.isEmpty()) {
            myvResolution.value = "1080"
        }
        if (myhPadding.value.isEmpty()) {
            myhPadding.value = "20"
        }
        if (myvPadding.value.isEmpty()) {
            myvPadding.value = "20"
        }

        // Only empty strings are replaced, so any other text is parsed as it is, and a value like
        // "12a" makes toInt throw NumberFormatException.
        onSave(
            myhResolution.value.toInt(),
            myvResolution.value.toInt(),
            myhPadding.value.toInt(),
            myvPadding.value.toInt(),
        )
    }
}
