/*
 * Defines the two home tabs, each pairing a label string resource with an icon drawable.
 */
package com.telrivan.mimera.ui.home

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.telrivan.mimera.R
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from dropping or renaming the entries.
 */
@Serializable
@Keep
enum class HomeScreenTabs(@StringRes val textId: Int, @DrawableRes val iconId: Int) {
    EYEGLASSES(R.string.eyeglasses, R.drawable.ic_glasses),
    CONTACTS(R.string.contact_lenses, R.drawable.ic_contacts)
}
