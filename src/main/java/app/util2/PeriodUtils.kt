package app.util2

import app.model.Offering

// Length reported when an offering has no periods
fun Offering.Package.defaultPeriodLength(): Long {
    return -1L
}

/**
 * Returns the length of the first period, or -1 when the offering has no periods.
 */
fun Offering.firstPeriodLength(): Long {
    return if (periods.isEmpty()) {
        Offering.Package.defaultPeriodLength()
    } else {
        periods[0].length
    }
}
