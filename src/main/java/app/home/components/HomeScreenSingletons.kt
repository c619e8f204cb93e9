package app.home.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.state.FilterUiState
import app.theme.AppColors
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.home.HomeScreenTabs

/**
 * Singleton lambdas for HomeScreen components
 */
object HomeScreenSingletons {
    /**
     * Singleton for a Button label
     */
    val addButtonLabel: @Composable RowScope.() -> Unit = { Text(
        stringResource(R.string.home_add_prescription),
        color = AppColors.ButtonText,
        style = MaterialTheme.typography.labelLarge,
    ) }

    /**
     * Singleton for the add prescription button content: icon, spacer and label
     */
    val addPrescriptionButtonContent:
        @Composable RowScope.() -> Unit =
            {
                Icon(
                    painter = painterResource(R.drawable.ic_add_prescription),
                    contentDescription = "Add Prescription",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "ADD PRESCRIPTION",
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }

    /**
     * Singleton for a text label
     */
    val downLabel: @Composable () -> Unit = { Text(stringResource(R.string.common_down)) }

    /**
     * Singleton for the clear icon without content description
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = null,
        )
    }

    /**
     * Singleton for the search icon without content description
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
        )
    }

    /**
     * Component-level preview for SearchBarWithFilterButton
     */
    val searchBarPreview: @Composable () -> Unit = { SearchBarWithFilterButton(
        filterUiState = FilterUiState(isAdvanced = true),
        onFilterClick = { },
        onSearchQuery = { }
    ) }

    /**
     * Component-level preview for EmptyPrescriptionAddButton
     */
    val emptyAddButtonPreview: @Composable () -> Unit = { EmptyPrescriptionAddButton(
        modifier = Modifier,
        onClick = {}
    ) }

    /**
     * Component-level preview for HomeScreenTopBar
     */
    val topBarPreview: @Composable () -> Unit = { HomeScreenTopBar(
        isPremium = false,
        onGoPremiumClick = {},
        onMenuClick = {}
    ) }

    /**
     * Component-level preview for HomeScreenTabRow
     */
    val tabRowPreview: @Composable () -> Unit = { HomeScreenTabRow(
        selectedTab = HomeScreenTabs.EYEGLASSES,
        onTabSelected = {}
    ) }

}
