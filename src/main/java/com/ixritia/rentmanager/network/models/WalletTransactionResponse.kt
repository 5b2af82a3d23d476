/*
 * A single wallet entry: amount, entry type, optional category and reference, creation timestamp
 * string.
 */
package com.ixritia.rentmanager.network.models

data class WalletTransactionResponse(
    val id: String,
    val amount: Double,
    val entryType: String,
    val category: String?,
    val reference: String?,
    val createdAt: String
)
