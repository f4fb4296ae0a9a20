/*
 * One page of my attention: the ids of the followed items of one attention type, from the local table, read
 * again each time the page shows.
 */
package net.dravator.topics.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.dravator.basic.dao.db.AppDataBase

class AttentionListFragment : Fragment() {
    private lateinit var listView: ListView

    companion object {
        fun newInstance(type: Int) = AttentionListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).also { listView = it }

    override fun onResume() {
        super.onResume()
        val items = AppDataBase.getInstance(requireContext()).attentionDao()
            .queryAttentions(requireArguments().getInt("type")).map { it.id }
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items)
    }
}
