package com.zalvador.inzziids

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Runs a composable block with the composer that a compiled-form class was handed.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Composer.content(block: @Composable () -> T): T = (block as (Composer, Int) -> T)(this, 0)

/**
 * Hands a composable lambda on as the content type that the callee takes. Kotlin's cast to a function
 * type checks only the first arity a class implements, and a ComposableLambda implements them all.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ComposableLambda.content(): T = this as T
