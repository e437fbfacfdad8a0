/*
 * When a page finishes loading, asks the page for its viewport size and compares it with the
 * display size in pixels. It then sets the WebView's initial scale, in percent, to the smaller of
 * the width and height ratios, so the page fits both ways. The chosen scale is also stored in the
 * shared state. Any failure while reading or using the result is ignored and leaves the scale as
 * it was.
 */
package com.zalvador.inzziids

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import org.json.JSONObject

class WebViewScaleClient(
    private val webView: WebView,
    private val myScale: MutableIntState,
) : WebViewClient() {
    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            "(function() { return { width: document.documentElement.clientWidth, height: document.documentElement.clientHeight }; })();",
        ) { result ->
            try {
                val resultJson = JSONObject(result)
                val pageWidth = resultJson.getInt("width")
                val pageHeight = resultJson.getInt("height")

                val screenWidth = webView.resources.displayMetrics.widthPixels.toFloat()
                val screenHeight = webView.resources.displayMetrics.heightPixels.toFloat()

                val newWidthScale =
                    when {
                        // Both branches compute the same ratio. For example, a 960-pixel page on a
                        // 1920-pixel screen gives 200, and a 2400-pixel page gives 80.
                        pageWidth.toFloat() < screenWidth -> ((screenWidth / pageWidth) * 100).toInt()
                        pageWidth.toFloat() > screenWidth -> ((screenWidth / pageWidth) * 100).toInt()
                        else -> 100
                    }

                val newHeightScale =
                    when {
                        pageHeight.toFloat() < screenHeight -> ((screenHeight / pageHeight) * 100).toInt()
                        pageHeight.toFloat() > screenHeight -> ((screenHeight / pageHeight) * 100).toInt()
                        else -> 100
                    }

                // Picking the smaller percentage keeps the whole page visible: with 200 for the
                // width and 150 for the height, 150 is used.
                if (newHeightScale < newWidthScale) {
                    view.setPadding(0, 0, 0, 0)
                    view.setInitialScale(newHeightScale)
                    myScale.intValue = newHeightScale
                } else {
                    view.setPadding(0, 0, 0, 0)
                    view.setInitialScale(newWidthScale)
                    myScale.intValue = newWidthScale
                }
            } catch (_: Exception) {
            }
        }
    }
}
