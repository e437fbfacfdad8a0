/*
 * Robolectric tests of settings surviving a restart. One test saves through the UI and launches
 * the app again. One writes the settings file directly before the first launch. One feeds the
 * serializer broken JSON.
 */
package com.zalvador.inzziids

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.core.CorruptionException
import androidx.datastore.dataStoreFile
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziids.data.local.DigitalSignageStateSerializer
import com.zalvador.inzziids.presentation.DigitalSignageViewModel
import com.zalvador.inzziids.presentation.DsPage
import com.zalvador.inzziids.presentation.UserPreferences
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestartTest {
    /**
     * The empty rule only finds the activities that ActivityScenario launches in each test.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun savedSettingsComeBackWhenTheAppStartsAgain() {
        val saved = UserPreferences("42", 300, 200, 10, 5, persistentListOf(DsPage("Lobby", "p1", 0, 0, false), DsPage("Menu", "p2", 0, 1, true)))
        lateinit var first: DigitalSignageViewModel
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity {
                first = it.viewModel
                // Shows the settings page so that Save is on screen, then swaps in the values to
                // save.
                it.viewModel.setSettingPreferencesActive(true)
                it.viewModel.setUserPreferences(saved)
            }
            composeRule.onNodeWithText("Save").performClick()
            // The save runs on the storage's thread, and the settings close once it is done.
            composeRule.waitUntil(10_000) { composeRule.waitForIdle(); !first.uiState.value.settingPreferencesActive }
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            composeRule.waitForIdle()
            scenario.onActivity {
                // A new view model, so the values below must come from storage, not memory.
                assertNotSame(first, it.viewModel)
                assertEquals(saved, it.viewModel.uiState.value.userPreferences)
                assertEquals("p1", it.viewModel.uiState.value.currentPageId)
            }
        }
    }

    @Test
    fun storedSettingsWithNoEnabledPageStillStart() {
        val saved = UserPreferences("42", 300, 200, 10, 5, persistentListOf(DsPage("Lobby", "p1", 0, 0, true)))
        // The assertion below shows this is the file the app's storage reads. It is written with
        // the app's serializer before any activity starts.
        val file = ApplicationProvider.getApplicationContext<Context>().dataStoreFile("ds_settings.json")
        // The datastore folder may not exist yet.
        file.parentFile!!.mkdirs()
        // writeTo suspends, so runBlocking drives it.
        runBlocking { file.outputStream().use { DigitalSignageStateSerializer.writeTo(saved, it) } }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            composeRule.waitForIdle()
            // A stored list with no enabled page still loads, and the activity starts.
            scenario.onActivity { assertEquals(saved, it.viewModel.uiState.value.userPreferences) }
        }
    }

    @Test(expected = CorruptionException::class)
    fun corruptFileIsReportedAsCorruption() {
        // A truncated object is a SerializationException, which readFrom turns into the expected
        // CorruptionException.
        runBlocking { DigitalSignageStateSerializer.readFrom("{\"branchOfficeId\":".byteInputStream()) }
    }
}
