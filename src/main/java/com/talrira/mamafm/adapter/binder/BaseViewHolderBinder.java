/*
 * Base for list row binders: a subclass supplies its layout id and fills its views from a model in
 * bindModel, while the adapter hands it a Glide request manager, the current data and an
 * IStatusAdapter. Row events go back through onStatus, which passes the status, payload and this
 * binder to the adapter.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.talrira.mamafm.adapter.IStatusAdapter;

public abstract class BaseViewHolderBinder<T> {

    public View itemView;

    private RequestManager requestManager;
    private T data;
    private IStatusAdapter adapter;

    public abstract int getLayout();

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void bindView(View itemView) {

    }

    public abstract void bindModel(T data);

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public IStatusAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IStatusAdapter adapter) {
        this.adapter = adapter;
    }

    protected void onStatus(String status, Object data) {
        // With no adapter set, the event is dropped without notice.
        if (adapter != null) {
            adapter.onStatus(status, data, this);
        }
    }
}
