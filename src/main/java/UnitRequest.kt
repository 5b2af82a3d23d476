/**
 * Carries a property id, unit number and rent amount as one value.
 */
data class UnitRequest(
    val propertyId: String,
    val unitNumber: String,
    val rentAmount: Double
)
