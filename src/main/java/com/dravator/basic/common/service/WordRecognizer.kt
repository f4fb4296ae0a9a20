/*
 * Speech recognition: a recogniser records between start and stop and then hands the text it heard to the
 * listener its provider made it with. TtsService and NuiAliService are the two recogniser services
 * (BuildConfig.TTS_MODULE picks one).
 */
package com.dravator.basic.common.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface WordRecognizer {
    fun start()

    fun stop()

    fun release()
}

fun interface WordRecognizerProvider {
    fun create(listener: (String) -> Unit): WordRecognizer
}

interface TtsService : IProvider {
    val wordRecognizerProvider: WordRecognizerProvider
}

interface NuiAliService : IProvider {
    fun getWordRecognizerProvider(context: Context): WordRecognizerProvider
}
