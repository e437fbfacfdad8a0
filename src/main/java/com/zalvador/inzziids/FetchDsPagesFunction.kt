/*
 * Callable object that hands a branch office id unchanged to the view model's fetchDsPages.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel

internal class FetchDsPagesFunction(private val viewModel: DigitalSignageViewModel) : (String) -> Unit {
    override fun invoke(branchOfficeId: String) {
        viewModel.fetchDsPages(branchOfficeId)
    }
}
