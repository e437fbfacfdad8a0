/*
 * The Hilt-generated base class sets up the dependency graph that injected activities such as
 * MainActivity use.
 */
package com.zalvador.inzziids

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class DigitalSignageApplication : Hilt_DigitalSignageApplication()
