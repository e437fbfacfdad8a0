/*
 * Draws one row of a lazy list of pages: it reads the page at the given index and shows it as a
 * PageItem, passing on the start-time and disable callbacks. Before drawing, it records in the
 * change flags whether the scope and the index changed, so a row whose inputs are unchanged can be
 * skipped.
 */
package com.zalvador.inzziids

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zalvador.inzziids.presentation.DsPage

class SettingsPageItemContent(
    private val items: List<DsPage>,
    private val onStartTimeSet: (String, Int, Int) -> Unit,
    private val onPageDisable: (String, Boolean) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        composer: Composer,
        `$changed`: Int,
    ) {
        var `$changed` = `$changed`
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // When the caller left the scope bits unset, the composer is asked: 4 marks the scope as
        // changed and 2 as the same.
        if ((`$changed` and 0xe) == 0) {
            `$changed` = (`$changed` or if (composer.changed(`$this$items`)) 4 else 2)
        }

        // The index gets the same treatment, with 32 for changed and 16 for the same.
        if ((`$changed` and 0x70) == 0) {
            `$changed` = (`$changed` or (if (composer.changed(index)) 32 else 16))
        }

        // The row is skipped only when the flags show no changed input and the composer allows
        // skipping.
        if ((`$changed` and 0x2db) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    `$changed`,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }

            val page: DsPage = items[index]

            composer.content { PageItem(
                title = page.name,
                pageId = page.id,
                hour = page.startHour,
                minute = page.startMinute,
                onStartTimeSet = onStartTimeSet,
                disabled = page.disabled,
                onPageDisable = onPageDisable,
            ) }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
