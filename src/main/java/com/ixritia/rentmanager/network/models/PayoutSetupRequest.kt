package com.ixritia.rentmanager.network.models

/**
 * Either the bank fields or mpesaPhone are set; the other side stays null.
 */
data class PayoutSetupRequest(
    val bankName: String?,
    val accountNumber: String?,
    val mpesaPhone: String?,
)
