/*
 * Home screen pieces built with Compose: an empty-state add button, a tab row over HomeScreenTabs,
 * a top bar that switches on premium status, and a search field with a filter button. Each takes
 * its state from the caller (selected tab, premium flag, filter state) and reports user actions
 * back through lambdas, so the caller must feed new state in for the UI to change. The only state
 * held here is the search text, which stays inside SearchBarWithFilterButton. The functions share
 * no state and can be called in any order.
 */
package app.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import prescription.components.MimeRaAppBar
import ui.state.FilterUiState
import app.theme.AppColors
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.home.HomeScreenTabs

/**
 * Centers an illustration above an Add button inside a column placed by the caller's modifier; a
 * click is passed straight to onClick.
 */
@Composable
fun EmptyPrescriptionAddButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Color.Unspecified turns off tinting, so the drawable keeps its own colors instead of
        // taking the content color.
        Icon(
            painter = painterResource(id = R.drawable.prescription),
            contentDescription = "Empty Prescription",
            modifier = Modifier.size(100.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The horizontal padding sits inside the fixed 36dp height, so it widens the button's
        // touch area on both sides rather than adding space outside it.
        Button(
            modifier = Modifier
                .height(36.dp)
                .padding(horizontal = 16.dp),
            onClick = {
                onClick.invoke()
            },
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
            content = {
                Text(text = "Add")
            }
        )
    }
}

/**
 * Builds one tab per HomeScreenTabs entry, in declaration order. The selection is derived entirely
 * from selectedTab, and a click only reports the tapped entry through onTabSelected, so the
 * highlight moves only after the caller passes the new tab back in.
 */
@Composable
fun HomeScreenTabRow(
    selectedTab: HomeScreenTabs,
    onTabSelected: (HomeScreenTabs) -> Unit
) {
    val tabs = HomeScreenTabs.entries
    // entries lists every constant in declaration order, so this is the enum position of
    // selectedTab; for example, the second declared tab gives index 1. Because selectedTab is
    // itself an entry, it is always found.
    val selectedIndex = tabs.indexOf(selectedTab)
    // The indicator works out the same index again and uses it to pick that tab's slot from
    // tabPositions, which has one position per tab. It then draws an onSurface underline offset to
    // that slot.
    TabRow(
        selectedTabIndex = selectedIndex,
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[tabs.indexOf(selectedTab)]),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    ) {
        tabs.forEach {
            // Enum constants are singletons, so this equality picks out exactly one tab as
            // selected.
            val selected = selectedTab == it
            // Selected and unselected tabs use the same onSurface color, and unselected ones are
            // dimmed to 40% alpha; the tab's enum name serves as the icon's content description.
            Tab(
                selected = selected,
                onClick = { onTabSelected(it) },
                text = {
                    Text(
                        stringResource(id = it.textId)
                    )
                },
                icon = {
                    Icon(
                        painter = painterResource(id = it.iconId),
                        contentDescription = it.name
                    )
                },
                selectedContentColor = MaterialTheme.colorScheme.onSurface,
                unselectedContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
            )
        }
    }
}

/**
 * Top bar whose title row shows the app name on the left and, on the right, either a premium badge
 * or a Go Premium button, chosen by isPremium.
 */
@Composable
fun HomeScreenTopBar(
    isPremium: Boolean,
    onGoPremiumClick: () -> Unit,
    onMenuClick: () -> Unit
) {
    // The menu drawable is the navigation icon, and tapping it calls onMenuClick.
    MimeRaAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Text(
                        stringResource(id = R.string.app_name),
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    if (isPremium) {
                        // When isPremium is true, only the badge icon and the label are shown,
                        // both in AppColors.premium, and nothing in the bar calls
                        // onGoPremiumClick.
                        Icon(
                            painter = painterResource(id = R.drawable.premium),
                            contentDescription = "Premium Version",
                            tint = AppColors.premium
                        )
                        Text(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            text = stringResource(id = R.string.premium_version),
                            color = AppColors.premium,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    } else {
                        // Shown only when isPremium is false; it uses the premium color as its
                        // background and calls onGoPremiumClick on tap.
                        Button(
                            onClick = {
                                onGoPremiumClick.invoke()
                            },
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppColors.premium,
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            ),
                            content = {
                                Text(
                                    text = "Go Premium"
                                )
                            }
                        )
                    }
                })
        },
        navigationIconId = R.drawable.menu,
        onNavigationClick = { onMenuClick.invoke() }
    )
}

/**
 * The opt-in is needed because SearchBarDefaults.InputField is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBarWithFilterButton(
    filterUiState: FilterUiState,
    onFilterClick: () -> Unit,
    onSearchQuery: (String) -> Unit,
) {
    // The text lives in remember, so it survives recomposition but not removal from composition or
    // a configuration change. Callers cannot seed or reset it; they only receive values through
    // onSearchQuery.
    var searchQuery by remember { mutableStateOf("") }
    // The input field takes all width left after padding through weight(1f), and the trailing
    // icons sit inside the field rather than beside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Typing only updates the field; the query is reported on the search action or when cleared
        SearchBarDefaults.InputField(
            query = searchQuery,
            onQueryChange = {
                searchQuery = it
            },
            onSearch = {
                onSearchQuery.invoke(it)
            },
            expanded = false,
            onExpandedChange = {},
            modifier = Modifier
                .weight(1f)
                .background(
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    shape = RoundedCornerShape(50.dp)
                ),
            placeholder = {
                Text(text = "Search")
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null
                )
            },
            trailingIcon = {
                Row {
                    // The clear button exists only while there is text, so an empty field shows
                    // just the filter button.
                    if (searchQuery.isNotEmpty()) {
                        // The query is cleared before the callback runs, so the caller always gets
                        // "" and the results reset without a search action. Swapping the two steps
                        // would report the old text instead.
                        IconButton(onClick = {
                            searchQuery = ""
                            onSearchQuery.invoke(searchQuery)
                        }) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null
                            )
                        }
                    }
                    // The tap is only forwarded; any change to filterUiState has to come back from
                    // the caller.
                    IconButton(onClick = { onFilterClick.invoke() }) {
                        Box {
                            Icon(
                                imageVector = Icons.Filled.FilterList,
                                contentDescription = "Filter Applied Icon",
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            // When isAdvanced is true, a 12dp error-colored dot is drawn over the
                            // top-end corner of the filter icon and moved 4dp right. This marks
                            // that advanced filtering is on even while the filter panel is closed.
                            if (filterUiState.isAdvanced) {
                                Icon(
                                    imageVector = Icons.Default.Circle,
                                    contentDescription = "Filter Applied Icon",
                                    modifier = Modifier
                                        .size(12.dp)
                                        .offset(x = 4.dp)
                                        .align(Alignment.TopEnd),
                                    tint = MaterialTheme.colorScheme.error
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
