/*
 * Wallet snapshot: balance, total collected, optional payout details, and payout-setup and PIN
 * flags.
 */
package com.ixritia.rentmanager.network.models

data class WalletResponse(
    val balance: Double,
    val totalCollected: Double,
    val payoutSetupComplete: Boolean,
    val mpesaPhone: String?,
    val accountNumber: String?,
    val bankName: String?,
    val pinSet: Boolean
)
