/*
 * Compose pieces for the first entry screen: a renewal-reminder checkbox that may request the
 * notification permission and then shows a date field, a snackbar helper that can open this app's
 * settings page, lens type chips, a shared outlined text field that can open a date picker, and a
 * top bar and bottom button. renewalReminder never changes the prescription itself. It copies the
 * concrete prescription type with the new flag or date and hands the copy to updateState, and the
 * caller's new prescription then drives the checkbox and date field on the next recomposition. The
 * date field is commonOutlinedTextField in date mode. A tap there opens DateSelector, and the
 * chosen date is formatted as text and passed upward through the same onValueChange used for
 * typing.
 */
package prescription.components

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.contacts.prescription.ContactsPrescription
import app.contacts.prescription.EyeglassesPrescription
import app.contacts.prescription.PrescriptionInfo
import billing.runOrNavigate
import com.telrivan.mimera.R
import logging.AppLogger
import theme.AppTheme

/**
 * ☑ Renewal Reminder
 * - Asks notification permission when the reminder is switched on and notifications are off (Android 13+)
 * - Shows the renewal date field while the reminder is selected
 */
@Composable
fun renewalReminder(
    isPremium: Boolean,
    prescription: PrescriptionInfo,
    navigateToPremiumScreen: () -> Unit,
    updateState: (PrescriptionInfo) -> Unit,
    showSettingSnackbar: () -> Unit,
) {
    // Taken from the stored flag only on first composition; later changes to prescription do not
    // reset it.
    var datePickerOpenState by remember { mutableStateOf(prescription.renewalReminderSelected) }

    // The context is needed to look up the notification service.
    val context = LocalContext.current
    // Read on every recomposition, so a change made in system settings shows up the next time this
    // recomposes.
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // This is checked when the box is ticked to decide whether a permission prompt is needed at
    // all.
    val isNotificationEnable = notificationManager.areNotificationsEnabled()
    // On grant the reminder is switched on here rather than in the checkbox handler. On denial the
    // stored flag is left unchanged and the settings snackbar is shown instead.
    val notificationPermissionRequest =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                datePickerOpenState = true
                // copy exists only on the concrete types, so each subtype is copied separately; a
                // subtype not listed here gets no update.
                when (prescription) {
                    is EyeglassesPrescription -> {
                        updateState(
                            prescription.copy(
                                renewalReminderSelected = true,
                            ),
                        )
                    }

                    is ContactsPrescription -> {
                        updateState(
                            prescription.copy(
                                renewalReminderSelected = true,
                            ),
                        )
                    }
                }
            } else {
                datePickerOpenState = false
                showSettingSnackbar()
                AppLogger.debug("debug alex Notification permission denied")
            }
        }

    // The section is the checkbox row, then the date field only while the reminder is on, then a
    // closing divider.
    Column {
        Row(
            modifier =
                Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The box shows the stored flag, so it only changes once updateState feeds a new
            // prescription back.
            Checkbox(
                checked = prescription.renewalReminderSelected,
                onCheckedChange = { checked ->
                    runOrNavigate(isPremium, navigateToPremiumScreen) {
                        // Request permission only for Android 13+
                        if (checked && !isNotificationEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The state update waits for the launcher callback above.
                            notificationPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            // Reached when unticking, or when ticking while notifications are
                            // already enabled or below Android 13. For example, ticking on Android
                            // 12 stores true at once, with no prompt.
                            datePickerOpenState = checked
                            when (prescription) {
                                is EyeglassesPrescription -> {
                                    updateState(
                                        prescription.copy(
                                            renewalReminderSelected = checked,
                                        ),
                                    )
                                }

                                is ContactsPrescription -> {
                                    updateState(
                                        prescription.copy(
                                            renewalReminderSelected = checked,
                                        ),
                                    )
                                }
                            }
                        }
                    }
                },
            )
            Text(
                text = stringResource(R.string.renewal_reminder_date),
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The lock marks the reminder as a premium feature for non-premium users.
            if (!isPremium) {
                // The small spacer separates the label from the lock icon, and is shown only
                // together with the icon.
                Spacer(modifier = Modifier.padding(horizontal = 2.dp))
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = "lock",
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
        Spacer(modifier = Modifier.padding(horizontal = 16.dp))
        // Unticking hides the field but keeps renewalReminderDate, because only
        // renewalReminderSelected is copied.
        if (prescription.renewalReminderSelected) {
            // Vertical spacing above and below the date field appears only while the field itself
            // is shown.
            Spacer(modifier = Modifier.padding(vertical = 8.dp))
            // A missing date shows as an empty field.
            val date = prescription.renewalReminderDate ?: ""
            // Read-only, so the date can only come from the picker.
            commonOutlinedTextField(
                isRequired = false,
                value = date,
                onValueChange = {
                    when (prescription) {
                        is EyeglassesPrescription -> {
                            // The picked text is stored as-is, so renewalReminderDate holds the
                            // display string produced by commonOutlinedTextField, not a parsed
                            // date.
                            updateState(prescription.copy(renewalReminderDate = it))
                        }

                        is ContactsPrescription -> {
                            updateState(prescription.copy(renewalReminderDate = it))
                        }
                    }
                },
                label = stringResource(R.string.renewal_reminder_date),
                showDateIcon = true,
                readOnly = true,
            )
            Spacer(modifier = Modifier.padding(vertical = 16.dp))
        }
        // The divider closes the section whether or not the date field is visible.
        HorizontalDivider()
    }
}

/**
 * Suspends until the snackbar is dismissed or its action is tapped. Settings opens only on the
 * action.
 */
suspend fun requestNotificationSettings(
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // The intent is built up front but started only if the snackbar action is tapped.
    val intent =
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Builds a "package:<name>" URI so the details page is this app's own.
            data = Uri.fromParts("package", context.packageName, null)
        }
    // showSnackbar suspends until the snackbar ends, and its result tells whether the action
    // button caused the end.
    val result =
        snackbarHostState.showSnackbar(
            message = "Notification permission required for reminders.",
            actionLabel = "Settings",
            duration = SnackbarDuration.Long,
        )

    when (result) {
        SnackbarResult.ActionPerformed -> {
            // Opens the system details page for this package, where the user can turn
            // notifications on by hand.
            context.startActivity(intent)
        }

        SnackbarResult.Dismissed -> {
            // User swiped or ignored the snackbar → you can log or handle here
        }
    }
}

/**
 * ✅ Lens Type Selector
 * This component allows the user to select a lens type
 * and reports the selected value through `onLensTypeSelected`.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun selectLensesType(
    selectedLensType: String,
    onLensTypeSelected: (String) -> Unit,
    lensTypeList: List<String>,
) {
    // Keyed on selectedLensType, so a new value from the caller resets the local choice. A click
    // highlights at once, without waiting for the caller.
    var currentLensType by remember(selectedLensType) { mutableStateOf(selectedLensType) }
    // The header row comes first, then the wrapping chip row below it.
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.lens_type),
                modifier = Modifier.padding(start = 16.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.padding(horizontal = 2.dp))
            // A 6dp red star aligned to the top of the row marks the lens type as required, the
            // same marker commonOutlinedTextField uses for isRequired.
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = "star",
                modifier = Modifier.size(6.dp).align(Alignment.Top),
                tint = Color.Red,
            )
        }
        // Chips wrap onto new lines when the list is wider than the screen, with 6dp between
        // neighbours.
        FlowRow(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Define lens type chips
            lensTypeList.map { lensType ->
                FilterChip(
                    selected = lensType == currentLensType,
                    onClick = {
                        currentLensType = lensType
                        onLensTypeSelected(lensType)
                    },
                    label = { Text(lensType) },
                    colors =
                        FilterChipDefaults.filterChipColors(
                            selectedContainerColor = AppTheme.colors.chipSelectedContainer,
                            selectedLabelColor = AppTheme.colors.chipSelectedLabel,
                        ),
                )
            }
        }
    }
}

/**
 * A padded, full-width outlined field. In date mode a tap opens a date picker, and the picked date
 * replaces the text. Both typed and picked values reach the caller through onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun commonOutlinedTextField(
    isRequired: Boolean = false,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    showDateIcon: Boolean = false,
    readOnly: Boolean = false,
) {
    // This flag alone decides whether DateSelector is composed below.
    var isDatePickerOpen by remember { mutableStateOf(false) }
    // The state is remembered outside the open branch, so it lives as long as the field and is
    // kept between openings of the picker.
    val datePickerState = rememberDatePickerState()
    // Keyed on value: a new value from the caller replaces whatever was typed locally.
    var textValue by remember(value) { mutableStateOf(value) }
    // The same modifier applies in both modes: 16dp side padding and full width.
    val modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
    // A tap on a date field opens the date picker
    val interactionSource =
        if (showDateIcon) {
            // remember and LaunchedEffect sit inside this branch, so showDateIcon must not change
            // for the same call site. Only Release opens the picker, so a press that is cancelled
            // does not.
            val source = remember { MutableInteractionSource() }
            LaunchedEffect(source) {
                source.interactions.collect { interaction ->
                    if (interaction is PressInteraction.Release) {
                        // A read-only field still reports presses through its interaction source,
                        // which is why taps are caught here.
                        isDatePickerOpen = true
                    }
                }
            }
            source
        } else {
            null
        }
    // When interactionSource is null, as in plain text mode, the field creates its own source.
    OutlinedTextField(
        value = textValue,
        onValueChange = {
            textValue = it
            onValueChange(it)
        },
        modifier = modifier,
        readOnly = readOnly,
        label = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(label)
                // A required field gets the small red star at the top of its label, matching the
                // lens type header.
                if (isRequired) {
                    Icon(
                        imageVector = Icons.Default.Star,
                        contentDescription = "star",
                        modifier = Modifier.size(6.dp).align(Alignment.Top),
                        tint = Color.Red,
                    )
                }
            }
        },
        trailingIcon = {
            if (showDateIcon) {
                // The calendar icon is decorative; opening the picker goes through the interaction
                // source, not through this icon.
                Icon(painter = painterResource(id = R.drawable.ic_calendar), contentDescription = "date")
            }
        },
        interactionSource = interactionSource,
    )

    // Each path out of the picker sets isDatePickerOpen to false, which removes DateSelector from
    // composition.
    if (isDatePickerOpen) {
        // Pattern gives abbreviated month, two-digit day and four-digit year. The month name
        // follows the device locale, so the stored text differs between locales.
        val onDateSelected: (java.util.Date) -> Unit = { date ->
            val formattedDate =
                java.text.SimpleDateFormat(
                    "MMM dd, yyyy",
                    java.util.Locale.getDefault(),
                ).format(date)
            textValue = formattedDate
            onValueChange(formattedDate)
            isDatePickerOpen = false
        }

        // Closes the picker without touching the value.
        val dismiss = { isDatePickerOpen = false }
        // DateSelector receives the shared state together with the close and select callbacks
        // defined above.
        DateSelector(
            datePickerState,
            dismiss,
            onDateSelected,
        )
    }
}

/**
 * Shows a surface-coloured bar with a back button and, outside edit mode, the entry title.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun entryScreenTopBar(
    isEdit: Boolean = false,
    onBackClick: () -> Unit,
) {
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title stays blank when editing.
                Text(
                    text = if (isEdit) "" else stringResource(R.string.entry_title),
                    fontWeight = FontWeight.SemiBold,
                )
                // The fixed 76dp spacer after the title takes up part of the row's width.
                Spacer(modifier = Modifier.padding(horizontal = 76.dp))
            }
        },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                )
            }
        },
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
            ),
    )
}

/**
 * label is a string resource id, resolved and upper-cased with the default locale.
 */
@Composable
fun entryBottomBar(
    label: Int,
    onClick: () -> Unit,
) {
    // A full-width, square-cornered button. navigationBarsPadding lifts it above the system
    // navigation bar.
    Button(
        onClick = { onClick() },
        modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
        shape = RectangleShape,
    ) {
        Text(
            stringResource(label).uppercase(),
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
