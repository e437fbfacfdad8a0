/*
 * A suspend function object over a coroutine scope, meant to run as an effect, that retries a
 * focus request until it succeeds.
 */
package com.zalvador.inzziids

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetFocusEffect(private val focusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    /**
     * Gives the bottom sheet's button the focus, so a remote's OK key opens the settings. The sheet
     * composes its content in its own window after this starts, so the request waits frame by frame
     * until the button holding the requester is there.
     */
    override suspend operator fun invoke(it: CoroutineScope) {
        // requestFocus throws while no composed node carries the requester, and runCatching turns
        // that into a failure. The loop ends only on success, or when its coroutine is cancelled
        // during the frame wait.
        while (runCatching { focusRequester.requestFocus() }.isFailure) {
            withFrameNanos { }
        }
    }
}
