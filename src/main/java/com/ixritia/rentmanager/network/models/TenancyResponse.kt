/*
 * Holds one tenancy read from JSON by Gson, each field taken from the key named in its annotation;
 * tenantPhone is the only nullable field, and balance is a Double.
 */
package com.ixritia.rentmanager.network.models

import com.google.gson.annotations.SerializedName

data class TenancyResponse(
    @SerializedName("tenancyId") val tenancyId: String,
    @SerializedName("tenantName") val tenantName: String,
    @SerializedName("tenantPhone") val tenantPhone: String?,
    @SerializedName("unitNumber") val unitNumber: String,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("active") val active: Boolean,
    @SerializedName("status") val status: String,
    @SerializedName("balance") val balance: Double
)
