/*
 * Hosts the Compose UI: the theme and edge-to-edge bars are applied before super.onCreate, the
 * billing observers start, and a navigation host that shares the billing view model renders the
 * screens; the renewal notification channel is registered last.
 */
package com.telrivan.mimera.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.telrivan.mimera.R
import app.datastore.MainDataStore
import app.navigation.MimeRaNavHost
import app.prescription.RenewalNotifier
import theme.AppTheme
import billing.BillingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Activity-scoped, so it survives configuration changes.
     */
    private val viewModel: BillingViewModel by viewModels()
    lateinit var mainDataStore: MainDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window is built with this theme.
        setTheme(R.style.Theme_AppotMimeRa)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(
                getColor(R.color.paleleaf)
            )
        )
        super.onCreate(savedInstanceState)

        viewModel.startObservers()
        setContent {
            AppTheme {
                // rememberNavController keeps the back stack across recomposition.
                MimeRaNavHost(rememberNavController(), viewModel)
            }
        }

        // Runs on every onCreate, including recreation after a configuration change; creating the
        // channel again changes nothing.
        RenewalNotifier.createChannel(this)
    }
}
