// Stand-in for the outside analytics backend that the premium helper's Analytics reports to,
// which can't be had here: it keeps the events it receives, in order, in memory.
package analyticsservice

import android.os.Bundle

class AnalyticsService {

    class Event(val name: String, val params: Bundle)

    private val received = mutableListOf<Event>()

    val events: List<Event>
        get() = synchronized(received) { received.toList() }

    fun logEvent(name: String, params: Bundle) {
        synchronized(received) { received += Event(name, Bundle(params)) }
    }
}
