/*
 * A key function that ignores its argument and always returns null.
 */
package com.zalvador.inzziids

object SettingsPageNullKey : Function1<Any, Void?> {
    override operator fun invoke(it: Any) = null
}
