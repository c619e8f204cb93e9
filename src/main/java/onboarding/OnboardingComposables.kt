/*
 * Holds reusable composable content as values rather than functions: two RowScope lambdas that
 * fill a row-shaped content slot, and a private sample that renders OnboardingScreenContent with
 * fixed error text and a no-op event handler. Because they are vals on an object, each lambda is
 * created once and the same instance is shared by every caller.
 */
package onboarding

import com.telrivan.mimera.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object OnboardingComposables {

    /**
     * Bold sign-in label for a row slot.
     */
    val signInLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.signin),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Wraps its content in its own padded Row so the icon and message are centred vertically
     * against each other, whatever alignment the outer RowScope uses.
     */
    val notLoggedInLambda: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so accessibility services announce only the
            // message text beside it.
            Image(
                painter = painterResource(R.drawable.onboarding_button_icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // An 8dp gap separates the 24dp icon from the message.
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.not_logged_in_message))
        }
    }

    // Sample content showing the screen with error messages
    private val previewLambda: @Composable () -> Unit = {
        val ignoredOnEvent = remember {
            { _: OnboardingEvent -> }
        }
        OnboardingScreenContent(
            onboardingState = OnboardingState(
                emailError = "Invalid email",
                otherError = "Something went wrong"
            ),
            onEvent = ignoredOnEvent
        )
    }

}
