/*
 * Checks the signed-in user's action feed: it records twelve actions through the app's service,
 * opens the feed screen, checks that the first page holds ten of them, newest first, each with an
 * avatar, and checks that scrolling to the bottom fetches the remaining two.
 */
package com.talrira.mamafm;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.activity.UserActionActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.model.Action;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActionFeedTest extends AppTest {

    @Test
    public void theCallersActionsShowTheirAvatarsPaged() throws Exception {
        loginAsPlainUser();
        // Eleven dings of radio 6 plus the follow below make twelve actions, two more than the
        // first page of ten, so a second page has to be loaded.
        for (int i = 0; i < 11; i++) {
            call(callback -> FMService.getService().dingRadio(6, callback));
        }
        call(callback -> FMService.getService().followUser(2, callback));

        UserActionActivity feed = launch(UserActionActivity.class);
        assertEquals("动态消息", ((Toolbar) feed.findViewById(R.id.toolbar)).getTitle().toString());
        final MyRecyclerView list = (MyRecyclerView) feed.findViewById(R.id.recycler);
        // The list object is read once, and the wait below polls this same object, so that wait
        // ends only if the adapter fills this list in place.
        final List<Action> actions = ((BaseAdapter<Action>) list.getAdapter()).getData();
        idleUntil(() -> actions != null && actions.size() == 10);
        // The follow of user 2 came last, so it leads; radio 6 belongs to user 3, which gives the
        // second avatar.
        assertTrue(actions.get(0).avatar.endsWith("/image/avatar-2.png"));
        assertTrue(actions.get(1).avatar.endsWith("/image/avatar-3.png"));
        final ImageView avatar = (ImageView) list.mRecyclerView.getChildAt(0).findViewById(R.id.avatar);
        // the stand-in's avatar, in place of the placeholder
        idleUntil(() -> avatar.getDrawable() instanceof GlideDrawable);

        // Scrolling far past the end brings the load-more row into view; the wait then re-reads
        // getData on each pass and expects 10 + 2 = 12.
        list.mRecyclerView.scrollBy(0, 100000);
        idleUntil(() -> ((BaseAdapter<Action>) list.getAdapter()).getData().size() == 12);
        assertTrue(((UltimateViewAdapter) list.getAdapter()).isLoadMoreChanged);
    }
}
