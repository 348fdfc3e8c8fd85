/*
 * Checks the explore tab of MainActivity: its hot, ranking and category pages, what their first
 * rows show, and where their taps lead. Each test goes through explore. explore launches
 * MainActivity into the main field, switches to the tab and waits for the page's list to hold the
 * expected number of rows. tab is static and package-visible, and returns the inner RecyclerView
 * of the requested page.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrira.mamafm.activity.LoginActivity;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.RadioListActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.fragment.CategoryFragment;
import com.talrira.mamafm.fragment.ExplorerFragment;
import com.talrira.mamafm.fragment.HotFragment;
import com.talrira.mamafm.fragment.TopFragment;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreTest extends AppTest {

    private MainActivity main;

    /**
     * items is the row count to wait for. Rows are read by position only after idleUntilRows
     * returns.
     */
    private RecyclerView explore(Class<? extends Fragment> tab, final int items) throws Exception {
        main = launch(MainActivity.class);
        final RecyclerView list = tab(main, tab);
        idleUntilRows(list, items);
        return list;
    }

    /**
     * Opens the explore tab and gives the list of one of its pages.
     */
    static RecyclerView tab(MainActivity main, Class<? extends Fragment> tab) {
        // Clicking the tab must tint its label in main_color, and the container must then hold an
        // ExplorerFragment. Its child fragments are searched for the first instance of the
        // requested class, whose MyRecyclerView exposes the real list as mRecyclerView.
        click(main.findViewById(R.id.tab_explore));
        assertEquals(main.getResources().getColor(R.color.main_color), ((android.widget.TextView) main.findViewById(R.id.tab_explore)).getCurrentTextColor());
        Fragment explorer = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(explorer instanceof ExplorerFragment);
        for (Fragment f : explorer.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((MyRecyclerView) f.getView().findViewById(R.id.recycler)).mRecyclerView;
            }
        }
        // Reaching here means no child fragment matched, so the test fails with the requested
        // class as the message.
        throw new AssertionError(tab);
    }

    @Test
    public void hotRadiosComeMostPlayedFirstAndPlay() throws Exception {
        // The hot page holds seven rows. The first is 小星星, and playing it makes radioId 4 current
        // and shows the pause icon on the mini player's playPauseBtn. Row 1 must show a count of
        // 120.
        RecyclerView list = explore(HotFragment.class, 7);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("小星星", text(first.findViewById(R.id.title)));
        assertEquals("120", text(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.playing_count)));
        click(first.findViewById(R.id.play));
        assertEquals(4, FMPlayer.getPlayer().getCurrentRadio().radioId);
        assertEquals(main.getString(R.string.icon_pause), text(main.findViewById(R.id.playPauseBtn)));
    }

    @Test
    public void rankingListsBroadcastersByPlaysOpensTheirPageAndFollowNeedsLogin() throws Exception {
        // The ranking holds three broadcasters, and the first, 大熊老师, shows 2作品. Its avatar starts
        // UserDetailActivity with that User as the "user" extra. For a guest, its follow border
        // starts LoginActivity instead. getNextStartedActivity removes each intent it returns, so
        // the two checks don't see each other's start.
        RecyclerView list = explore(TopFragment.class, 3);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("大熊老师", text(first.findViewById(R.id.name)));
        assertEquals("2作品", text(first.findViewById(R.id.star_text)));
        click(first.findViewById(R.id.avatar));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("大熊老师", ((User) page.getSerializableExtra("user")).name);
        click(first.findViewById(R.id.border));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingFollowsWhenLoggedIn() throws Exception {
        // Once logged in, the same border follows instead. Its label changes only after the server
        // answers, hence the poll.
        loginAsPlainUser();
        final View first = explore(TopFragment.class, 3).getLayoutManager().findViewByPosition(0);
        click(first.findViewById(R.id.border));
        idleUntil(() -> text(first.findViewById(R.id.border_text)).equals("取消关注"));
    }

    @Test
    public void categoryOpensItsRadios() throws Exception {
        // The first category row opens RadioListActivity titled 睡前故事. Its grid must fill to three
        // radios, the first 小熊过河 and the third 三只小猪.
        RecyclerView list = explore(CategoryFragment.class, 4);
        click(list.getLayoutManager().findViewByPosition(0));
        RadioListActivity radios = next(main, RadioListActivity.class);
        assertEquals("睡前故事", text(radios.findViewById(R.id.toolbar_title)));
        final RecyclerView grid = ((MyRecyclerView) radios.findViewById(R.id.recycler)).mRecyclerView;
        idleUntilRows(grid, 3);
        assertEquals("小熊过河", text(grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.title)));
        assertEquals("三只小猪", text(grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.title)));
    }
}
