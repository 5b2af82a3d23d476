/*
 * Holds one payment; TenancyPaymentsFragment shows a null method, receipt or transaction as a
 * dash.
 */
package com.ixritia.rentmanager.network.models

data class PaymentResponse(
    val amount: Double,
    val paymentDate: String,
    val method: String?,
    val receiptNumber: String?,
    val transactionId: String?,
)
