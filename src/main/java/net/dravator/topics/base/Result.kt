/*
 * The outcome of a request as the topic screens observe it: its data, an error, or that the request has ended
 * (open, so that a screen handles the outcomes it needs).
 */
package net.dravator.topics.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravator.basic.common.base.BaseResponse
import com.dravator.basic.common.utils.HToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class Result<out T> {
    class Success<out T>(val data: T) : Result<T>()

    /** showError: whether showError() shows the message. */
    class Error(val message: String?, val exception: Throwable? = null, val showError: Boolean = true) : Result<Nothing>() {
        fun showError() {
            if (showError) HToast.show(message)
        }
    }

    object Completion : Result<Nothing>()
}

/**
 * Runs the request off the main thread; its answer lands on the returned LiveData (a BaseResponse whose code is
 * not 200 as an Error with its message), and Completion on completion when it is given.
 */
fun <T : Any> Observable<T>.toResult(showError: Boolean = true, completion: MutableLiveData<Result<Nothing>>? = null): LiveData<Result<T>> {
    val live = MutableLiveData<Result<T>>()
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        live.value = if (it is BaseResponse<*> && !it.isSuccess) Result.Error(it.msg, null, showError) else Result.Success(it)
    }, {
        live.value = Result.Error(it.message, it, showError)
        completion?.value = Result.Completion
    }, { completion?.value = Result.Completion })
    return live
}
