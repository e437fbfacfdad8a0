package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel

internal class MainActivityInnerContent3(private val viewModel: DigitalSignageViewModel) : (String, Int, Int) -> Unit {
    override fun invoke(pageId: String, hour: Int, minute: Int) {
        viewModel.setStartTime(pageId, hour, minute)
    }
}
