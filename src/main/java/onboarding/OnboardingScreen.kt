/*
 * Renders a combined sign-in and sign-up form and forwards every user action to a view model as
 * OnboardingEvent values. OnboardingScreen reads the view model's current user and either shows
 * the form or navigates home. OnboardingScreenContent takes all form data (email, password and
 * their errors) from OnboardingState and reports edits and submission through onEvent. It keeps
 * two purely visual flags of its own: which mode is shown, and whether the password is unmasked.
 * The mode flag is passed along with Submit, so the view model learns whether to log in or sign up
 * only at submit time.
 */
package onboarding

import com.telrivan.mimera.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import components.FormTextField

/**
 * The view model comes from Hilt by default, and navigation is left to the caller. LaunchedEffect
 * is keyed on currentUser, so recomposing with the same user does not run navigateToHome again,
 * while a different non-null user restarts the effect.
 */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel = hiltViewModel(), navigateToHome: () -> Unit) {
    // Reading through the by delegate means the branch below is re-evaluated with the latest user
    // on every recomposition.
    val currentUser by viewModel.currentUser
    // Null means no one is signed in, so the form is shown. Otherwise navigateToHome is called
    // once for each user that appears.
    if (currentUser == null) {
        // Continue with composable
        OnboardingScreenContent(
            onboardingState = viewModel.state,
            onEvent = viewModel::onEvent
        )

    } else {
        // Navigate to home.
        LaunchedEffect(currentUser) { navigateToHome() }
    }
}

/**
 * Takes plain state and an event callback instead of the view model, so it can be driven by any
 * OnboardingState and lambda.
 */
@Composable
fun OnboardingScreenContent(
    onboardingState: OnboardingState,
    onEvent: (OnboardingEvent) -> Unit
) {
    // True starts in login mode. This flag picks the heading, the submit label, the toggle row's
    // text and whether the forgot-password link appears. Because remember is used rather than
    // rememberSaveable, it resets to login after a configuration change. Switching modes leaves
    // email and password untouched, since they live in OnboardingState.
    var isLoginVisible by remember { mutableStateOf(true) }
    // Starts masked. It controls both the trailing icon and the field's visual transformation.
    var isPasswordVisible by remember { mutableStateOf(false) }
    Surface(modifier = Modifier) {
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val image = painterResource(id = R.drawable.app_logo)

            // Display the image
            Image(
                painter = image,
                contentDescription = null, // Provide a content description if needed
                modifier = Modifier.height(100.dp) // Adjust size as needed
            )
            // For example, in login mode this shows login_heading, and after toggling it shows
            // join_clubtrack_heading.
            Text(
                text = stringResource(if(isLoginVisible) R.string.login_heading else R.string.join_clubtrack_heading),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier
                    .padding(top = 50.dp)
            )

            // The banner is drawn only when otherError is non-null. It has an error-colored 1dp
            // border and the same color at 20% alpha as its fill, both clipped to 8dp rounded
            // corners.
            onboardingState.otherError?.let { otherError ->
                Box(modifier = Modifier
                    .padding(vertical = 16.dp)
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.error,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(MaterialTheme.colorScheme.error.copy(alpha = .2f), RoundedCornerShape(8.dp))
                    .fillMaxWidth()) {
                    Text(
                        text = otherError,
                        modifier = Modifier.padding(16.dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontWeight = FontWeight.Medium)
                    )
                }

            }

            Spacer(modifier = Modifier.height(16.dp))
            // This is a controlled field. Each keystroke sends EmailChanged, and the text shown is
            // onboardingState.email, so typed characters appear only once the view model writes
            // them back into state.
            FormTextField(
                onValueChange = {
                        onEvent(OnboardingEvent.EmailChanged(it))
                    },
                label = stringResource(R.string.email_label),
                value = onboardingState.email,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier
                    .fillMaxWidth()
            )
            // Field-level error text sits directly under the email field and takes up no space
            // when emailError is null.
            onboardingState.emailError?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }
            Spacer(modifier = Modifier.height(16.dp))
            // Like the email field, it is controlled through PasswordChanged. When
            // isPasswordVisible is false, PasswordVisualTransformation masks the characters on
            // screen without changing the value sent in events.
            FormTextField(
                onValueChange = {
                    onEvent(OnboardingEvent.PasswordChanged(it))
                },
                label = stringResource(R.string.password_label),
                value = onboardingState.password,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = {
                    IconButton(onClick = {isPasswordVisible = !isPasswordVisible}) {
                        // The icon shows the action a tap will perform: while the password is
                        // visible it shows VisibilityOff (tap to hide), otherwise Visibility (tap
                        // to show).
                        val painter = if (isPasswordVisible) {
                            Icons.Filled.VisibilityOff
                        } else {
                            Icons.Filled.Visibility
                        }
                        val description = if (isPasswordVisible) "Hide password" else "Show password"
                        Icon(imageVector = painter, contentDescription = description)
                    }
                },
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                modifier = Modifier
                    .fillMaxWidth(),
            )
            onboardingState.passwordError?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }

            // Only shown in login mode. In sign-up mode it is removed entirely rather than hidden,
            // so the submit button moves up.
            if(isLoginVisible) {
                TextButton(onClick = { }, modifier = Modifier
                    .align(Alignment.End)) {
                    Text(text = stringResource(R.string.forgot_password_link))
                }
            }

            // Submit(true) requests a login and Submit(false) requests a sign-up, matching
            // whichever mode is on screen when the button is tapped.
            Button(
                onClick = { onEvent(OnboardingEvent.Submit(isLoginVisible)) },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
            ) {
                Text(text = stringResource(if(isLoginVisible) R.string.login_button else R.string.sign_up_button))
            }

            // The prompt and the button text always describe the opposite mode. Tapping flips
            // isLoginVisible, which recomposes the heading, the forgot link, the submit label and
            // this row together.
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(if(isLoginVisible) R.string.not_a_member_link else R.string.already_a_member))
                TextButton(onClick = { isLoginVisible = !isLoginVisible }) {
                    Text(
                        text = stringResource(if(isLoginVisible) R.string.sign_up_button else R.string.login_button),
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Giving both dividers weight(1f) splits the width left after the OR text equally,
                // which keeps the text centred.
                Divider(modifier = Modifier.weight(1f))
                Text(text = "OR", modifier = Modifier.padding(horizontal = 16.dp))
                Divider(modifier = Modifier.weight(1f))
            }

            // It overrides the default button colors with a white container, black content and a
            // 1dp outline border, so it looks distinct from the primary submit button above it.
            Button(
                onClick = {
                },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                , shape = RoundedCornerShape(8.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline ), colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
            ) {
                Text(
                    text = stringResource(R.string.login_via_microsoft),
                    modifier = Modifier
                        .padding(4.dp)
                )
            }
        }
    }
}
