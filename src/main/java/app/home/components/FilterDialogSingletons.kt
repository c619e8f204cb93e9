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
    val title: @Composable () -> Unit = { Text(
        text = stringResource(R.string.common_filter)
    ) }

    /**
     * Singleton for the FilterDialog Button label
     */
    val clearLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_clear)) }

    /**
     * Singleton for the FilterDialog OutlinedButton label
     */
    val applyLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_apply)) }

    /**
     * Component-level preview for FilterDialog
     * Tests with Distance and Reading filters selected
     */
    val preview: @Composable () -> Unit = { FilterDialogContent(
        filterUiState = FilterUiState(lensList = setOf("Distance", "Reading")),
        lenses = listOf("Distance", "Reading", "Computer", "Bifocal", "Trifocal", "Progressive"),
        onApplyClick = { _, _ -> },
        onResetClick = {},
        onCancelClick = {}
    ) }

}
