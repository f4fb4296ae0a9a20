/*
 * Suggestions while a keyword is typed: the titles of the news the server finds for search_key. A tapped
 * suggestion goes to onAuxiliarySearchClickListener.
 */
package com.dravator.basic.main.search.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.services.MainService
import com.dravator.basic.dao.utils.RxUtils
import com.dravator.basic.main.R
import com.dravator.basic.main.adapter.HotSearchListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The layout passed to Fragment is inflated by the base class, so onViewCreated only has to find
 * views within it.
 */
open class AuxiliarySearchFragment : Fragment(R.layout.fragment_search_list) {
    interface OnAuxiliarySearchClickListener {
        fun onAuxiliaryClick(key: String?)
    }

    /**
     * Null by default; a tap then does nothing in this class.
     */
    var onAuxiliarySearchClickListener: OnAuxiliarySearchClickListener? = null
    /**
     * Created with the fragment rather than with the view, so the same adapter and its items are
     * reattached whenever the view is rebuilt.
     */
    val adapter = HotSearchListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val emptyView = view.findViewById<EmptyLayout>(R.id.empty_view)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Taps go through onItemClick so that subclasses can change the action;
        // ClassifySearchPageFragment opens the item instead.
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter.getItem(position)) }
        val params = HashMap<String, String>()
        // A missing argument leaves its key out of the map, so the request can go out with no
        // keyword or no search type.
        arguments?.getString("search_key")?.let { params["keyword"] = it }
        arguments?.getString("search_type")?.let { params["searchType"] = it }
        // Loading shows until the request ends, and both the result and the error handler replace
        // it.
        emptyView.setErrorType(EmptyLayout.NETWORK_LOADING)
        // Built on the io scheduler and delivered on the main thread; bindLifecycle is given
        // viewLifecycleOwner, so the binding follows the view rather than the fragment.
        RetrofitManager.getInstance().retrofit.create(MainService::class.java)
            .searchNews(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindLifecycle(viewLifecycleOwner))
            .subscribe({
                adapter.setList(it.list)
                // Checked after setList: for example, zero results show NODATA, while any result
                // hides the empty layout.
                emptyView.setErrorType(if (adapter.data.isEmpty()) EmptyLayout.NODATA else EmptyLayout.HIDE_LAYOUT)
            }, { emptyView.setErrorType(EmptyLayout.NETWORK_ERROR) })
    }

    open fun onItemClick(item: NewsItemBean) {
        // Passes only the title, so the listener receives the suggestion's text to use as a
        // keyword.
        onAuxiliarySearchClickListener?.onAuxiliaryClick(item.title)
    }
}
