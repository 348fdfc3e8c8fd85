/*
 * Search results adapter laid out as a user title row, the users, a radio title row, then the
 * radios. Counts and types are computed directly from the two lists, so no header or load-more row
 * is counted. getItemViewType maps positions to types 100, 101, 200 and 201, and getBinder builds
 * a title, user or radio binder for each. onBindViewHolder gives title rows a marker string and
 * other rows the matching list element.
 */
package com.talrira.mamafm.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.SearchRadioViewBinder;
import com.talrira.mamafm.adapter.binder.SearchTitleBinder;
import com.talrira.mamafm.adapter.binder.SearchUserViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;

import java.util.List;

public class NormalAdapter extends BaseAdapter<Object> {

    /**
     * Set without notifying the adapter; the caller must refresh after changing either list.
     */
    List<User> userList;
    List<Radio> radioList;

    public NormalAdapter(Activity activity) {
        super(activity);
    }

    public NormalAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public void setRadioList(List<Radio> radioList) {
        this.radioList = radioList;
    }

    @Override
    public BaseViewHolderBinder<Object> createBinder() {
        return null;
    }

    @Override
    public int getItemCount() {
        // Both title rows are always counted, so null or empty lists still give 2.
        int count = 2;

        if (userList != null) {
            count += userList.size();
        }

        if (radioList != null) {
            count += radioList.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // Title row plus users; positions below this value belong to the user block.
        int userCount = 1;

        if (userList != null) {
            userCount += userList.size();
        }

        // With 2 users and 3 radios, userCount is 3, so 0 is type 100, 1 and 2 are 101, 3 is 200
        // and 4 to 6 are 201.
        if (position == 0) {
            viewType = 100;
        } else if (position < userCount) {
            viewType = 101;
        } else if (position == userCount) {
            viewType = 200;
        } else {
            viewType = 201;
        }

        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Every type from getItemViewType gets a binder, so the superclass branch is reached only
        // for other types.
        BaseViewHolderBinder binder = getBinder(viewType);
        if (binder != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(binder.getLayout(), parent, false);
            holder = new BaseViewHolder(view, binder);
            holder.setRequestManager(requestManager);
            holder.listener = onClickListener;
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    private BaseViewHolderBinder getBinder(int viewType) {
        BaseViewHolderBinder binder = null;

        if (viewType == 100) {
            // Title rows get fixed text and an icon at creation, since their bound model is only a
            // marker string.
            binder = new SearchTitleBinder();

            ((SearchTitleBinder) binder).setTitle("用户");
            ((SearchTitleBinder) binder).setIcon(R.string.icon_user);
        } else if (viewType == 101) {
            binder = new SearchUserViewBinder();
        } else if (viewType == 200) {
            binder = new SearchTitleBinder();

            ((SearchTitleBinder) binder).setTitle("作品");
            ((SearchTitleBinder) binder).setIcon(R.string.icon_eye);
        } else if (viewType == 201) {
            binder = new SearchRadioViewBinder();
        }

        return binder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders without a binder have nothing to bind.
        if (holder.getBinder() == null) return;

        int userCount = 1;
        if (userList != null) {
            userCount += userList.size();
        }

        // The radio index subtracts the user title, the users and the radio title; with 2 users,
        // position 4 reads radio 0.
        holder.bind(position == 0 ? "user" : (position < userCount ? userList.get(position - 1)
                : (position == userCount) ? "radio" : radioList.get(position - userCount - 1)));
    }
}
