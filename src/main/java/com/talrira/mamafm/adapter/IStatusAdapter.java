/*
 * Callback through which binders report an action, a payload and themselves to their adapter.
 */
package com.talrira.mamafm.adapter;

import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;

public interface IStatusAdapter {
    public void onStatus(String action, Object obj, BaseViewHolderBinder binder);
}
