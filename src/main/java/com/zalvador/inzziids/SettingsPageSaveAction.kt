/*
 * Saves the user preferences and then starts the timer scheduling, in that order. If saving
 * throws, scheduling does not run, and the given scope is never used.
 */
package com.zalvador.inzziids

import kotlinx.coroutines.CoroutineScope

internal class SettingsPageSaveAction(
    private val onSaveUserPreferences: suspend () -> Unit,
    private val scheduleWithTimer: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(it: CoroutineScope) {
        onSaveUserPreferences()
        scheduleWithTimer()
    }
}
