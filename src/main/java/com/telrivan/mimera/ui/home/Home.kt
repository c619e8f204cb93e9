/*
 * Serializable state recording which home screen tab is selected.
 */
package com.telrivan.mimera.ui.home

import kotlinx.serialization.Serializable

@Serializable
data class HomeState(
    val selectedTab: HomeScreenTabs
)
