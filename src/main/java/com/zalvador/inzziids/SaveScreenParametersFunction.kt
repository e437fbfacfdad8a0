/*
 * Callable object that hands the horizontal and vertical resolution, then the horizontal and
 * vertical padding, unchanged to the view model's saveScreenParameters.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel

internal class SaveScreenParametersFunction(private val viewModel: DigitalSignageViewModel) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(hResolution: Int, vResolution: Int, hPadding: Int, vPadding: Int) {
        viewModel.saveScreenParameters(hResolution, vResolution, hPadding, vPadding)
    }
}
