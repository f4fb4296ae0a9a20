/*
 * A list adapter over a data list: rows of getLayoutId(getViewType(position)) bound by bindData; a tap on a row
 * goes to onItemClickListener.
 */
package com.dravator.basic.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.basic.core.holder.XYBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows dataList as rows: each position's view type picks a layout, every row gets a plain
 * XYBaseViewHolder, and bindData fills it. setData fills dataList, and a tap on a row reports its
 * position and item to onItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends XYBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final List<T> dataList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, Object itemData, View view);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId(int viewType);

    public abstract int getViewType(int position);

    public abstract void bindData(VH holder, Object itemData, int position);

    /** Replaces the rows (isRefresh) or appends to them. */
    public void setData(List<T> list, boolean isRefresh) {
        // A refresh empties the rows first, so 3 rows plus setData([a, b], true) gives 2 rows, and
        // with false it gives 5; a null list adds nothing, so a refresh with null leaves the list
        // empty.
        if (isRefresh) dataList.clear();
        if (list != null) dataList.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder made here is always an XYBaseViewHolder, so VH must be XYBaseViewHolder
        // itself for the cast to hold when a subclass uses the holder.
        return (VH) new XYBaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, dataList.get(position), position);
        // The listener is read when the row is tapped, not when it is bound, so it may be set
        // after rows are shown; while it is null, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, dataList.get(position), v);
            }
        });
    }
}
