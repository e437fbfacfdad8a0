/*
 * Builds the activity's top-level screen. It collects the view model's UI state with lifecycle
 * awareness, starting from a default UiState, and remembers a flag that starts true for the
 * one-time bottom sheet. It sizes a black Surface in dp from the stored horizontal and vertical
 * screen resolutions. The Surface content is MainActivityInnerContent, which receives the
 * activity, the collected state and the flag, so both state objects are created here and read or
 * written below.
 */
package com.zalvador.inzziids

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziids.presentation.UiState
import kotlin.jvm.internal.Lambda

internal class MainActivityContent(private val activity: MainActivity) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body recomposes unless the changed bits equal 2 while the composer can skip; in that
        // case the whole group is skipped.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(
                -623689449,
                changed,
                -1,
                "com.zalvador.inzziids.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:117)"
            )
            val uiState = composer.content { activity.viewModel.uiState.collectAsStateWithLifecycle(UiState()) }

            val showBottomSheetOnlyOnce = composer.content { remember { mutableStateOf(true) } }
            composer.content { Surface(
                modifier = Modifier.width(width = uiStateValue(uiState).userPreferences.screenHResolution.dp).height(height = uiStateValue(uiState).userPreferences.screenVResolution.dp),
                color = Color.Black,
                content = composableLambda(composer, 1358886684, true, MainActivityInnerContent(activity, uiState, showBottomSheetOnlyOnce)) as @Composable () -> Unit,
            ) }
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    companion object {
        /**
         * Reads the current value for the Surface size. Because UiState() is the initial value, a
         * value exists before the first emission.
         */
        internal fun uiStateValue(state: State<UiState?>): UiState {
            return state.value as UiState
        }
    }
}
