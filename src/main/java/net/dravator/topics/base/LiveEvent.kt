/*
 * A value the screen posts and observes.
 */
package net.dravator.topics.base

import androidx.lifecycle.MutableLiveData

class LiveEvent<T> : MutableLiveData<T>()
