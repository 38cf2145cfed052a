/*
 * Tracks ad view holders, appending each new one by reassigning the observers list.
 */
package ads2

interface AdObservable {
    var observers: List<AdViewHolder>

    fun addObserver(observer: AdViewHolder) {
        observers = observers + observer
    }
}
