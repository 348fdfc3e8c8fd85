/*
 * Adapter that alternates two layouts across a list of models, using the even binder for data
 * indexes 0, 2, 4 and the odd binder for 1, 3, 5. It mirrors BaseAdapter's data handling, Glide
 * request manager and listener wiring and reuses BaseAdapter.BaseViewHolder, but it builds header
 * and load-more holders itself from the library's custom views. getSpanSize gives the header and
 * the row just past the data a span of 2 and every other row 1.
 */
package com.talrira.mamafm.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 奇偶视图 Recycler Adapter
 */

public abstract class OddEvenAdapter extends UltimateViewAdapter<BaseAdapter.BaseViewHolder<Object>>
        implements IStatusAdapter {
    /**
     * Passed to every item and load-more holder created here.
     */
    RequestManager requestManager;
    /**
     * Created lazily by add; null counts as zero items.
     */
    private List<Object> data;
    /**
     * Copied into each item holder at creation, so later changes reach only new holders.
     */
    BaseAdapter.OnRecycleViewClickListener onClickListener;

    BaseAdapter.OnRecycleViewStatusListener onStatusListener;

    public OddEvenAdapter(Activity activity) {
        requestManager = Glide.with(activity);
    }

    public OddEvenAdapter(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // 10 and 11 are the item types; the others are the library's header and load-more types.
        int viewType = VIEW_TYPES.HEADER;
        // The last position is checked first, so it becomes a load-more type whenever a load-more
        // view is set.
        if (position == getItemCount() - 1 && customLoadMoreView != null) {
            viewType = isLoadMoreChanged ? VIEW_TYPES.CHANGED_FOOTER : VIEW_TYPES.FOOTER;
        } else if (position == 0 && customHeaderView != null) {
            viewType = VIEW_TYPES.HEADER;
        } else {
            // Parity uses the data index, not the adapter position; with a header, position 1 is
            // index 0 and gets type 10.
            position = customHeaderView == null ? position : position - 1;
            // 11：奇数位，10：偶数位
            if (position % 2 == 1) {
                viewType = 11;
            } else {
                viewType = 10;
            }
        }
        return viewType;
    }

    public int getSpanSize(int position) {
        // Every row outside the cases below spans 1.
        int span = 1;
        if (data != null) {
            if (this.customHeaderView == null) {
                // Without a header, the row right after the data spans 2; with four items that is
                // position 4.
                if (data.size() == position) {
                    span = 2;
                }
            } else {
                // With a header, position 0 and the row after the data span 2; four items put the
                // latter at position 5.
                if (position == 0) {
                    span = 2;
                } else if (data.size() + 1 == position) {
                    span = 2;
                }
            }
        }
        return span;
    }

    @Override
    public BaseAdapter.BaseViewHolder<Object> getViewHolder(View view) {
        BaseAdapter.BaseViewHolder<Object> viewHolder =
                new BaseAdapter.BaseViewHolder<>(view, null);
        return viewHolder;
    }

    @Override
    public BaseAdapter.BaseViewHolder<Object> onCreateViewHolder(ViewGroup viewGroup) {
        // The final fallback branch of the two-argument overload calls this, so that branch yields
        // null.
        return null;
    }

    @Override
    public BaseAdapter.BaseViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseAdapter.BaseViewHolder<Object> viewHolder = null;
        if (viewType == VIEW_TYPES.FOOTER) {
            viewHolder = getViewHolder(customLoadMoreView);
            viewHolder.setRequestManager(requestManager);
            // The load-more row is hidden when no data items exist at the moment it is created.
            if (getAdapterItemCount() == 0) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (viewType == VIEW_TYPES.HEADER && customHeaderView != null) {
            viewHolder = getViewHolder(customHeaderView);
        } else if (viewType == VIEW_TYPES.CHANGED_FOOTER) {
            viewHolder = getViewHolder(customLoadMoreView);
            viewHolder.setRequestManager(requestManager);
            if (getAdapterItemCount() == 0) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (viewType == 10) {
            // getEvenBinder and getOddBinder run once per new holder, and each holder writes its
            // own view and model into its binder, so each call must return a fresh instance.
            BaseViewHolderBinder binder = this.getEvenBinder();
            binder.setAdapter(this);
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(binder.getLayout(), parent, false);
            viewHolder = new BaseAdapter.BaseViewHolder(view, binder);
            viewHolder.listener = onClickListener;
            viewHolder.setRequestManager(requestManager);
        } else if (viewType == 11) {
            BaseViewHolderBinder binder = this.getOddBinder();
            binder.setAdapter(this);
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(binder.getLayout(), parent, false);
            viewHolder = new BaseAdapter.BaseViewHolder(view, binder);
            viewHolder.listener = onClickListener;
            viewHolder.setRequestManager(requestManager);
        } else {
            viewHolder = onCreateViewHolder(parent);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, int position) {
        // At header position 0 the index becomes -1, which does no harm because header holders
        // have no binder and are skipped below.
        position = customHeaderView == null ? position : position - 1;

        if (data == null) {
            // With no list, null is bound; bind does nothing for holders without a binder.
            holder.bind(null);
        } else if (holder.getBinder() != null) {
            holder.bind(data.get(position));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    public void add(List<Object> list) {
        if (data == null) {
            data = new ArrayList<Object>();
        }

        int insertPosition = data.size();
        insertPosition = customHeaderView == null ? insertPosition : insertPosition + 1;

        data.addAll(list);
        // With a header the new range starts one past the data size; six existing items start it
        // at position 7.
        notifyItemRangeInserted(insertPosition, list.size());
    }

    public void add(Object element) {
        if (data == null) {
            data = new ArrayList<Object>();
        }

        // Appends through the library's insert helper at the current end of the list.
        insert(data, element, data.size());
    }

    public void remove(int position) {
        remove(data, position);
    }

    public void clear() {
        if (data != null) {
            // Skipped while the list was never created.
            clear(data);
        }
    }

    /**
     * Supplies the binder for even data indexes, view type 10.
     */
    public abstract BaseViewHolderBinder getEvenBinder();

    /**
     * Supplies the binder for odd data indexes, view type 11.
     */
    public abstract BaseViewHolderBinder getOddBinder();

    public void setOnStatusListener(BaseAdapter.OnRecycleViewStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    @Override
    public void onStatus(String action, Object obj, BaseViewHolderBinder binder) {
        // Status events are dropped while no status listener is set.
        if (onStatusListener != null) {
            onStatusListener.on(action, obj, binder);
        }
    }

    public BaseAdapter.OnRecycleViewClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(BaseAdapter.OnRecycleViewClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
