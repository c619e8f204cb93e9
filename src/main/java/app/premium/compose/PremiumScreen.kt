/*
 * Shows the premium upsell screen: a scaffold with a closing app bar hosts a swipeable carousel
 * that has one card per premium feature, dot indicators and, for non-premium users, a purchase
 * button. PremiumScreen wires the close action and turns the purchase click into a billing launch,
 * PremiumScreenContent lays out the carousel and its dots, and PremiumViewpagerItem renders a
 * single feature card from resource ids. The pager state is the only shared state, and both the
 * pager and the dot row read it.
 */
package app.premium.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telrivan.mimera.R
import com.telrivan.mimera.ui.premium.PremiumFeatures
import billing.BillingViewModel
import prescription.components.MimeRaAppBar

@Composable
fun PremiumScreen(
    billingViewModel: BillingViewModel,
    premium: Boolean,
    premiumFeature: PremiumFeatures,
    onCloseClick: () -> Unit
) {
    // The current context is captured here because the purchase lambda runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(topBar = {
        MimeRaAppBar({ Text(stringResource(R.string.app_name)) }, R.drawable.ic_close, { onCloseClick() })
    }, snackbarHost = { SnackbarHost(snackbarHostState) }, content = { innerPadding ->
        PremiumScreenContent(innerPadding, premiumFeature, premium) {
            // Requires the hosting context to be an Activity, since the cast throws
            // ClassCastException otherwise; the billing flow needs an Activity to launch.
            billingViewModel.launchPurchase(context as Activity)
        }
    })
}

@Composable
fun PremiumScreenContent(
    padding: PaddingValues,
    premiumFeature: PremiumFeatures,
    premium: Boolean,
    onPurchaseClick: () -> Unit,
) {
    val features = PremiumFeatures.entries
    // premiumFeature is a value of the same enum whose entries are listed, so indexOf always finds
    // it. For example, with four entries and the third one passed in, selectedIndex is 2.
    val selectedIndex = features.indexOf(premiumFeature)
    // initialPage is only applied when the state is first remembered, so a later change to
    // premiumFeature does not move the pager. The page count is always the number of enum entries.
    val pagerState = rememberPagerState(initialPage = selectedIndex) { features.size }
    Column(modifier = Modifier
        .padding(padding)
        .fillMaxSize()) {
        Text(
            stringResource(
                if (premium) R.string.dialog_premium_active
                else R.string.unlock_all_features
            ),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleMedium
        )
        // weight(1f) gives the pager all the height left after the title, the dots and the
        // optional button.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) { page ->
            val feature = features[page]
            PremiumViewpagerItem(feature.imageId, feature.titleId, feature.descriptionId)
        }

        // Page indicator dots
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // There is one dot per feature, and it is highlighted when it matches
            // pagerState.currentPage. Continuing the example, the third dot starts highlighted and
            // changes as the user swipes.
            features.indices.forEach { index ->
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(
                            color = if (pagerState.currentPage == index) MaterialTheme.colorScheme.primary else Color.Gray
                        )
                        .size(16.dp)
                )
            }
        }

        // Premium users see no purchase button, and the title above then shows the active-premium
        // text instead.
        if (premium.not()) {
            Button(
                onClick = onPurchaseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(stringResource(R.string.buy_premium))
            }
        }
    }
}

/**
 * All three arguments are resource ids, a drawable and two strings, and they are resolved here
 * during composition.
 */
@Composable
fun PremiumViewpagerItem(imageId: Int, titleId: Int, descriptionId: Int) {
    Card(modifier = Modifier
        .padding(24.dp)
        .fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp, 48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(imageId),
                contentDescription = null,
                modifier = Modifier.size(128.dp)
            )
            Text(
                text = stringResource(titleId),
                modifier = Modifier.padding(top = 24.dp),
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(descriptionId),
                modifier = Modifier.padding(top = 24.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}
