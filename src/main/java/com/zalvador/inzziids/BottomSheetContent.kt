/*
 * Draws the bottom sheet's one button in the compiled form of a composable lambda: a
 * three-argument function of the column scope, the composer and the changed flags, whose invoke
 * runs ordinary composable code through Composer.content.
 */
package com.zalvador.inzziids

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlin.jvm.internal.Lambda

/**
 * The bottom sheet's content: one focused button that opens the settings again.
 */
internal class BottomSheetContent(private val focusRequester: FocusRequester, private val activity: MainActivity) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        composer.content {
            Button(
                onClick = { activity.viewModel.setSettingPreferencesActive(true) },
                modifier = Modifier.focusRequester(focusRequester),
            ) {
                Text("Settings")
            }
        }
    }
}
