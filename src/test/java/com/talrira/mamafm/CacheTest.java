/*
 * Checks the app's list cache. One test fills the home list and three explore tabs from the
 * server, restarts the app process, stops the server and expects every list to come back from
 * stored data. The other writes to the cache and reads from it directly through FMService's put,
 * get and getObject.
 */
package com.talrira.mamafm;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.fragment.CategoryFragment;
import com.talrira.mamafm.fragment.HotFragment;
import com.talrira.mamafm.fragment.TopFragment;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CacheTest extends AppTest {

    /**
     * Paired by index with SIZES, which holds the data-row count each tab's list reaches once
     * loaded from the seed.
     */
    private static final Class<?>[] TABS = {HotFragment.class, TopFragment.class, CategoryFragment.class};
    private static final int[] SIZES = {7, 3, 4};

    @SuppressWarnings("unchecked")
    @Test
    public void listsComeBackFromTheCacheAfterARestartBeforeTheNetworkAnswers() throws Exception {
        final MainActivity first = launch(MainActivity.class);
        final RecyclerView home = ((MyRecyclerView) first.findViewById(R.id.recycler)).mRecyclerView;
        idleUntilRows(home, 3);
        for (int i = 0; i < TABS.length; i++) {
            final RecyclerView list = ExploreTest.tab(first, (Class<? extends Fragment>) TABS[i]);
            final int size = SIZES[i];
            idleUntilRows(list, size);
        }

        // The restart comes first and the server stops after it, so the cache holds what the
        // earlier run wrote and the new launch has no server to answer it.
        restart();
        // The port is kept so that the finally block brings the server back on the same one,
        // matching the base URL that later tests still use.
        int port = AppTestRunner.SERVER.port();
        AppTestRunner.SERVER.stop();
        try {
            MainActivity again = launch(MainActivity.class);
            RecyclerView cachedHome = ((MyRecyclerView) again.findViewById(R.id.recycler)).mRecyclerView;
            assertEquals("晓雨姐姐", text(cachedHome.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_name)));
            for (int i = 0; i < TABS.length; i++) {
                // Expected counts: hot 7 + 1 = 8 and top 3 + 1 = 4; the category tab at index 2
                // expects 4, with nothing added.
                RecyclerView list = ExploreTest.tab(again, (Class<? extends Fragment>) TABS[i]);
                // the rows of the cached list, and the load-more row
                assertEquals(SIZES[i] + (i == 2 ? 0 : 1), list.getAdapter().getItemCount());
            }
        } finally {
            AppTestRunner.SERVER.start(port);
        }
    }

    @Test
    public void listsAreKeptAsArraysOfTheirElementsType() {
        List<Object> radios = new ArrayList<>();
        Radio radio = new Radio();
        radio.radioId = 9;
        radios.add(radio);
        FMService.getService().put("LIST", radios);
        // Read back with its element type, the stored radio returns; the same key read as User
        // yields null, and so does an unknown key.
        assertEquals(9, FMService.getService().get("LIST", Radio.class).get(0).radioId);
        assertNull(FMService.getService().get("LIST", User.class));
        assertNull(FMService.getService().get("MISSING", Radio.class));

        User user = new User();
        user.name = "小米";
        // The cast to Object selects put's single-object form; getObject reads it back, and it
        // rejects the list key when asked for a User.
        FMService.getService().put("USER", (Object) user);
        assertEquals("小米", FMService.getService().getObject("USER", User.class).name);
        assertNull(FMService.getService().getObject("LIST", User.class));
    }
}
