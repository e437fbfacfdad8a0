/*
 * Activity that Hilt injects. Once created, it asks for the stored settings and then composes the
 * whole UI from MainActivityContent inside a Material theme.
 */
package com.zalvador.inzziids

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelLazy
import com.zalvador.inzziids.presentation.DigitalSignageViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Created on first access in the activity's ViewModelStore, so a configuration change keeps
     * the same instance; RestartTest shows that a new launch gets a new one.
     */
    val viewModel: DigitalSignageViewModel by ViewModelLazy(
        DigitalSignageViewModel::class,
        DefaultViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        DefaultViewModelCreationExtrasProvider(null, this),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes before setContent, so the stored settings are asked for before the first
        // composition.
        viewModel.getUserPreferencesFromDataStoreSync()
        setContent {
            MaterialTheme {
                MainActivityContent(this@MainActivity).invoke(currentComposer, 0)
            }
        }
    }
}
