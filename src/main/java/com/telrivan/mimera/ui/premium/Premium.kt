/*
 * Serializable state naming the one premium feature it refers to.
 */
package com.telrivan.mimera.ui.premium

import kotlinx.serialization.Serializable

@Serializable
data class PremiumState(
    val premiumFeature: PremiumFeatures
)
