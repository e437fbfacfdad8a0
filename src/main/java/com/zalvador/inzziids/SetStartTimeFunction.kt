/*
 * Callable object that passes a page id with its hour and minute unchanged to the view model's
 * setStartTime.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel

internal class SetStartTimeFunction(private val viewModel: DigitalSignageViewModel) : (String, Int, Int) -> Unit {
    override fun invoke(pageId: String, hour: Int, minute: Int) {
        viewModel.setStartTime(pageId, hour, minute)
    }
}
