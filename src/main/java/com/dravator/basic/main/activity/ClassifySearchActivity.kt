/*
 * Runs a keyword search screen scoped by toolType. While the user types, suggestions appear in an
 * AuxiliarySearchFragment, and a committed search replaces the body container with a
 * ClassifySearchPageFragment. The needAuxiliarySearch flag decides which of these paths an edit
 * takes: doSearch sets it, and losing focus sets it back to true. Committed keywords are kept as a
 * most-recent-first history in SPUtils under "HISTOTY_" plus toolType, and are also sent to
 * statistics and a save endpoint. Without a preset search_key the screen opens on the history and
 * a hot list; with one, it searches at once.
 */
package com.dravator.basic.main.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravator.basic.common.http.RetrofitManager
import com.dravator.basic.common.service.SttService
import com.dravator.basic.common.utils.AppStatisticUtils
import com.dravator.basic.common.utils.DeviceUtils
import com.dravator.basic.common.utils.HToast
import com.dravator.basic.common.utils.NetWorkUtil
import com.dravator.basic.common.utils.SPUtils
import com.dravator.basic.common.utils.StringUtils
import com.dravator.basic.common.widget.EmptyLayout
import com.dravator.basic.core.base.BaseActivity
import com.dravator.basic.core.utils.ARouterUtils
import com.dravator.basic.core.widget.flow.FlowLayoutManager
import com.dravator.basic.dao.model.params.BaseParam
import com.dravator.basic.dao.model.params.main.SearchKeywordSaveParams
import com.dravator.basic.dao.model.response.news.NewsItemBean
import com.dravator.basic.dao.services.MainService
import com.dravator.basic.dao.utils.ParseNewsUtils
import com.dravator.basic.dao.utils.RxUtils
import com.dravator.basic.dao.utils.SiteUtil
import com.dravator.basic.main.adapter.HotSearchListAdapter
import com.dravator.basic.main.adapter.SearchRecordsAdapter
import com.dravator.basic.main.search.fragment.AuxiliarySearchFragment
import com.dravator.basic.main.search.fragment.ClassifySearchPageFragment
import com.dravator.xinhuasdk.smartrefresh.itemdivider.HorizontalDividerItemDecoration

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

@Route(path = "/main/ljSearchActivity")
class ClassifySearchActivity : BaseActivity<Any>(), AuxiliarySearchFragment.OnAuxiliarySearchClickListener {
    @JvmField
    @Autowired(name = "toolType")
    var toolType: String? = null

    @JvmField
    @Autowired(name = "search_key")
    var searchKey: String? = null
    lateinit var etSearchkey: EditText
    private lateinit var mIvClear: View
    private lateinit var mTvSearch: View
    private lateinit var mIvHistoryClear: View
    private lateinit var mSearchkey: View
    private lateinit var mIvSpeech: View
    private lateinit var rlSearchHistory: RelativeLayout
    private lateinit var ivClear: ImageView
    private lateinit var tvSearch: TextView
    private lateinit var ivSpeech: ImageView
    private lateinit var rvSearchRecords: RecyclerView
    private lateinit var searchRecordsAdapter: SearchRecordsAdapter
    private var hotSearchListAdapter: HotSearchListAdapter? = null
    private var historySearch: MutableList<String> = ArrayList<String>()
    private lateinit var rvHotSearch: RecyclerView
    private var needAuxiliarySearch = true
    private lateinit var flBodySearch: FrameLayout
    private lateinit var emptyView: EmptyLayout
    private lateinit var tvHotSearch: TextView

    override fun getContentView(): Int {
        return com.dravator.basic.main.R.layout.activity_search_lj
    }

    override fun initData() {
        bindView(rootView)
        // Fills toolType and searchKey from the intent extras; this must run before searchKey is
        // read further down in this method.
        ARouter.getInstance().inject(this)
        emptyView.setErrorType(EmptyLayout.NETWORK_LOADING)
        // The button starts as "取消" (cancel) and becomes "搜索" (search) once text exists.
        // onViewClicked picks its action by comparing this label text, so the strings must stay
        // identical.
        tvSearch.setText("取消")
        if (!SiteUtil.isSiteKindJulietTwo()) {
            tvHotSearch.setText("热搜")
        }
        etSearchkey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While the flag is true, every edit refreshes the suggestions. An empty field is
                // routed through the clear icon's click handler, which hides the body and reloads
                // history.
                if (needAuxiliarySearch) {
                    if (TextUtils.isEmpty(s)) {
                        ivClear.performClick()
                    } else {
                        doSearch(true)
                    }
                }
            }

