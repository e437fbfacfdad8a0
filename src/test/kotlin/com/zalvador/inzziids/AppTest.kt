/*
 * Robolectric UI tests that drive the real MainActivity against the local page server. They cover
 * loading pages, empty and unknown ids, start times from the picker, disabling pages, the screen
 * dialog, and the step from Save to the display and back. Each test gets a fresh activity, and
 * state is checked through the view model's uiState.
 */
package com.zalvador.inzziids

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    companion object {
        // Touching TestPageServer runs its init, so the server is up and its property is set
        // before the rule starts any activity. Office 42 gets Lobby (p1) and Menu (p2); any other
        // id gets 404.
        @BeforeClass
        @JvmStatic
        fun pages() = TestPageServer.write("42", """[{"id":"p1","name":"Lobby"},{"id":"p2","name":"Menu"}]""")
    }

    private fun loadPages(branchOfficeId: String) {
        composeRule.onNodeWithText("Branch office id").performTextInput(branchOfficeId)
        composeRule.onNodeWithText("Load pages").performClick()
        // Waits up to 10 s for the view model to report the settings as active, then for the UI to
        // settle.
        composeRule.waitUntil(10_000) { composeRule.activity.viewModel.uiState.value.settingPreferencesActive }
        composeRule.waitForIdle()
    }

    /**
     * Current values in the view model's state, not what is stored on disk.
     */
    private fun prefs() = composeRule.activity.viewModel.uiState.value.userPreferences

    /**
     * Depth-first search of the view tree from the window's decor view; gives the first WebView
     * found, or null.
     */
    private fun webView(view: View = composeRule.activity.window.decorView): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun firstStartShowsSettingsPage() {
        println(composeRule.onRoot().printToString())
        composeRule.onNodeWithText("Branch office id").assertExists()
        // There are no pages yet, so no page is enabled.
        composeRule.onNodeWithText("Save").assertIsNotEnabled()
    }

    @Test
    fun loadsPagesOfBranchOffice() {
        loadPages("42")
        composeRule.onNodeWithText("Lobby").assertExists()
        composeRule.onNodeWithText("Menu").assertExists()
        assertEquals("42", prefs().branchOfficeId)
    }

    @Test
    fun unknownOrEmptyIdListsNoPages() {
        composeRule.onNodeWithText("Load pages").performClick()
        composeRule.waitForIdle()
        assertEquals("", prefs().branchOfficeId)
        loadPages("999")
        // The server answers 999 with 404, which the client turns into no pages, so Save stays off
        // too.
        assertEquals(0, prefs().dsPages.size)
        composeRule.onNodeWithText("Save").assertIsNotEnabled()
    }

    @Test
    fun startTimeFromDialogShowsOnRow() {
        loadPages("42")
        // Both rows start at 00:00 from toDsPage; index 1 is the second row, Menu (p2).
        composeRule.onAllNodesWithText("00:00")[1].performClick()
        // Robolectric keeps the last shown dialog, here the picker that PageItem opened.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(8, 30)
        // Confirming calls the picker's listener with 8 and 30, which PageItem forwards as p2's
        // start time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        composeRule.onNodeWithText("08:30").assertExists()
        assertEquals(listOf(0 to 0, 8 to 30), prefs().dsPages.map { it.startHour to it.startMinute })
    }

    @Test
    fun switchDisablesPagesAndSaveNeedsOneEnabled() {
        loadPages("42")
        val switches = composeRule.onAllNodes(isToggleable())
        switches[0].performClick()
        // On means disabled, so only Lobby is off.
        switches[0].assertIsOn()
        assertEquals(listOf(true, false), prefs().dsPages.map { it.disabled })
        switches[1].performClick()
        composeRule.onNodeWithText("Save").assertIsNotEnabled()
    }

    /**
     * Opens the dialog, replaces each field in label order with values[i], presses OK and waits
     * for the UI.
     */
    private fun screenSettings(vararg values: String) {
        composeRule.onNodeWithText("Screen settings").performClick()
        listOf("Horizontal resolution", "Vertical resolution", "Horizontal padding", "Vertical padding").forEachIndexed { i, field ->
            composeRule.onNodeWithText(field).performTextClearance()
            composeRule.onNodeWithText(field).performTextInput(values[i])
        }
        composeRule.onNodeWithText("OK").performClick()
        composeRule.waitForIdle()
    }

    @Test
    fun screenDialogSavesValuesAndFillsEmptyFields() {
        screenSettings("300", "200", "10", "5")
        assertEquals(listOf(300, 200, 10, 5), prefs().run { listOf(screenHResolution, screenVResolution, screenHPadding, screenVPadding) })
        screenSettings("", "", "", "")
        assertEquals(listOf(1920, 1080, 20, 20), prefs().run { listOf(screenHResolution, screenVResolution, screenHPadding, screenVPadding) })
    }

    @Test
    fun saveShowsDisplayAndSheetReopensSettings() {
        screenSettings("300", "200", "10", "5")
        loadPages("42")
        composeRule.onNodeWithText("Save").performClick()
        // waitForIdle inside the condition lets compositions run between checks until the
        // display's WebView exists.
        composeRule.waitUntil(10_000) { composeRule.waitForIdle(); webView() != null }
        val webView = webView()!!
        // The loaded address ends in the office id and the page id, 42 and p1.
        assertEquals("https://signage.example/Display/42/p1", shadowOf(webView).lastLoadedUrl)
        // 300 - 2 × 10 = 280 and 200 - 2 × 5 = 190.
        assertEquals(280 to 190, webView.measuredWidth to webView.measuredHeight)

        val scale = mutableIntStateOf(0)
        // A fresh client on the same WebView, with its own state at 0. onPageFinished has it
        // evaluate script; the Robolectric shadow keeps that callback, and the next line calls it
        // by hand with a page size as JSON.
        WebViewScaleClient(webView, scale).onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("""{"width":640,"height":480}""")
        assertEquals(50, scale.intValue)
        WebViewScaleClient(webView, scale).onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("""{"width":160,"height":235}""")
        assertEquals(200, scale.intValue)

        // The bottom sheet's button holds the focus, and clicking it brings the settings page
        // back.
        composeRule.onNodeWithText("Settings").assertIsFocused().performClick()
        composeRule.onNodeWithText("Load pages").assertExists()
    }
}
