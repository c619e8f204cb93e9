package onboarding

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prescription.RepositoryEntryPoint
import entrypoint.EntryPointResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val viewModel = OnboardingViewModel(
        AuthRepository(),
        EntryPointResolver.resolveEntryPoint(context, RepositoryEntryPoint::class.java).eyeglassesRepository
    )

    private fun submit(email: String, password: String, isLogin: Boolean) {
        viewModel.onEvent(OnboardingEvent.EmailChanged(email))
        viewModel.onEvent(OnboardingEvent.PasswordChanged(password))
        viewModel.onEvent(OnboardingEvent.Submit(isLogin))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun emptyFieldsShowBothErrors() {
        submit("", "", isLogin = true)
        assertEquals("Email cannot be empty", viewModel.state.emailError)
        assertEquals("Password cannot be empty", viewModel.state.passwordError)
    }

    @Test
    fun signUpThenLogInAndAWrongPassword() {
        submit("ana@example.org", "secret1", isLogin = false)
        assertEquals("ana@example.org", viewModel.currentUser.value!!.email)

        submit("ana@example.org", "wrong", isLogin = true)
        assertEquals("The password is wrong.", viewModel.state.otherError)

        submit("ana@example.org", "secret1", isLogin = true)
        assertNull(viewModel.state.otherError)
        assertEquals("ana@example.org", viewModel.currentUser.value!!.email)
    }
}
