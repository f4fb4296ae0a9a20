/*
 * A web page: the URL of the "web_bean" argument in a WebView. The page can report a finished sliding
 * verification through the "android" bridge (slidingVerifySuccess(id)), which posts SlidingVerifyEvent.
 */
package com.dravator.basic.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravator.basic.dao.model.events.SlidingVerifyEvent
import com.dravator.basic.dao.model.others.WebBean
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/UrlFragment")
class UrlFragment : Fragment() {
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(this, "android")
        arguments?.getParcelable<WebBean>("web_bean")?.url?.let { webView.loadUrl(it) }
        return webView
    }

    @JavascriptInterface
    fun slidingVerifySuccess(id: String?) {
        EventBus.getDefault().post(SlidingVerifyEvent(id))
    }
}
