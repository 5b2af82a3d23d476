package com.ixritia.rentmanager.network.models

import java.math.BigDecimal

/**
 * One tenancy's row in a monthly report; amounts stay BigDecimal so sums do not drift.
 */
data class MonthlyTenantReportDto(
    val rentCharged: BigDecimal,
    val amountPaid: BigDecimal,
)
