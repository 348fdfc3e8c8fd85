/*
 * Searches users and radios as the user types. Every text change restarts a 500 ms Timer, and only
 * when it runs out does search send two requests, each for the first three matches. Their results
 * fill separate lists in one NormalAdapter. Taps on the results are routed by the type of the
 * tapped item to the user, radio or full-search screens. The pending Timer is state shared by
 * afterTextChanged, search and onDestroy.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.NormalAdapter;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    NormalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        adapter = new NormalAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click data decides the target. A "user" or "radio" string opens the full search
        // screen for that kind, a User opens UserDetailActivity and a Radio opens
        // RadioDetailActivity, while null and other types do nothing.
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                if (data != null) {
                    if (data instanceof String) {
                        if ("user".equalsIgnoreCase(data.toString())) {
                            // The full search only opens for a keyword that is not blank, and the
                            // keyword is passed on untrimmed.
                            if (search.getEditableText().toString().trim().length() != 0) {
                                Intent intent = new Intent(SearchActivity.this, SearchUserActivity.class);
                                intent.putExtra("keyword", search.getEditableText().toString());
                                startActivity(intent);
                            }
                        } else if ("radio".equalsIgnoreCase(data.toString())) {
                            if (search.getEditableText().toString().trim().length() != 0) {
                                Intent intent = new Intent(SearchActivity.this, SearchRadioActivity.class);
                                intent.putExtra("keyword", search.getEditableText().toString());
                                startActivity(intent);
                            }
                        }

                    } else if (data instanceof User) {
                        Intent intent = new Intent(SearchActivity.this, UserDetailActivity.class);
                        intent.putExtra("user", (User) data);
                        startActivity(intent);
                    } else if (data instanceof Radio) {
                        // A null play list goes to FMUtil before the detail screen opens, where
                        // RadioListActivity passes its whole list instead.
                        FMUtil.getUtil().setPlayList(null);
                        Intent intent = new Intent(SearchActivity.this, RadioDetailActivity.class);
                        intent.putExtra("radio", (Radio) data);
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the old timer before scheduling a new one means only the last
                // keystroke within 500 ms leads to a search. For example, typing "abc" quickly
                // gives one search, 500 ms after the "c". purge drops the cancelled task from the
                // timer's queue.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                timer = new Timer();
                //在新线程里执行定时任务
                timer.schedule(new TimerTask() {
                    public void run() {
                        search();
                    }
                }, 500);
            }
        });

        // getSupportActionBar returns the toolbar set just above, so it is not null here. Unlike
        // RadioListActivity, this screen keeps the built-in title.
        setSupportActionBar(this.toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);//标题默认的开关
        actionBar.setDisplayUseLogoEnabled(false);//左侧logo的开关
        actionBar.setHomeButtonEnabled(true);

    }

    /**
     * Holds the pending debounce timer, or null when none is waiting.
     */
    private Timer timer;

    /**
     * Reads the box when the timer fires, so it searches the latest text. Blank text sends nothing
     * and leaves the old results on screen. The user and radio requests are independent, so either
     * list may refresh first, and one can fail while the other still updates.
     */
    private void search() {
        String keywords = search.getText().toString();
        if (keywords != null && keywords.trim().length() != 0) {
            // Page 0 with size 3 asks for only a short preview of matching users, and the radio
            // request below uses the same limits.
            FMService.getService().getSearchUser(keywords, 0, 3, new FMService.Callback<List<User>>() {
                @Override
                public void onSuccess(List<User> data) {
                    adapter.setUserList(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(SearchActivity.this, error, Toast.LENGTH_LONG).show();
                }
            });

            FMService.getService().getSearchRadios(keywords, 0, 3, new FMService.Callback<List<Radio>>() {
                @Override
                public void onSuccess(List<Radio> data) {
                    adapter.setRadioList(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(SearchActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still waiting for the pause in typing is dropped with the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The up arrow closes the search screen.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
