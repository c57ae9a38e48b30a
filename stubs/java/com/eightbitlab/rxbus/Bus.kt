// Stand-in for the rxbus library (com.eightbitlab.rxbus): Bus and registerInBus, an event bus on an RxJava 2
// PublishSubject. Events reach observers synchronously on the sender's thread.
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object Bus {
    @PublishedApi
    internal val publisher: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun send(event: Any) {
        publisher.onNext(event)
    }

    /** Events of type T only. */
    inline fun <reified T : Any> observe(): Observable<T> = publisher.ofType(T::class.javaObjectType)

    /** Disposes everything registered for this subscriber with registerInBus. */
    fun unregister(subscriber: Any) {
        subscriptions.remove(subscriber)?.dispose()
    }

    internal fun register(subscriber: Any, disposable: Disposable) {
        subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
    }
}

/** Keeps this subscription under its subscriber until Bus.unregister(subscriber). */
fun Disposable.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
