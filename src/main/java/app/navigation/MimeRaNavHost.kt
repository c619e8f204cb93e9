package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import billing.BillingViewModel
import com.telrivan.mimera.ui.home.HomeScreenTabs
import com.telrivan.mimera.ui.home.HomeState
import com.telrivan.mimera.ui.premium.PremiumFeatures
import com.telrivan.mimera.ui.premium.PremiumState
import seltenor.composables.ContactsLensEntrySecond
import seltenor.composables.ContactsLensEntryScreenTwo
import screen.ContactsPrescriptionDetail
import screen.ContactsPrescriptionDetailScreen
import app.prescription.entry.ContactsLensEntryFirst
import app.prescription.entry.contactsLensEntryFirstScreen
import app.prescription.entry.EyeglassesEntryFirst
import app.prescription.entry.EyeglassesEntryFirstScreen
import app.prescription.entry.EyeglassesEntrySecond
import app.prescription.entry.EyeglassesEntrySecondScreen
import app.prescription.entry.viewmodel.EyeglassesEntryViewModel
import app.prescription3.PrescriptionViewModel
import app.home.HomeScreen
import onboarding.OnboardingRoute
import onboarding.OnboardingScreen
import app.premium.compose.PremiumScreen
import garlerix.prescriptiondetail.EyeglassesPrescriptionDetailScreen
import garlerix.prescriptiondetail.EyeglassesPrescriptionDetail

/**
 * premium is collected once for the whole graph. Each destination reads premium.value inside its
 * own lambda, so a purchase recomposes whichever screen is showing.
 */
