/*
 * Holds a phone number, plan id and user id, all non-null strings.
 */
package com.ixritia.rentmanager.network.models

data class StkRequest(
    val phone: String,
    val planId: String,
    val userId: String,
)
