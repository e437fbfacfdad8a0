/*
 * Turns DsPage entries into DsTimePage values and uses the clock to work out which page shows now
 * and when the next one begins. getSortedPagesWithStartTime drops disabled pages and orders the
 * rest latest first. getCurrentPage and getNextPageTime both rely on that order and on a non-empty
 * list, since an empty one throws. Each reads the device's local time on every call.
 */
package com.zalvador.inzziids.domain

import com.zalvador.inzziids.presentation.DsPage

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

import kotlinx.collections.immutable.PersistentList

fun fromDsPage(
    dsPage: DsPage,
): DsTimePage {
    return DsTimePage(
        name = dsPage.name,
        id = dsPage.id,
        startLocalTime = LocalTime.of(dsPage.startHour, dsPage.startMinute),
        disabled = dsPage.disabled,
    )
}

// Enabled pages, latest start time first
fun getSortedPagesWithStartTime(
    dsPages: PersistentList<DsPage>,
): List<DsTimePage> {
    return dsPages
        .toList()
        .filter { !it.disabled }
        .map {
            fromDsPage(
                dsPage = it,
            )
        }.sortedByDescending {
            it.startLocalTime
        }
}

// Expects pages sorted by descending start time; before the earliest start, yesterday's last page is still current
fun getCurrentPage(
    dsTimePages: List<DsTimePage>,
): DsTimePage {
    val now = LocalTime.now()

    // This finds the first page whose start is strictly before now. For example, with starts
    // 18:00, 12:00 and 06:00, the time 13:00 gives index 1, the 12:00 page.
    val currentPageIndex = dsTimePages
        .map {
            now.isAfter(it.startLocalTime)
        }
        .indexOfFirst {
            it == true
        }

    if (currentPageIndex == -1) {
        // At 05:00 nothing has started yet (index -1), so the latest page, 18:00, stays current
        // from yesterday.
        return dsTimePages[0]
    }

    return dsTimePages[currentPageIndex]
}

fun getNextPageTime(
    dsTimePages: List<DsTimePage>,
): Date {
    val now = LocalTime.now()

    val currentPageIndex = dsTimePages
        .map {
            now.isAfter(it.startLocalTime)
        }
        .indexOfFirst {
            it == true
        }

    // Index 0 means the latest page is current, so the earliest page comes next, tomorrow; -1
    // means it comes today. For example, 20:00 gives 06:00 tomorrow.
    val nextPageTime = if (currentPageIndex == 0 || currentPageIndex == -1) {
        // Before the earliest start the next page begins today, otherwise tomorrow
        LocalDateTime.of(
            if (currentPageIndex == -1) LocalDate.now() else LocalDate.now().plusDays(1),
            dsTimePages[dsTimePages.size - 1].startLocalTime,
        )
    } else {
        // The next page is the one just before the current one in the list, so at 13:00 index 1
        // gives 18:00 today.
        LocalDateTime.of(
            LocalDate.now(),
            dsTimePages[currentPageIndex - 1].startLocalTime,
        )
    }

    // Converted with the device's default time zone.
    return Date.from(nextPageTime.atZone(ZoneId.systemDefault()).toInstant())
}
