/*
 * Shows a Material 3 date picker in a dialog and reports the chosen day as a java.util.Date. The
 * caller owns the DatePickerState and the close callback. Confirming converts the picker's millis
 * with toLocalMillis, logs the result, passes it to onDateSet and then closes. Cancelling or
 * dismissing only closes.
 */
package prescription.components

import com.telrivan.mimera.R
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import logging.AppLogger
import java.util.Date
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateSelector(
    datePickerState: DatePickerState,
    close: () -> Unit,
    onDateSet: (Date) -> Unit
) {
    val modalKey = remember {
        SnackbarHostState()
    }
    val coroutineScope = rememberCoroutineScope()
    SnackbarHost(modalKey, Modifier)
    // derivedStateOf reads selectedDateMillis, so the OK button's enabled flag updates when a day
    // is picked and stays off until then.
    val hasSelectedDate = remember {
        derivedStateOf {
            hasSelectedDate(datePickerState = datePickerState)
        }
    }
    DatePickerDialog(
        onDismissRequest = {
            close()
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val millis = datePickerState.selectedDateMillis

                    millis?.let {
                        // Example: a picked day arrives as 00:00 UTC. In UTC+2 the offset is
                        // 7,200,000 ms, giving 22:00 UTC the day before, which is local midnight
                        // on the picked day.
                        val utcTimeMillis = toLocalMillis(it)
                        val selectedDate = Date(utcTimeMillis)
                        AppLogger.log("Picker date: $selectedDate")
                        // onDateSet runs before close, while the dialog is still open. A null
                        // selection skips it but still closes.
                        onDateSet(selectedDate)
                    }
                    close()
                },
                enabled = hasSelectedDate.value
            ) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = close) {
                Text(text = stringResource(android.R.string.cancel))
            }
        }
    ) {
        DatePicker(state = datePickerState)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hasSelectedDate(datePickerState: DatePickerState): Boolean {
    return datePickerState.selectedDateMillis != null
}

// Shifts a UTC timestamp by the default time zone's offset at that instant.
fun toLocalMillis(millis: Long): Long {
    // West of UTC the offset is negative, so subtracting it moves the instant later.
    val offset = TimeZone.getDefault().getOffset(millis)

    return millis.minus(offset)
}
