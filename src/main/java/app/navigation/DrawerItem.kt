/*
 * Each constant pairs a label string with an icon drawable, and the resource annotations let lint
 * flag a wrong resource kind passed in.
 */
package app.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telrivan.mimera.R

/** The drawer's entries, in the order they are listed. */
enum class DrawerItem(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    SHARE_APP(R.string.drawer_share_app, R.drawable.ic_share),
    SEND_FEEDBACK(R.string.drawer_send_feedback, R.drawable.ic_feedback),
    RATE_US(R.string.drawer_rate_us, R.drawable.ic_rate),
}