@Composable
fun MimeRaNavHost(navController: NavHostController, billingViewModel: BillingViewModel) {
    // Collect billingViewModel.premium as a state
    val premium = billingViewModel.premium.collectAsState()

    // Use a NavHost to manage the navigation between different screens
    NavHost(
        navController = navController,
        startDestination = HomeState(selectedTab = HomeScreenTabs.EYEGLASSES) // Set the initial screen
    ) {
        // Composable for Onboarding screen
        composable<OnboardingRoute> {
            // No popUpTo is used here, so the onboarding entry stays on the back stack below the
            // new Home entry.
            OnboardingScreen(
                navigateToHome = {
                    navController.navigate(
                        route = HomeState(HomeScreenTabs.EYEGLASSES) // Navigate to the home screen
                    )
                }
            )
        }

        // Composable for the Home screen
        composable<HomeState> {
            val arguments = it.toRoute<HomeState>()
            // Both add actions open the entry screens with prescriptionId 0. The edit actions from
            // the detail screens open the same screens with an existing id.
            HomeScreen(
                premium = premium.value, // Pass premium value
                chosenTab = arguments.selectedTab, // Pass the selected tab from the navigation argument
                navigateToEyeglasses = {
                    // Navigate to the EyeglassesEntryFirst screen
                    navController.navigate(
                        route = EyeglassesEntryFirst(
                            prescriptionId = 0
                        )
                    )
                },
                navigateToContacts = {
                    // Navigate to the contact lens prescription screen
                    navController.navigate(
                        route = ContactsLensEntryFirst(prescriptionId = 0)
                    )
                },
                navigateGlassesToContacts = {
                    // Navigate to the Premium screen for converting eyeglasses to contact lenses
                    navController.navigate(
                        route = PremiumState(PremiumFeatures.GLASSES_TO_CONTACTS)
                    )
                },
                navigateToPrescriptionDetail = {
                    // Navigate to eyeglasses prescription details
                    navController.navigate(
                        route = EyeglassesPrescriptionDetail(prescriptionId = it)
                    )
                },
                navigateToContactsPrescriptionDetails = {
                    // Navigate to contact lens prescription details
                    navController.navigate(
                        route = ContactsPrescriptionDetail(prescriptionId = it)
                    )
                },
                navigateToLogin = { navController.navigate(route = OnboardingRoute) },
            )
        }

        // Composable for Eyeglasses Prescription Detail screen
        composable<EyeglassesPrescriptionDetail>(
            deepLinks = listOf(navDeepLink<EyeglassesPrescriptionDetail>(basePath = "https://links.example/eyeglasses")) // Define deep link for eyeglasses prescription details
        ) {
            // The deep link pattern is built from the base path plus the fields of
            // EyeglassesPrescriptionDetail. A link must therefore carry prescriptionId, and
            // toRoute reads it the same way it reads an in-app navigation.
            val arguments = it.toRoute<EyeglassesPrescriptionDetail>()
            EyeglassesPrescriptionDetailScreen(
                isPremium = premium.value, // Pass premium value
                onBackClick = { navController.popBackStack() }, // Handle back press by popping the back stack
                prescriptionId = arguments.prescriptionId, // Pass the prescription ID from the navigation argument
                navigateToEntryScreen = {
                    // Navigate to the prescription entry screen for editing
                    navController.navigate(
                        route = EyeglassesEntryFirst(prescriptionId = it)
                    )
                },
                navigateToPremiumScreen = {
                    // Navigate to Premium screen
                    navController.navigate(
                        route = PremiumState(premiumFeature = it)
                    )
                },
                navigateToHomeContactsScreen = {
                    // Navigate to the home screen with the selected tab
                    navController.navigate(
                        route = HomeState(selectedTab = it)
                    )
                }
            )
        }

        // Composable for Contact Lens Prescription Detail screen
        composable<ContactsPrescriptionDetail>(
            deepLinks = listOf(navDeepLink<ContactsPrescriptionDetail>(basePath = "https://links.example/contacts")) // Define deep link for contact lens prescription details
        ) {
            // The contacts deep link is built from its base path plus the fields of
            // ContactsPrescriptionDetail, so an incoming link supplies prescriptionId here.
            val arguments = it.toRoute<ContactsPrescriptionDetail>()
            ContactsPrescriptionDetailScreen(
                isPremium = premium.value, // Pass premium value
                onBackClick = { navController.popBackStack() }, // Handle back press
                prescriptionId = arguments.prescriptionId, // Pass the prescription ID from the navigation argument
                navigateToEntryScreen = {
                    // Navigate to contact lens prescription entry screen for editing
                    navController.navigate(
                        route = ContactsLensEntryFirst(prescriptionId = it)
                    )
                },
                navigateToPremiumScreen = {
                    // Navigate to the Premium screen
                    navController.navigate(route = PremiumState(it))
                }
            )
        }

        // Composable for Eyeglasses Entry First screen
        composable<EyeglassesEntryFirst> {
            // The ViewModel is scoped to this back stack entry, not to the NavHost, so
            // EyeglassesEntrySecond can get the same instance through previousBackStackEntry while
            // this entry stays on the stack.
            val eyeglassesEntryViewModel = hiltViewModel<EyeglassesEntryViewModel>(it)

            val arguments = it.toRoute<EyeglassesEntryFirst>()
            EyeglassesEntryFirstScreen(
                isPremium = premium.value, // Pass premium value
                prescriptionId = arguments.prescriptionId, // Pass prescription ID from navigation argument
                viewModel = eyeglassesEntryViewModel, // Pass ViewModel
                onBackClick = { navController.popBackStack() }, // Handle back press
                navigateToPremiumScreen = {
                    // Navigate to the Premium screen for editing
                    navController.navigate(
                        route = PremiumState(premiumFeature = it)
                    )
                },
                navigateToEntryScreenTwo = {
                    // Navigate to the second screen of eyeglasses entry
                    navController.navigate(
                        route = EyeglassesEntrySecond
                    )
                }
            )
        }

        // Composable for Eyeglasses Entry Second screen
        composable<EyeglassesEntrySecond> {
            // Share the ViewModel of the previous entry, falling back to the current owner
            val previousEntry = navController.previousBackStackEntry
            // This second step reuses the ViewModel scoped to the entry below it on the back
            // stack. When it is reached through navigateToEntryScreenTwo, that entry is
            // EyeglassesEntryFirst, so both screens share one EyeglassesEntryViewModel and
            // the data from the first step. If there is no previous entry, a new ViewModel scoped
            // to this entry is used, and it starts without the first step's data.
            val eyeglassesEntryViewModel = previousEntry?.let { backStackEntry ->
                hiltViewModel<EyeglassesEntryViewModel>(backStackEntry)
            } ?: hiltViewModel<EyeglassesEntryViewModel>()

            EyeglassesEntrySecondScreen(
                viewModel = eyeglassesEntryViewModel, // Pass ViewModel
                onBackClick = { navController.popBackStack() }, // Handle back press
                navigateToPrescriptionDetailScreen = {
                    // Navigate to the prescription detail screen, popping back to the home screen
                    navController.navigate(route = EyeglassesPrescriptionDetail(prescriptionId = it)) {
                        // popUpTo is not inclusive, so everything above the HomeState(EYEGLASSES)
                        // entry is removed, including both entry steps. Home itself is kept.
                        // Pressing back on the new detail screen then returns to Home, not to the
                        // entry forms.
                        popUpTo(HomeState(HomeScreenTabs.EYEGLASSES))
                    }
                },
            )
        }

        // Composable for Contact Lens Prescription Entry First screen
        composable<ContactsLensEntryFirst> {
            // The ViewModel is scoped to this entry so ContactsLensEntrySecond can reach the same
            // instance through previousBackStackEntry.
            val prescriptionViewModel = hiltViewModel<PrescriptionViewModel>(it)

            val arguments = it.toRoute<ContactsLensEntryFirst>()
            contactsLensEntryFirstScreen(
                renewalReminderEnabled = premium.value,
                prescriptionId = arguments.prescriptionId,
                viewModel = prescriptionViewModel,
                onBackClick = { navController.popBackStack() },
                navigateToPremiumScreen = {
                    navController.navigate(
                        route = PremiumState(premiumFeature = it)
                    )
                },
                navigateToEntryScreenTwo = {
                    navController.navigate(
                        route = ContactsLensEntrySecond
                    )
                },
            )
        }

        // Composable for Contact Lens Entry Second screen
        composable<ContactsLensEntrySecond> {
            // Share the ViewModel of the previous entry, falling back to the current owner
            val previousEntry = navController.previousBackStackEntry
            // This step shares the PrescriptionViewModel the same way. When it is reached from
            // ContactsLensEntryFirst, both steps use one instance. If there is no
            // previous entry, this step gets its own new instance.
            val prescriptionViewModel = previousEntry?.let { backStackEntry ->
                hiltViewModel<PrescriptionViewModel>(backStackEntry)
            } ?: hiltViewModel<PrescriptionViewModel>()

            ContactsLensEntryScreenTwo(
                viewModel = prescriptionViewModel,
                onBackClick = { navController.popBackStack() },
                navigateToPrescriptionDetailScreen = {
                    navController.navigate(
                        route = ContactsPrescriptionDetail(prescriptionId = it)
                    ) {
                        // This pops to the HomeState entry with the EYEGLASSES tab, not the
                        // contacts tab. Both contact entry steps are cleared and Home stays below
                        // the new detail screen.
                        popUpTo(HomeState(HomeScreenTabs.EYEGLASSES))
                    }
                }
            )
        }

        // Composable for Premium screen
        composable<PremiumState> {
            val arguments = it.toRoute<PremiumState>()
            // The billing ViewModel is passed through unchanged, so purchases made here update the
            // premium flow that every other destination reads.
            PremiumScreen(
                billingViewModel = billingViewModel, // Pass billing ViewModel
                premium = premium.value, // Pass premium value
                premiumFeature = arguments.premiumFeature, // Pass the premium feature from navigation argument
                onCloseClick = { navController.popBackStack() }, // Handle back press
            )
        }
    }
}
