/*
 * Checks that the launcher intent resolves to MainActivity and that it opens on HomeFragment with
 * a loaded feed. Also checks that a sign-in survives restart() with the profile fetched again,
 * while a logout leaves no token after the next restart.
 */
package com.talrira.mamafm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.fragment.HomeFragment;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensOnTheHomeFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and first load exist.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = (MainActivity) activity;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        final RecyclerView list = ((MyRecyclerView) main.findViewById(R.id.recycler)).mRecyclerView;
        idleUntilRows(list, 3);
        assertEquals("晓雨姐姐", text(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_name)));
    }

    @Test
    public void sessionIsKeptFromTheLastRunAndTheProfileRefreshed() throws Exception {
        loginAsPlainUser();
        long userId = FMService.getService().getCurrentUserId();
        restart();
        assertTrue(FMService.getService().isLogin());
        assertEquals(userId, FMService.getService().getCurrentUserId());
        // After the restart the user id comes back at once, but the user's name only appears once
        // the profile request answers, so it is waited for.
        idleUntil(() -> "小米".equals(FMService.getService().getCurrentUser().name));

        FMService.getService().logout();
        restart();
        assertNull(FMService.getService().getToken());
    }
}
