/*
 * A settings screen that holds only the typed branch office id and the screen dialog's text.
 * Everything else is read from userPreferences on each recomposition and changed through the
 * callbacks. Page rows report start times and disabling at once. The id is sent only by Load pages
 * and the dialog's numbers only by OK. Save runs the save-and-schedule action in a coroutine and
 * then closes the settings.
 */
package com.zalvador.inzziids

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zalvador.inzziids.presentation.UserPreferences
import kotlinx.coroutines.launch

/**
 * Loads the branch office's pages, lets each page get a start time or be disabled, sets the screen
 * size and padding, and saves it all.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsPage(
    userPreferences: UserPreferences,
    saveScreenParameters: (Int, Int, Int, Int) -> Unit,
    onBranchOfficeIdChanged: (String) -> Unit,
    onStartTimeSet: (String, Int, Int) -> Unit,
    onPageDisable: (String, Boolean) -> Unit,
    saveUserPreferences: suspend () -> Unit,
    scheduleWithTimer: () -> Unit,
    setSettingPreferencesActive: (Boolean) -> Unit,
) {
    // Remembered without a key, so it keeps the typed text and is not reset when userPreferences
    // changes later.
    val branchOfficeId = remember { mutableStateOf(userPreferences.branchOfficeId) }
    val showDialog = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val pages = userPreferences.dsPages

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = branchOfficeId.value,
                onValueChange = { branchOfficeId.value = it },
                label = { Text("Branch office id") },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // Sends the text as typed, even when empty. AppTest shows that an empty id stays empty
            // in the preferences and that an unknown one yields no pages.
            Button(onClick = { onBranchOfficeIdChanged(branchOfficeId.value) }) { Text("Load pages") }
        }
        // Weight 1 lets the list take only the height left over, so the button row below stays on
        // screen however many pages there are.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Index-based items overload: one row per index from 0 to pages.size - 1, with key,
            // content type and row content given as function objects over the same list. The
            // unchecked casts only fit those objects to the parameter types items expects.
            items(
                pages.size,
                SettingsPageKeyFunction(SettingsPageNullKey as (Any) -> Any, pages),
                SettingsPageContentTypeFunction(SettingsPageNullKey, pages),
                SettingsPageItemContent(pages, onStartTimeSet, onPageDisable) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { showDialog.value = true }) { Text("Screen settings") }
            // Enabled only while at least one page is enabled. any gives false for an empty list,
            // and also for two pages that are both disabled, so Save is off in both cases.
            Button(
                onClick = {
                    scope.launch {
                        // Built anew for each click from the save and scheduling callbacks, and
                        // run with the launched coroutine's scope.
                        SettingsPageSaveAction(saveUserPreferences, scheduleWithTimer)(this)
                        // Closing the settings ends this scope, so it waits for the save.
                        setSettingPreferencesActive(false)
                    }
                },
                enabled = pages.any { !it.disabled },
            ) { Text("Save") }
        }
    }

    // The four states below are remembered only while the dialog is shown. Each opening therefore
    // starts from the stored values and drops edits that were not confirmed with OK.
    if (showDialog.value) {
        val hResolution = remember { mutableStateOf(userPreferences.screenHResolution.toString()) }
        val vResolution = remember { mutableStateOf(userPreferences.screenVResolution.toString()) }
        val hPadding = remember { mutableStateOf(userPreferences.screenHPadding.toString()) }
        val vPadding = remember { mutableStateOf(userPreferences.screenVPadding.toString()) }
        // Dismissing, by Cancel or outside the dialog, only hides it. Only OK passes the fields on
        // through ScreenSettingsSaveAction; AppTest shows that fields left empty end up stored as
        // 1920, 1080, 20 and 20.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                TextButton(onClick = ScreenSettingsSaveAction(saveScreenParameters, showDialog, hResolution, vResolution, hPadding, vPadding)) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showDialog.value = false }) { Text("Cancel") } },
            title = { Text("Screen settings") },
            text = {
                Column {
                    NumberField("Horizontal resolution", hResolution)
                    NumberField("Vertical resolution", vResolution)
                    NumberField("Horizontal padding", hPadding)
                    NumberField("Vertical padding", vPadding)
                }
            },
        )
    }
}

/**
 * Keeps only digit characters, so "12a-3" becomes "123" and no minus sign or decimal point gets
 * in. The number keyboard is only a hint to the input method, and the field can still be left
 * empty.
 */
@Composable
private fun NumberField(label: String, value: MutableState<String>) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it.filter(Char::isDigit) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}
