// SuspendFunction is internal to the standard library but marks this reference as a suspend function
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.zalvador.inzziids

import com.zalvador.inzziids.presentation.DigitalSignageViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 counts the continuation as the only parameter, and the descriptor string gives the JVM
 * signature: a Continuation in, Object out.
 */
internal class SaveUserPreferencesFunction(receiver: Any?) : FunctionReferenceImpl(1, receiver, DigitalSignageViewModel::class.java, "saveUserPreferences", "saveUserPreferences(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function1<Continuation<Unit>, Any?>, SuspendFunction {
    override fun invoke(p1: Continuation<Unit>): Any? {
        // Calls the suspend function in its compiled form, passing the caller's continuation
        @Suppress("UNCHECKED_CAST")
        return ((receiver as DigitalSignageViewModel)::saveUserPreferences as Function1<Continuation<Unit>, Any?>).invoke(p1)
    }
}
