/*
 * Builds the app's side navigation drawer: a header with logo and app name, a highlighted premium
 * button, one row per DrawerItem constant, and a login row. Premium and login taps only invoke the
 * callbacks the caller passes in. The DrawerItem rows instead start system activities (share
 * chooser, mail app, store listing) through the private helpers below, each given the Context read
 * inside the drawer sheet. The preview renders the drawer with no-op callbacks.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import app.theme.AppColors
import theme.AppTheme

@Composable
fun MimeRaModalNavigationDrawer(
    navigateToPremiumScreen: () -> Unit,
    navigateToLoginScreen: () -> Unit,
) {
    // Fixed 294dp width and zero corner radius, so the sheet has square edges instead of the
    // default rounded shape.
    ModalDrawerSheet(
        modifier = Modifier
            .width(294.dp),
        drawerShape = RoundedCornerShape(0.dp),
    ) {
        // Read here, in composable scope, because the onClick lambdas below are not composable and
        // cannot read LocalContext themselves; they capture this value instead.
        val context = LocalContext.current

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding is applied inside the 70dp size, so 16dp on each side leaves a 38dp area for
            // the logo; Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.splash_screen_icon),
                contentDescription = "App Logo",
                modifier = Modifier
                    .size(70.dp)
                    .padding(16.dp),
                tint = Color.Unspecified,
            )

            Text(
                text = stringResource(R.string.app_name),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.headlineSmall,
            )
        }

        HorizontalDivider()

        // Container, content and border colours come from the app theme objects rather than
        // Material defaults, so the premium entry stands out from the plain rows below it.
        OutlinedButton(
            onClick = navigateToPremiumScreen,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = AppTheme.colors.premiumContainer,
                contentColor = MaterialTheme.colorScheme.primary,
            ),
            border = BorderStroke(1.dp, AppColors.premiumBorder),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, // Items start from the left
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_premium_diamond),
                    contentDescription = "Premium",
                    modifier = Modifier.size(24.dp),
                    tint = AppTheme.colors.premiumContent
                )

                Text(
                    text = stringResource(R.string.try_premium_free),
                    modifier = Modifier.padding(start = 8.dp),
                    color = AppTheme.colors.premiumContent,
                )
            }
        } // OutlinedButton

        // Rows follow the enum's declaration order, and selected is always false, so no row is
        // ever shown as the current destination.
        enumValues<DrawerItem>().forEach { drawerItem ->
            NavigationDrawerItem(
                label = {
                    Text(text = stringResource(drawerItem.labelRes))
                },
                selected = false,
                onClick = {
                    when (drawerItem) {
                        DrawerItem.SHARE_APP -> shareApp(context)
                        DrawerItem.SEND_FEEDBACK -> sendFeedback(context)
                        DrawerItem.RATE_US -> rateApp(context)
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(id = drawerItem.iconRes),
                        contentDescription = "NavDrawer Item",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            )
        }
        // Added after the enum rows with no icon; unlike them it navigates inside the app through
        // the caller's callback.
        NavigationDrawerItem(
            label = { Text(text = stringResource(R.string.login)) },
            selected = false,
            onClick = navigateToLoginScreen,
        )
    } // ModalDrawerSheet
}

@Preview
@Composable
private fun MimeRaModalNavigationDrawerPreview() {
    MimeRaModalNavigationDrawer(
        navigateToPremiumScreen = {},
        navigateToLoginScreen = {},
    )
}

private fun shareApp(context: Context) {
    // Plain-text send whose only extra is the share template string with the package name filled
    // in.
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_template, context.packageName))
        type = "text/plain"
    }
    // Wrapping in a chooser with a null title makes the system picker appear each time instead of
    // reusing a default share target.
    context.startActivity(Intent.createChooser(shareIntent, null))
}

private fun sendFeedback(context: Context) {
    val emailAddress = "info@support.example"
    val subject = "MimeRa Feedback"
    val body = ""

    // A mailto URI viewed with ACTION_VIEW lets the mail app fill in recipient and subject; the
    // body part is empty.
    val emailIntent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("mailto:$emailAddress?subject=$subject&body=$body")
    }
    // With no mail app installed nothing opens.
    try {
        context.startActivity(emailIntent)
    } catch (e: ActivityNotFoundException) {
    }
}

private fun rateApp(context: Context) {
    // First tries the market: scheme, which only an installed store app handles; if none resolves,
    // the ActivityNotFoundException leads to the web fallback.
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${context.packageName}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // The same listing opened as an https page, which a browser can handle.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            )
        )
    }
}
