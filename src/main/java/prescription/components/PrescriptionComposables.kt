/*
 * Keeps composable lambdas as values so callers can pass them straight into slot parameters, such
 * as button content that expects a RowScope receiver. The public values render localized strings,
 * uppercased for button labels and tinted with the theme's primary colour. The private values call
 * other components with fixed arguments, using empty lambdas where callbacks are expected. Nothing
 * is shared between them, and each reads resources and theme only when it is composed.
 */
package prescription.components

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas used by the prescription detail components.
 */
internal object PrescriptionComposables {

    /**
     * The inferred type has no receiver, so this fits plain () -> Unit slots such as a title.
     */
    val prescriptionsTitleComposable = @Composable {
        Text(text = stringResource(id = R.string.prescriptions))
    }

    /**
     * The RowScope receiver makes this fit Material3 button content slots; uppercase() is
     * locale-invariant in Kotlin, so "login" always becomes "LOGIN".
     */
    val loginButtonComposable: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.login).uppercase())
    }

    /**
     * Content of the add text button: an add icon followed by an uppercase label.
     */
    val addTextButtonComposable: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Add",
                modifier = Modifier.size(ButtonDefaults.IconSize),
                tint = MaterialTheme.colorScheme.primary
            )
            // ButtonDefaults spacing and icon size keep the gap and icon matching standard
            // Material icon buttons.
            Spacer(Modifier.size(ButtonDefaults.IconSpacing))
            Text(
                text = stringResource(id = R.string.add).uppercase(),
                color = MaterialTheme.colorScheme.primary
            )
        }
    }


    private val addNotesComposable: @Composable () -> Unit = {
        addNotesContent({ }, { })
    }

    /**
     * The string array resource is turned into a List before it is passed to the dialog.
     */
    private val addRecommendationComposable: @Composable () -> Unit = {
        addRecommendationDialog(
            stringArrayResource(id = R.array.recommendations).toList(),
            { }, { })
    }

    /**
     * The title and flag are fixed literals, and all four callbacks do nothing.
     */
    private val topBarComposable: @Composable () -> Unit = {
        PrescriptionDetailsTopBar(
            true, "Prescription 18",
            { }, { }, { }, { }
        )
    }

    private val sectionLabelComposable: @Composable () -> Unit = {
        sectionLabel("Section Label")
    }

}
