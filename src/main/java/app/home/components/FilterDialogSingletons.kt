package app.home.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ui.state.FilterUiState
import com.telrivan.mimera.R

/**
 * Singleton lambdas for FilterDialog components
 */
object FilterDialogSingletons {
    /**
     * Singleton for FilterDialog title
     */
    val lambda1: @Composable () -> Unit = { Text(
        text = stringResource(R.string.common_filter)
    ) }

    /**
     * Singleton for the FilterDialog Button label
     */
    val lambda2: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_clear)) }

    /**
     * Singleton for the FilterDialog OutlinedButton label
     */
    val lambda3: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_apply)) }

    /**
     * Component-level preview for FilterDialog
     * Tests with Distance and Reading filters selected
     */
    val lambda4: @Composable () -> Unit = { FilterDialogContent(
        filterUiState = FilterUiState(lensList = setOf("Distance", "Reading")),
        lenses = listOf("Distance", "Reading", "Computer", "Bifocal", "Trifocal", "Progressive"),
        onApplyClick = { _, _ -> },
        onResetClick = {},
        onCancelClick = {}
    ) }

}
