/*
 * Lists the four premium features, each bundling an image drawable, a title string resource and a
 * description string resource for display.
 */
package com.telrivan.mimera.ui.premium

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.telrivan.mimera.R
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from dropping or renaming entries, so their serialized names stay stable.
 */
@Serializable
@Keep
enum class PremiumFeatures(
    @DrawableRes val imageId: Int,
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) {
    /**
     * Declaration order sets each entry's ordinal and its position in entries.
     */
    GLASSES_TO_CONTACTS(
        R.drawable.premium_convert_to_contacts,
        R.string.premium_convert_to_contacts_title,
        R.string.premium_convert_to_contacts_description
    ),
    CONVERT_TO_SINGLE_VISION(
        R.drawable.premium_convert_to_single_prescription,
        R.string.premium_convert_single_vision_title,
        R.string.premium_convert_single_vision_description
    ),
    SHARE_PRESCRIPTION(
        R.drawable.share_prescription,
        R.string.share_prescription_title,
        R.string.share_prescription_description
    ),
    /**
     * Reuses the notification icon drawable as its image.
     */
    RENEWAL_REMINDER(
        R.drawable.ic_notifications,
        R.string.premium_renewal_reminder_title,
        R.string.premium_renewal_reminder_description
    )
}
