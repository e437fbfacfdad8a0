/*
 * Unit tests of the schedule helpers at chosen local times. The default time zone is shifted so
 * that the real clock reads a given hour, and it is restored after each test. The pages start at
 * 8, 11, 12 (disabled) and 18.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.domain.getCurrentPage
import com.zalvador.inzziids.domain.getNextPageTime
import com.zalvador.inzziids.domain.getSortedPagesWithStartTime
import com.zalvador.inzziids.presentation.DsPage
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import kotlinx.collections.immutable.persistentListOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ScheduleToolsTest {
    private val zone = TimeZone.getDefault()
    private val pages = getSortedPagesWithStartTime(
        persistentListOf(page("morning", 8), page("noon", 11), DsPage("off", "off", 12, 0, true), page("evening", 18)),
    )

    private fun page(id: String, hour: Int) = DsPage(id, id, hour, 0, false)

    // Moves the default zone so that the local time is now a few seconds past hour:00.
    private fun at(hour: Int) {
        val utc = LocalTime.now(ZoneOffset.UTC)
        // The offset in minutes that takes UTC now to hour:00, wrapped into -720 to 719. For
        // example, at UTC 09:17 hour 12 gives 720 - 557 = 163, so the offset is +02:43 and the
        // local time is 12:00.
        val minutes = Math.floorMod(hour * 60 - utc.hour * 60 - utc.minute + 720, 1440) - 720
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)))
    }

    /**
     * Called after at(), so the date and zone used here are the shifted ones.
     */
    private fun today(hour: Int, days: Long = 0) =
        Date.from(LocalDate.now().plusDays(days).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant())

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun pageDueNowSkipsDisabledAndNextStartIsLaterToday() {
        at(12)
        // The disabled 12:00 page is skipped, so the 11:00 page is still current.
        assertEquals("noon", getCurrentPage(pages).id)
        assertEquals(today(18), getNextPageTime(pages))
    }

    @Test
    fun beforeEarliestStartTheDaysLastPageShowsUntilTheFirst() {
        at(6)
        assertEquals("evening", getCurrentPage(pages).id)
        assertEquals(today(8), getNextPageTime(pages))
    }

    @Test
    fun afterLastStartTheNextChangeIsTomorrow() {
        at(20)
        assertEquals("evening", getCurrentPage(pages).id)
        assertEquals(today(8, days = 1), getNextPageTime(pages))
    }
}
