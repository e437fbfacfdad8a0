/*
 * Turns a list index into a key by applying the given key function to the page at that index.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DsPage

class SettingsPageKeyFunction(
    private val key: Function1<*, Any>,
    private val items: List<DsPage>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return (key as Function1<Any, Any>).invoke(items[index])
    }
}
