package app.model

/**
 * A product on offer and its billing periods, in order.
 */
class Offering(val periods: List<Period>) {

    class Period(val length: Long)

    object Package
}