            // Any non-empty text sets the label to "搜索" and shows the clear icon; only
            // initSearchFragment sets the label back to "取消".
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    tvSearch.text = "搜索"
                    ivClear.visibility = View.VISIBLE
                } else {
                    ivClear.visibility = View.GONE
                }
            }
        })
        // Only the IME search action commits a search. It returns false so default handling still
        // runs, while every other action is reported as consumed.
        etSearchkey.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(false)
                return@setOnEditorActionListener false
            }
            true
        }
        //设置获取焦点
        etSearchkey.setFocusable(true)
        etSearchkey.setFocusableInTouchMode(true)
        etSearchkey.requestFocus()

        //监听获取焦点
        etSearchkey.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!TextUtils.isEmpty(etSearchkey.text.toString())) {
                    ivClear.visibility = View.VISIBLE
                } else {
                    ivClear.visibility = View.GONE
                }
                // Regaining focus drops any suggestion or result fragment and shows the history
                // view again.
                flBodySearch.removeAllViews()
                flBodySearch.visibility = View.GONE
                initHistory()
            } else {
                // Losing focus re-arms suggestions, so later typing shows them again even after a
                // committed search set the flag to false.
                needAuxiliarySearch = true
                ivClear.visibility = View.GONE
            }
        }
        if (TextUtils.isEmpty(searchKey)) {
            // The keyboard request is posted 200 ms later rather than run inside this
            // initialization pass.
            etSearchkey.postDelayed({ // 显示软键盘
                DeviceUtils.showSoftInput(this, etSearchkey)
            }, 200)
            initSearchRecords()
            requestHotList()
        } else {
            // The stored history is loaded first, so the committed keyword joins it and the
            // history panel works once the field is focused again. With the flag still true,
            // setText then places the suggestion fragment, and doSearch(false) replaces it with
            // results.
            initSearchRecords()
            etSearchkey.setText(searchKey)
            doSearch(false)
        }
    }

    /**
     * The field, clear icon, button and speech icon are each looked up twice, into typed fields
     * and into View fields. All five click listeners route to onViewClicked, which dispatches on
     * the view id.
     */
    private fun bindView(view: View) {
        etSearchkey = view.findViewById(com.dravator.basic.main.R.id.searchkey)
        ivClear = view.findViewById(com.dravator.basic.main.R.id.iv_clear)
        tvSearch = view.findViewById(com.dravator.basic.main.R.id.tv_search)
        rvSearchRecords = view.findViewById(com.dravator.basic.main.R.id.rv_search_records)
        rvHotSearch = view.findViewById(com.dravator.basic.main.R.id.rv_hot_search)
        flBodySearch = view.findViewById(com.dravator.basic.main.R.id.fl_body_search)
        emptyView = view.findViewById(com.dravator.basic.main.R.id.empty_view)
        rlSearchHistory = view.findViewById(com.dravator.basic.main.R.id.rl_search_history)
        ivSpeech = view.findViewById(com.dravator.basic.main.R.id.iv_speech)
        tvHotSearch = view.findViewById(com.dravator.basic.main.R.id.tv_hot_search)

        mIvClear = view.findViewById(com.dravator.basic.main.R.id.iv_clear)
        mTvSearch = view.findViewById(com.dravator.basic.main.R.id.tv_search)
        mIvHistoryClear = view.findViewById(com.dravator.basic.main.R.id.iv_history_clear)
        mSearchkey = view.findViewById(com.dravator.basic.main.R.id.searchkey)
        mIvSpeech = view.findViewById(com.dravator.basic.main.R.id.iv_speech)
        mIvClear.setOnClickListener(this::onClearClick)
        mTvSearch.setOnClickListener(this::onSearchClick)
        mIvHistoryClear.setOnClickListener(this::onHistoryClearClick)
        mSearchkey.setOnClickListener(this::onKeywordClick)
        mIvSpeech.setOnClickListener(this::onSpeechClick)
    }

    private fun onHistoryClearClick(view: View) {
        onViewClicked(view)
    }
    private fun onClearClick(view: View) {
        onViewClicked(view)
    }
    private fun onSearchClick(view: View) {
        onViewClicked(view)
    }
    private fun onKeywordClick(view: View) {
        onViewClicked(view)
    }
    private fun onSpeechClick(view: View) {
        onViewClicked(view)
    }

    /**
     * Copies the field text into searchKey. A true argument only shows suggestions and returns
     * early. A false argument commits: it stores the history entry, shows results, clears focus
     * (which re-arms the flag through the focus listener) and reports the keyword. History and
     * reporting run even when initSearchFragment stops on empty text or no network.
     */
    private fun doSearch(needAuxiliarySearch: Boolean) {
        searchKey = StringUtils.getTextString(etSearchkey)
        this.needAuxiliarySearch = needAuxiliarySearch
        if (needAuxiliarySearch) {
            val bundle = Bundle()
            bundle.putString("search_key", searchKey)
            val fragment = AuxiliarySearchFragment()
            fragment.arguments = bundle
            fragment.onAuxiliarySearchClickListener = this
            replaceFragment(com.dravator.basic.main.R.id.fl_body_search, fragment)
            flBodySearch.visibility = View.VISIBLE
            return
        }
        addSearchHistory()
        initSearchFragment()
        etSearchkey.clearFocus()
        ivClear.visibility = View.GONE
        saveSearchKeyword()
    }

    /**
     * The request is fire-and-forget: its response and errors are ignored, and the subscription
     * goes through RxUtils.bindLifecycle with this activity.
     */
    private fun saveSearchKeyword() {
        AppStatisticUtils.get().search(searchKey!!)
        val baseParam: BaseParam = SearchKeywordSaveParams(searchKey)
        RetrofitManager.getInstance().retrofit.create(MainService::class.java)
            .searchKeywordSave(baseParam.mapNotNull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindLifecycle<ResponseBody>(this))
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(data: ResponseBody) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Reloads the list from SPUtils on every call and replaces the in-memory list. When the list
     * is empty, the history panel is hidden, and error type 18 is set only if the hot adapter
     * exists and holds no items.
     */
    private fun initHistory() {
        historySearch = SPUtils.getList(context, String::class.java, "HISTOTY_$toolType")
        if (historySearch.isEmpty()) {
            rlSearchHistory.visibility = View.GONE
            if (hotSearchListAdapter != null && hotSearchListAdapter!!.itemCount == 0) {
                emptyView.setErrorType(EmptyLayout.NO_SEARCH)
            }
            return
        } else {
            emptyView.setErrorType(EmptyLayout.HIDE_LAYOUT)
        }
        // The adapter receives the same list instance that addSearchHistory later edits.
        searchRecordsAdapter.setList(historySearch)
    }

    /**
     * A tapped record is put into the field, where the still-true flag briefly triggers
     * suggestions, and is then committed.
     */
    private fun initSearchRecords() {
        searchRecordsAdapter = SearchRecordsAdapter()
        rvSearchRecords.adapter = searchRecordsAdapter
        rvSearchRecords.layoutManager = FlowLayoutManager()
        searchRecordsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                searchKey = adapter.getItem(position) as String?
                etSearchkey.setText(searchKey)
                doSearch(false)
            }

        })
        initHistory()
    }

    /**
     * Moves the keyword to the front and caps the list at 10 entries. For example, a new "k" on a
     * full list [a..j] drops j and gives [k,a..i]. An existing "c" is removed first, so no
     * trimming occurs, and the result is [c,k,a,b,d..i]. The list is persisted at once.
     */
    private fun addSearchHistory() {
        if (!TextUtils.isEmpty(searchKey)) {
            val key = searchKey
            if (historySearch.isEmpty()) {
                // The history panel is shown when the first entry arrives, since initHistory hid
                // it while the list was empty.
                rlSearchHistory.visibility = View.VISIBLE
            }
            if (historySearch.contains(key)) {
                historySearch.remove(key)
                historySearch.remove(key)
            }
            // The list is checked after any duplicate is removed, so an existing keyword never
            // causes a trim.
            if (historySearch.size == 10) {
                historySearch.removeAt(9)
            }
            historySearch.add(0, key!!)
            SPUtils.putList(context, "HISTOTY_$toolType", historySearch)
        }
    }

    /**
     * 点击事件
     *
     * @param view 被点击的控件
     */
    private fun onViewClicked(view: View) {
        when (view.id) {
            // 删除搜索输入
            com.dravator.basic.main.R.id.iv_clear -> {
                // An already empty field is left alone: setting it again would fire the watcher,
                // which routes empty text back to this click.
                if (!TextUtils.isEmpty(etSearchkey.text)) etSearchkey.setText("")
                flBodySearch.removeAllViews()
                flBodySearch.visibility = View.GONE
                initHistory()
            }
            // 开始搜索
            com.dravator.basic.main.R.id.tv_search -> {
                // The button's action depends on its current label: cancel closes the screen,
                // search commits the field text.
                when (tvSearch.text.toString()) {
                    "取消" -> {
                        finish()
                    }
                    "搜索" -> {
                        doSearch(false)
                    }
                }
            }
            // 清空历史记录
            com.dravator.basic.main.R.id.iv_history_clear -> {
                // Clears the in-memory list, the adapter and the stored list together so they stay
                // consistent.
                historySearch.clear()
                searchRecordsAdapter.setList(null)
                SPUtils.putList(context, "HISTOTY_${toolType}", historySearch)
                rlSearchHistory.visibility = View.GONE
                if (hotSearchListAdapter?.itemCount == 0) {
                    emptyView.setErrorType(EmptyLayout.NO_SEARCH)
                }
            }
            com.dravator.basic.main.R.id.iv_speech -> {
                KeyboardUtils.hideSoftInput(this@ClassifySearchActivity)
                // After 200 ms the speech service is looked up through ARouter; if none is
                // registered, nothing happens. Recognized text replaces the field contents, the
                // cursor moves to the end, and suggestions are refreshed rather than committing a
                // search.
                ivSpeech.postDelayed({
                    val service =
                        ARouter.getInstance().navigation(SttService::class.java)
                    if (service != null) {
                        service.showTtsDialog(context) { it: String? ->
                            if (TextUtils.isEmpty(it)) return@showTtsDialog
                            if (etSearchkey != null) {
                                etSearchkey.setText(it)
                                etSearchkey.setSelection(it!!.length)
                                etSearchkey.postDelayed({ doSearch(true) }, 200)
                                doSearch(true)
                            }
                        }
                    }
                }, 200)
            }
        }
    }

    /**
     * 初始化显示Fragment
     */
    private fun initSearchFragment() {
        // Empty text shows a toast ("搜索内容不能为空", the search content cannot be empty). Without
        // network, error type 1 is set and the method returns, so the body and label are left
        // unchanged.
        if (TextUtils.isEmpty(searchKey)) {
            HToast.show("搜索内容不能为空")
        } else {
            if (!NetWorkUtil.isNetworkAvailable(this)) {
                emptyView.setErrorType(EmptyLayout.NETWORK_ERROR)
                return
            }
            KeyboardUtils.hideSoftInput(this)
            emptyView.setErrorType(EmptyLayout.HIDE_LAYOUT)
            flBodySearch.visibility = View.VISIBLE
            // The label goes back to "取消" so the button closes the screen until the text changes
            // again.
            tvSearch.text = "取消"
            replaceFragment(
                com.dravator.basic.main.R.id.fl_body_search,
                ClassifySearchPageFragment().also {
                    // The results fragment receives toolType as search_type together with the
                    // committed keyword.
                    it.arguments = bundleOf(
                        "search_type" to toolType,
                        "search_key" to searchKey
                    )
                })
            flBodySearch.visibility = View.VISIBLE
        }
        // Reached on every path, so the button is enabled even after an empty or offline attempt.
        tvSearch.isEnabled = true
    }

    /**
     * A tapped suggestion is written into the field and committed as a full search.
     */
    override fun onAuxiliaryClick(key: String?) {
        etSearchkey.setText(key)
        doSearch(false)
    }

    /**
     * 请求热搜
     */
    private fun requestHotList() {
        // Called only when no search_key was passed in, so otherwise hotSearchListAdapter stays
        // null. Tapping an item opens it as a NewsItemBean through ARouterUtils.openNewsItem.
        hotSearchListAdapter = HotSearchListAdapter()
        val builder = HorizontalDividerItemDecoration.Builder(this)
        builder.showLastDivider = true
        builder.sizeResId(com.dravator.basic.main.R.dimen.dimen20)
        builder.colorResId(com.dravator.basic.main.R.color.transparent)
        rvHotSearch.addItemDecoration(builder.build())
        rvHotSearch.adapter = hotSearchListAdapter
        hotSearchListAdapter!!.setOnItemClickListener { adapter, view, position ->
            val newsContent =
                adapter.getItem(position) as NewsItemBean?
            ARouterUtils.openNewsItem(
                this@ClassifySearchActivity,
                newsContent,
                null
            )
        }
        // The list comes from a fixed address and is parsed by ParseNewsUtils. A non-null list
        // shows the hot header and list; a null list sets error type 18 only when the history is
        // also empty. Errors are ignored.
        RetrofitManager.getInstance().retrofit.create(MainService::class.java)
            .requestHotNewsList("https://app.media.example//upload/citycard/json/content/hot/hotMonthlyFocus.json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.bindLifecycle<ResponseBody>(this))
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(data: ResponseBody) {
                    val newsContentResult = ParseNewsUtils.parseNewsContentResult(data)
                    if (newsContentResult.list != null) {
                        tvHotSearch.visibility = View.VISIBLE
                        rvHotSearch.visibility = View.VISIBLE
                        hotSearchListAdapter!!.setList(newsContentResult.list)
                        emptyView.setErrorType(EmptyLayout.HIDE_LAYOUT)
                    } else {
                        if (historySearch.isEmpty()) {
                            emptyView.setErrorType(EmptyLayout.NO_SEARCH)
                        }
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Releases the speech dialog before the activity is torn down.
     */
    override fun onDestroy() {
        val service =
            ARouter.getInstance().navigation(SttService::class.java)
        if (service != null) {
            service.releaseTtsDialog()
        }
        super.onDestroy()
    }

    /**
     * Pauses the speech dialog whenever the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        val service =
            ARouter.getInstance().navigation(SttService::class.java)
        if (service != null) {
            service.pauseTtsDialog()
        }
    }
}
