/*
 * Adapts a DigitalSignageViewModel receiver into a no-argument function that calls
 * scheduleWithTimer on it. The untyped receiver is cast at each invocation.
 */
package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ScheduleWithTimerFunction(receiver: Any?) : FunctionReferenceImpl(0, receiver, DigitalSignageViewModel::class.java, "scheduleWithTimer", "scheduleWithTimer()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as DigitalSignageViewModel).scheduleWithTimer()
    }
}
