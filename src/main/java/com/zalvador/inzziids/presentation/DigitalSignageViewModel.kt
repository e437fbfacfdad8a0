/*
 * Holds the state of the signage screen: five private state flows are merged into the single
 * uiState that the UI collects. Preferences are loaded from the repository, either in the
 * background or by blocking, and are then edited in memory by the screen and page setters. They
 * are written back only when saveUserPreferences runs. Fetching pages from the remote service
 * replaces the page list and turns the settings view on. scheduleWithTimer then rotates pages by
 * setting the current page id at each page's start time.
 */
package com.zalvador.inzziids.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziids.data.local.UserPreferencesRepository
import com.zalvador.inzziids.data.remote.dto.toDsPage
import com.zalvador.inzziids.domain.DsService
import com.zalvador.inzziids.domain.getCurrentPage
import com.zalvador.inzziids.domain.getNextPageTime
import com.zalvador.inzziids.domain.getSortedPagesWithStartTime
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@HiltViewModel
class DigitalSignageViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val dsService: DsService,
) : ViewModel() {
    private val _userPreferences = MutableStateFlow(UserPreferences(""))
    private val _currentPageId = MutableStateFlow("")
    private val _settingPreferencesActive = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)
    private val _uiState = MutableStateFlow(UiState())
    private var pageSliderTimer: Timer? = null
    /**
     * The four separate flows always overwrite the matching fields of _uiState, so only its other
     * fields come from _uiState itself. Until the first combined value arrives, collectors see a
     * default UiState(). Upstream collection stops 5000 ms after the last subscriber leaves.
     */
    val uiState: StateFlow<UiState> = combine(
        _uiState,
        _userPreferences,
        _currentPageId,
        _settingPreferencesActive,
        _isError
    ) { state, userPreferences, currentPageId, settingPreferencesActive, isError ->
        state.copy(
            userPreferences = userPreferences,
            currentPageId = currentPageId,
            settingPreferencesActive = settingPreferencesActive,
            isError = isError
        )
    }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            UiState()
        )

    fun saveScreenParameters(
        hResolution: Int,
        vResolution: Int,
        hPadding: Int,
        vPadding: Int,
    ) {
        // Only the four screen fields change; branch office and pages are kept, and nothing is
        // persisted here.
        _userPreferences.value = _userPreferences.value.copy(
            screenHResolution = hResolution,
            screenVResolution = vResolution,
            screenHPadding = hPadding,
            screenVPadding = vPadding
        )
    }

    fun setStartTime(linkId: String, startHour: Int, startMinute: Int) {
        // The pages are copied into a mutable list so the list held by the current state is never
        // modified in place.
        val pages = _userPreferences.value.dsPages.toMutableList()

        // Every page whose id equals linkId is updated, so duplicate ids all get the same time;
        // with no match the pages keep their values.
        pages.forEachIndexed { index, page ->
            if (page.id == linkId) {
                pages[index] = page.copy(
                    startHour = startHour,
                    startMinute = startMinute
                )
            }
        }

        // Assigning a new value, rather than changing the old list, is what lets the StateFlow
        // notice the change.
        _userPreferences.value = _userPreferences.value.copy(
            dsPages = persistentListOf<DsPage>().addAll(pages)
        )

    }

    /**
     * Follows the same copy, replace and reassign pattern as setStartTime, but changes only the
     * disabled flag.
     */
    fun disablePage(linkId: String, disabled: Boolean) {
        val pages = _userPreferences.value.dsPages.toMutableList()

        pages.forEachIndexed { index, page ->
            if (page.id == linkId) {
                pages[index] = page.copy(
                    disabled = disabled
                )
            }
        }

        _userPreferences.value = _userPreferences.value.copy(
            dsPages = persistentListOf<DsPage>().addAll(pages)
        )

    }

    fun setSettingPreferencesActive(active: Boolean) {
        _settingPreferencesActive.value = active
    }

    fun setCurrentPageId(id: String) {
        _currentPageId.value = id
    }

    fun setUserPreferences(userPref: UserPreferences) {
        _userPreferences.value = userPref
    }

    fun getDataStoreDataFlow(): Flow<UserPreferences> {
        return userPreferencesRepository.getUserPreferencesFlow()
    }

    fun getUserPreferencesFromDataStore() {
        // Collection runs until viewModelScope is cancelled, and each call starts one more
        // collector.
        viewModelScope.launch {
            userPreferencesRepository.getUserPreferencesFlow().collect { userPreferences ->
                _userPreferences.update {
                    // Only branchOfficeId and dsPages are taken from storage, so screen sizes set
                    // in memory survive each emission.
                    it.copy(
                        branchOfficeId = userPreferences.branchOfficeId,
                        dsPages = userPreferences.dsPages,
                    )
                }
            }
        }
    }

    fun getUserPreferencesFromDataStoreSync() {
        // runBlocking blocks the calling thread until getInitialPreferences returns, then replaces
        // every field, screen values included.
        _userPreferences.value = runBlocking {
            userPreferencesRepository.getInitialPreferences()
        }
    }

    /**
     * Suspends, so the caller supplies the coroutine; it writes the in-memory values as read when
     * the call runs.
     */
    suspend fun saveUserPreferences() {
        userPreferencesRepository
            .saveState(_userPreferences.value.branchOfficeId,
                _userPreferences.value.screenHResolution,
                _userPreferences.value.screenVResolution,
                _userPreferences.value.screenHPadding,
                _userPreferences.value.screenVPadding,
                _userPreferences.value.dsPages)
    }

    fun fetchDsPages(branchOfficeId: String) {
        // An empty id returns at once: no request is made and no state changes.
        if (branchOfficeId.isEmpty())
            return

        viewModelScope.launch {
            val dsPages = dsService.getDsPages(branchOfficeId)
            // The fetched list replaces the whole page list, dropping any local start times or
            // disabled flags.
            _userPreferences.value = _userPreferences.value.copy(
                branchOfficeId = branchOfficeId,
                dsPages = persistentListOf<DsPage>().addAll(dsPages.map { it.toDsPage() }),
            )
            // The flag is set only after the new pages are stored, so the settings view opens with
            // the fetched list.
            _settingPreferencesActive.value = true
        }
    }

    // Shows the page due now and re-runs itself at the next page change.
    fun scheduleWithTimer() {
        val pages = getSortedPagesWithStartTime(_userPreferences.value.dsPages)
        // With no enabled page there is nothing to show or schedule.
        if (pages.isEmpty()) return
        val nextPageTime = getNextPageTime(pages)

        val currentPage = getCurrentPage(pages)
        setCurrentPageId(currentPage.id)

        // Each run builds a fresh Timer and cancels the one that fired, so only one timer thread
        // stays alive per chain, and each page change is set from that timer thread.
        // A new call also cancels the chain that an earlier call started.
        pageSliderTimer?.cancel()
        val timer = Timer()
        pageSliderTimer = timer
        val pageSliderTimerTask: TimerTask = object : TimerTask() {
            override fun run() {
                scheduleWithTimer()
                timer.cancel()
            }
        }

        timer.schedule(pageSliderTimerTask, nextPageTime)

    }

    override fun onCleared() {
        // Cancels the pending timer so that no later page change is scheduled once the ViewModel
        // is cleared.
        pageSliderTimer?.cancel()
    }

}
