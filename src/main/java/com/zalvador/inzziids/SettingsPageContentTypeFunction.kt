/*
 * Maps a list index to a content type by applying the given function to the page at that index.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DsPage

class SettingsPageContentTypeFunction(
    private val contentType: Function1<*, Any?>,
    private val items: List<DsPage>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return (contentType as Function1<Any, Any?>).invoke(items[index])
    }
}
