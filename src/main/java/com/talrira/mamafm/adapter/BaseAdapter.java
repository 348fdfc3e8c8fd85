/*
 * Base RecyclerView adapter over one list of models. Each item row gets a holder whose binder
 * comes from createBinder, is inflated from the binder's layout, and is handed the model on bind.
 * A Glide RequestManager chosen at construction goes to every holder and its binder for image
 * loading. Positions shift by one when the library's custom header view is set, both when binding
 * and when announcing inserts. Row clicks go to the click listener copied into each holder at
 * creation, and binders report status events back through onStatus to the status listener.
 */
package com.talrira.mamafm.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 Recycler Adapter<br/>
 * 继承{@link UltimateViewAdapter}，管理域模型列表{@link #data}，
 * 通过{@link BaseViewHolderBinder}绑定视图<br/>
 */

public abstract class BaseAdapter<T> extends UltimateViewAdapter<BaseAdapter.BaseViewHolder>
        implements IStatusAdapter {
    /**
     * Shared by every holder this adapter creates; subclasses read it when building their own
     * holders.
     */
    RequestManager requestManager;
    /**
     * Created lazily by the add and insert methods and otherwise null until setData is called;
     * null counts as zero items.
     */
    private List<T> data;
    /**
     * Copied into each item holder at creation, so a listener set later reaches only holders
     * created afterwards.
     */
    OnRecycleViewClickListener onClickListener;
    OnRecycleViewStatusListener onStatusListener;

    public BaseAdapter(Activity activity) {
        requestManager = Glide.with(activity);
    }

    public BaseAdapter(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public BaseAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public OnRecycleViewClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnRecycleViewClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnRecycleViewStatusListener getOnStatusListener() {
        return onStatusListener;
    }

    public void setOnStatusListener(OnRecycleViewStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    @Override
    public void onStatus(String action, Object obj, BaseViewHolderBinder binder) {
        // Status events are dropped while no status listener is set.
        if (onStatusListener != null) {
            onStatusListener.on(action, obj, binder);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only; header and load-more rows are not included.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders from getViewHolder carry no binder, so header and load-more rows are never bound
        // here.
        if (holder.binder != null) {
            // Converts the adapter position to a data index; with a header, position 3 maps to
            // index 2.
            position = customHeaderView != null ? position - 1 : position;
            // An index past the data, such as 3 with three items, binds null instead of throwing.
            if (data == null || data.size() == 0 || position >= data.size()) {
                holder.bind(null);
            } else {
                holder.bind(data.get(position));
            }
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        // Plain holder without a binder for library-supplied views, so it neither binds models nor
        // handles clicks.
        BaseViewHolder holder = new BaseViewHolder(view, null);
        holder.setRequestManager(requestManager);
        return holder;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0L;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // A new binder per holder, since each holder writes its own item view and bound model into
        // its binder.
        BaseViewHolderBinder<T> binder = createBinder();
        BaseViewHolder holder;
        if (binder != null) {
            binder.setAdapter(this);
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(binder.getLayout(), viewGroup, false);
            holder = new BaseViewHolder(view, binder);

            holder.setRequestManager(requestManager);
            holder.listener = onClickListener;
        } else {
            holder = new BaseViewHolder(null, null);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    // region DATA operation

    public void add(T element) {
        if (data == null) {
            data = new ArrayList<T>();
        }

        // Appends at the end through the library's insert helper, using the current size as the
        // index.
        insert(data, element, data.size());
    }

    public void add(List<T> list) {
        if (data == null) {
            data = new ArrayList<T>();
        }

        int insertPosition = data.size();
        // Adapter positions sit one past data indexes when a header exists; five items plus a
        // header start the new range at 6.
        insertPosition = customHeaderView == null ? insertPosition : insertPosition + 1;

        data.addAll(list);
        notifyItemRangeInserted(insertPosition, list.size());
    }

    public void insert(int position, List<T> list) {
        if (data == null) {
            data = new ArrayList<T>();
        }

        // Clamps the index into 0..size, so -2 becomes 0 and 10 on a four-item list becomes 4.
        position = position < 0 ? 0 : position;
        position = position > data.size() ? data.size() : position;

        int insertPosition = position;
        insertPosition = customHeaderView == null ? insertPosition : insertPosition + 1;

        data.addAll(position, list);
        notifyItemRangeInserted(insertPosition, list.size());
    }

    public void remove(int position) {
        // Delegates to the library's remove helper on the data list.
        remove(data, position);
    }

    public void clear() {
        // Nothing to clear while the list was never created.
        if (data != null) {
            clear(data);
        }
    }

    //endregion

    // region BINDER

    public abstract BaseViewHolderBinder<T> createBinder();

    // endregion

    // region GETTER & SETTER

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Stores the list by reference and sends no change notification, so the caller must notify
        // the adapter.
        this.data = data;
    }

    //endregion


    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Set by the adapter when the holder is created and read on every click.
         */
        public OnRecycleViewClickListener listener;
        private BaseViewHolderBinder<T> binder;
        private RequestManager requestManager;

        public BaseViewHolderBinder<T> getBinder() {
            return binder;
        }

        public BaseViewHolder(View itemView, BaseViewHolderBinder<T> binder) {
            super(itemView);

            this.binder = binder;
            if (this.binder != null) {
                // Set before ButterKnife binding and bindView so the binder can use its view in
                // both.
                this.binder.itemView = itemView;
                ButterKnife.bind(this.binder, itemView);

                this.binder.bindView(itemView);
                // Only holders with a binder listen for clicks, so onClick always has a binder to
                // read from.
                itemView.setOnClickListener(this);
            }
        }

        public RequestManager getRequestManager() {
            return requestManager;
        }

        public void setRequestManager(RequestManager requestManager) {
            this.requestManager = requestManager;
            if (binder != null) {
                // Forwards the request manager so the binder loads images through the same Glide
                // scope.
                binder.setRequestManager(requestManager);
            }
        }

        public void bind(T data) {
            if (binder != null) {
                // Stores the model before bindModel so the binder's getData, which onClick reads,
                // matches what is shown.
                binder.setData(data);
                binder.bindModel(data);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(binder.getData(), v);
            }
        }
    }

    /**
     * Receives the clicked row's bound model, possibly null, and the clicked view.
     */
    public interface OnRecycleViewClickListener {
        public void onClick(Object obj, View v);
    }

    /**
     * Receives the action string, payload and reporting binder forwarded from onStatus.
     */
    public interface OnRecycleViewStatusListener {
        public void on(String action, Object obj, BaseViewHolderBinder binder);
    }
}
