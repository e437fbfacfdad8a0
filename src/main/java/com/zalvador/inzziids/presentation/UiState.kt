/*
 * Immutable screen state; every field has a default, so UiState() is a complete starting state.
 */
package com.zalvador.inzziids.presentation

data class UiState(
    val userPreferences: UserPreferences = UserPreferences(),
    val currentPageId: String = "",
    val settingPreferencesActive: Boolean = false,
    val isError: Boolean = false,
)
