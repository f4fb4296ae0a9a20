/*
 * Ties a request to a screen's lifecycle: the stream ends when the screen (an activity or fragment) is destroyed.
 */
package com.dravator.basic.dao.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

object RxUtils {
    /**
     * Anything that is not a LifecycleOwner, including null or a plain Context, gets the stream
     * back unbound, so the stream runs to its own end.
     */
    @JvmStatic
    fun <T> bindLifecycle(owner: Any?): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        val lifecycle = (owner as? LifecycleOwner)?.lifecycle ?: return@ObservableTransformer upstream
        // takeUntil completes the stream at the first ON_DESTROY and drops any later items.
        upstream.takeUntil(destroyed(lifecycle))
    }

    /**
     * The same transformer under a second name.
     */
    @JvmStatic
    fun <T> bindToLifecycle(owner: Any?): ObservableTransformer<T, T> = bindLifecycle(owner)

    /**
     * Emits Unit on ON_DESTROY and never completes. subscribeOn moves addObserver onto the main
     * thread, which Lifecycle requires.
     */
    private fun destroyed(lifecycle: Lifecycle): Observable<Unit> = Observable.create<Unit> { emitter ->
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
        }
        lifecycle.addObserver(observer)
        // Removal is posted to the main thread because disposal can happen on another thread, such
        // as the io thread that ran the request.
        emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) } }
    }.subscribeOn(AndroidSchedulers.mainThread())
}
