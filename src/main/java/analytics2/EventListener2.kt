package analytics2

import com.bitmovin.analytics.data.EventData

interface EventListener2 {
    fun onEventData(eventData: EventData)

    // Forwards to onEventData unless overridden
    fun onEventSent(data: EventData) {
        onEventData(data)
    }
}
