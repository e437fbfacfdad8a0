/*
 * Chooses what the Surface shows from the collected UiState. When a branch office id is set and
 * settings are not active, it asks the view model to schedule its timer and shows a web view of
 * the current page for that branch, padded by the stored values. Otherwise it shows the settings
 * page, which is wired to view model methods through function objects. Over the web view it may
 * show a modal bottom sheet. A launched effect requests focus in that sheet, and a timer closes it
 * by clearing two flags: the remembered one passed in from the parent and a saveable one local to
 * this block.
 */
package com.zalvador.inzziids

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.zalvador.inzziids.presentation.UiState
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Lambda

internal class MainActivityInnerContent(private val activity: MainActivity, private val uiState: State<UiState>, private val showBottomSheetOnlyOnce: MutableState<Boolean>) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                1358886684,
                changed,
                -1,
                "com.zalvador.inzziids.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:129)"
            )
            // This runs on every execution of this body where an id exists and settings are
            // inactive, so scheduleWithTimer is called again on each such recomposition, not only
            // once.
            if (uiState.value.userPreferences.branchOfficeId.length > 0 && !uiState.value.settingPreferencesActive) {
                activity.viewModel.scheduleWithTimer()
            }
            // This is the exact negation of the condition above, so scheduling and the settings
            // page never happen in the same pass. An empty id or an active settings flag selects
            // the settings page.
            if (uiState.value.userPreferences.branchOfficeId.length == 0 || uiState.value.settingPreferencesActive) {
                // The two branches have distinct replaceable group keys, so Compose drops one
                // branch's state when the condition flips.
                composer.startReplaceableGroup(206429253)
                // Each callback is a function object built around the activity's view model.
                // SaveUserPreferencesFunction is a suspend reference, so the settings page has to
                // call it from a coroutine.
                composer.content { SettingsPage(
                    userPreferences = uiState.value.userPreferences,
                    saveScreenParameters = SaveScreenParametersFunction(activity.viewModel),
                    onBranchOfficeIdChanged = FetchDsPagesFunction(activity.viewModel),
                    onStartTimeSet = SetStartTimeFunction(activity.viewModel),
                    onPageDisable = DisablePageFunction(activity.viewModel),
                    saveUserPreferences = (SaveUserPreferencesFunction(
                        activity.viewModel
                    ) as suspend () -> Unit),
                    scheduleWithTimer = ScheduleWithTimerFunction(activity.viewModel),
                    setSettingPreferencesActive = SetSettingPreferencesActiveFunction(
                        activity.viewModel
                    ),
                ) }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(206429966)
                // The url combines the branch office id and the current page id from state, so a
                // change to either one passes a new url argument.
                composer.content { WebViewScreen(
                    url = "https://signage.example/Display/${uiState.value.userPreferences.branchOfficeId}/${uiState.value.currentPageId}",
                    screenHPadding = uiState.value.userPreferences.screenHPadding,
                    screenVPadding = uiState.value.userPreferences.screenVPadding,
                ) }
                // The bottom sheet is shown only once and hidden again after 15 seconds
                if (showBottomSheetOnlyOnce.value) {
                    // Setting skipPartiallyExpanded to false lets the sheet rest in its
                    // half-expanded state.
                    val sheetState = composer.content { rememberModalBottomSheetState(
                        skipPartiallyExpanded = false,
                    ) }
                    // This flag is saved with rememberSaveable, unlike the parent's remembered
                    // flag. If the activity is recreated after the timer has fired, the parent's
                    // flag returns to true, but this saved false keeps the sheet hidden.
                    val show = composer.content { rememberSaveable(init = { mutableStateOf(true) }) }
                    if (show.value) {
                        // The Timer is remembered, but each recomposition while show is true
                        // schedules another task on it, and whichever fires first clears both
                        // flags after 15000 ms.
                        val timer = composer.content { remember { Timer() } }
                        // The task runs on the Timer's own thread and writes both states from
                        // there. A TimerTask can be scheduled only once, so a new object is
                        // created for each call.
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                // Once the parent flag is false, this whole branch, including the
                                // sheet and the timer code, is left out on the next recomposition.
                                showBottomSheetOnlyOnce.value = false
                                show.value = false
                            }
                        }, 15000)
                        // The requester is remembered so that BottomSheetContent and the focus
                        // effect share the same instance across recompositions.
                        val focusRequester = composer.content { remember { FocusRequester() } }
                        composer.content { ModalBottomSheet(
                            // Dismissing does nothing; the sheet closes through the timer
                            onDismissRequest = {},
                            sheetState = sheetState,
                            content = composableLambda(composer, 1133756042, true, BottomSheetContent(focusRequester, activity)).content<@Composable ColumnScope.() -> Unit>(),
                        ) }
                        // Keyed on Unit, this starts once when the sheet enters composition, and
                        // waits until the content holding the requester has been composed.
                        composer.content { LaunchedEffect(key1 = Unit, block = remember { BottomSheetFocusEffect(focusRequester) }) }
                    }
                }
                // This closes the web view group after the optional sheet, so the sheet's
                // remembered state belongs to that group.
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
