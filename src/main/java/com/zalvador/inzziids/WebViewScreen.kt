/*
 * One WebView, made once by the factory and reused, with script enabled and a client that writes
 * the page's fitted scale into a remembered state.
 */
package com.zalvador.inzziids

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows the signage page at url, fitted by WebViewScaleClient, and loads it again when url changes.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(url: String, screenHPadding: Int, screenVPadding: Int) {
    // Starts at 100 and is written by the client; AppTest sees 50 and 200 for two page sizes.
    val scale = remember { mutableIntStateOf(100) }
    // Each padding is taken off both sides: with a resolution of 300×200 and paddings of 10 and 5,
    // AppTest measures the WebView at 280×190.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = WebViewScaleClient(this, scale)
            }
        },
        modifier = Modifier.fillMaxSize().padding(horizontal = screenHPadding.dp, vertical = screenVPadding.dp),
        update = { it.loadUrl(url) },
    )
}
