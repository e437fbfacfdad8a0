/*
 * Callable object that passes a page id and its new disabled flag unchanged to the view model's
 * disablePage.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel

internal class DisablePageFunction(private val viewModel: DigitalSignageViewModel) : (String, Boolean) -> Unit {
    override fun invoke(pageId: String, disabled: Boolean) {
        viewModel.disablePage(pageId, disabled)
    }
}
