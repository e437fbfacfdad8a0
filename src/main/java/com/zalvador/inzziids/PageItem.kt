/*
 * Draws one page's settings row and keeps no state of its own: a confirmed time goes to
 * onStartTimeSet and a switch flip to onPageDisable, both with pageId, and the row changes only
 * when the caller passes new values.
 */
package com.zalvador.inzziids

import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * One page of the settings list: its title, its daily start time and whether it is disabled.
 */
@Composable
fun PageItem(
    title: String,
    pageId: String,
    hour: Int,
    minute: Int,
    onStartTimeSet: (String, Int, Int) -> Unit,
    disabled: Boolean,
    onPageDisable: (String, Boolean) -> Unit,
) {
    // The platform TimePickerDialog needs an Android context.
    val context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the title all the width the other items leave.
        Text(text = title, modifier = Modifier.weight(1f))
        // Opens a 24-hour picker preset to the shown time. Its listener runs only when a time is
        // confirmed, not on cancel.
        TextButton(onClick = {
            TimePickerDialog(context, { _, h, m -> onStartTimeSet(pageId, h, m) }, hour, minute, true).show()
        }) {
            // Hour 8 and minute 5 show as 08:05.
            Text("%02d:%02d".format(hour, minute))
        }
        Text(text = "Disabled", modifier = Modifier.padding(horizontal = 8.dp))
        // Checked means the page is disabled.
        Switch(checked = disabled, onCheckedChange = { onPageDisable(pageId, it) })
    }
}
