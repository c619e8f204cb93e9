/*
 * Renders a single-line outlined text field with a text label. Keyboard options, modifier,
 * trailing icon and visual transformation pass to Material 3 unchanged.
 */
package components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/** A labelled text field of the sign-in form. */
@Composable
fun FormTextField(
    value: String?,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardOptions: KeyboardOptions,
    modifier: Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // A null value shows as an empty field. The field keeps no text of its own, so typed text
    // appears only once the caller feeds the new string back as value.
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = onValueChange,
        label = { Text(label) },
        keyboardOptions = keyboardOptions,
        modifier = modifier,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        singleLine = true,
    )
}
