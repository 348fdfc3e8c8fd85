/*
 * Checks the home feed in MainActivity: one row per broadcaster with a ViewPager of their radios,
 * refreshing and paging, each row's actions, and playing a radio by tapping its page. firstRow
 * launches MainActivity into main, keeps its MyRecyclerView in list and waits for three rows.
 * Every test calls it before reading those fields. moreBroadcasting uses reflection to edit
 * AppTestRunner.SERVER's private users and radios maps before the feed loads.
 */
package com.talrira.mamafm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.activity.CommentActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.activity.LoginActivity;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private MainActivity main;
    private MyRecyclerView list;

    private View firstRow() throws Exception {
        main = launch(MainActivity.class);
        list = (MyRecyclerView) main.findViewById(R.id.recycler);
        idleUntilRows(list.mRecyclerView, 3);
        return list.mRecyclerView.getLayoutManager().findViewByPosition(0);
    }

    /**
     * Returns the class of the next started activity. It returns null when nothing was started or
     * the intent names no component. getNextStartedActivity removes the intent, so successive
     * calls see successive starts.
     */
    private Class<?> started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /**
     * A class name that cannot be loaded becomes an IllegalStateException, so callers need not
     * declare the checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void feedLoadsRefreshesEndingItsSpinnerAndStopsPagingOnAShortPage() throws Exception {
        // The first row is 晓雨姐姐's, showing 小熊过河. The refresh spinner must be off once the first
        // load has ended.
        View row = firstRow();
        assertEquals("晓雨姐姐", text(row.findViewById(R.id.user_name)));
        assertEquals("小熊过河", text(row.findViewById(R.id.title)));
        assertFalse(list.mSwipeRefreshLayout.isRefreshing());
        // three broadcasters are fewer than a page: the load-more row gives way to the end
        assertTrue(((UltimateViewAdapter) list.getAdapter()).isLoadMoreChanged);

        // Turning the spinner on and pulling starts a refresh. When it ends, the spinner is off
        // and the adapter still holds three items, so a refresh replaces the rows rather than
        // adding to them.
        list.setRefreshing(true);
        pull(list);
        idleUntil(() -> !list.mSwipeRefreshLayout.isRefreshing());
        assertEquals(3, ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount());

        // Moving the pager to page 1 changes the row's title to that page's radio, 月亮船.
        ViewPager pager = (ViewPager) row.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        assertEquals("月亮船", text(row.findViewById(R.id.title)));
    }

    /**
     * getDeclaredField looks only at the record's own class, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static void set(Object record, String name, Object value) throws Exception {
        Field field = record.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(record, value);
    }

    /**
     * The stand-in's broadcasters change: user 4 becomes one, with no radios yet, and user 3
     * publishes nine more, eleven in all.
     */
    @SuppressWarnings("unchecked")
    private static void moreBroadcasting() throws Exception {
        // Holding the server's lock keeps these map edits from interleaving with other code that
        // synchronizes on the same object.
        synchronized (AppTestRunner.SERVER) {
            Field users = ApiServer.class.getDeclaredField("users");
            Field radios = ApiServer.class.getDeclaredField("radios");
            users.setAccessible(true);
            radios.setAccessible(true);
            set(((Map<Long, Object>) users.get(AppTestRunner.SERVER)).get(4L), "vip", 1);
            Map<Long, Object> all = (Map<Long, Object>) radios.get(AppTestRunner.SERVER);
            // Radio 7 serves as the template. Each id from 8 to 16 gets a new instance made with
            // the no-argument constructor. Every field declared on the template's class is copied
            // into it, then its own id is set and it is stored under that id, giving nine copies.
            // Fields declared in a superclass are not copied.
            Object model = all.get(7L);
            Constructor<?> make = model.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            for (long id = 8; id <= 16; id++) {
                Object radio = make.newInstance();
                for (Field field : model.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    field.set(radio, field.get(model));
                }
                set(radio, "id", id);
                all.put(id, radio);
            }
        }
    }

    @Test
    public void aBroadcasterWithoutRadiosAndTheEleventhRadioOfAnother() throws Exception {
        moreBroadcasting();
        firstRow();
        final RecyclerView rows = list.mRecyclerView;
        // Position 3, the fourth row, must be the new broadcaster 小米. Rows past the first three
        // exist only after scrolling, so the test polls until the view is laid out.
        rows.scrollToPosition(3);
        idleUntil(() -> rows.getLayoutManager().findViewByPosition(3) != null);
        assertEquals("小米", text(rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.user_name)));

        rows.scrollToPosition(2);
        idleUntil(() -> rows.getLayoutManager().findViewByPosition(2) != null);
        ViewPager pager = (ViewPager) rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.viewpager);
        // Page 10 is the eleventh radio of the row at position 2. After idling the main looper,
        // that radio's id is taken from the adapter's data and looked for among the pager's child
        // views, which are searched rather than indexed.
        pager.setCurrentItem(10);
        shadowOf(Looper.getMainLooper()).idle();
        long eleventh = ((BaseAdapter<User>) list.getAdapter()).getData().get(2).radios.get(10).radioId;
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= ((Radio) pager.getChildAt(i).getTag(R.id.data)).radioId == eleventh;
        }
        assertTrue(shown);
    }

    @Test
    public void rowActionsAskGuestsToLogIn() throws Exception {
        View row = firstRow();
        // As a guest, collect, ding and follow must each start LoginActivity. started() removes
        // each intent, so every pass checks its own click.
        for (int id : new int[]{R.id.star_button, R.id.good_button, R.id.follow}) {
            click(row.findViewById(id));
            assertEquals(LoginActivity.class, started());
        }
    }

    @Test
    public void rowOpensDetailCommentsAndAuthor() throws Exception {
        View row = firstRow();
        click(row.findViewById(R.id.title));
        assertEquals(RadioDetailActivity.class, started());
        click(row.findViewById(R.id.comment_button));
        assertEquals(CommentActivity.class, started());
        click(row.findViewById(R.id.avatar));
        assertEquals(UserDetailActivity.class, started());
    }

    @Test
    public void tappingAPagePlaysItsRadio() throws Exception {
        View row = firstRow();
        ViewPager pager = (ViewPager) row.findViewById(R.id.viewpager);
        View page = null;
        // Searches the pager's children for the page tagged with radioId 1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((Radio) pager.getChildAt(i).getTag(R.id.data)).radioId == 1) {
                page = pager.getChildAt(i);
            }
        }
        click(page);
        // Tapping it plays radio 1 with a seven-radio play list. The row's play label turns to the
        // pause icon once playback is shown, hence the poll.
        assertEquals(1, FMPlayer.getPlayer().getCurrentRadio().radioId);
        assertEquals(7, FMPlayer.getPlayer().getPlayList().size());
        final View playing = list.mRecyclerView.getLayoutManager().findViewByPosition(0);
        idleUntil(() -> text(playing.findViewById(R.id.play)).equals(main.getString(R.string.icon_pause)));
    }

    @Test
    public void loggedInRowCollectsDingsFollowsAndShares() throws Exception {
        loginAsPlainUser();
        final View row = firstRow();
        // Collecting toggles: the count goes to 1 with the star tinted in main_color, and a second
        // tap brings it back to 0. Follow toggles between 取消关注 and 关注 the same way, while ding is
        // only pressed once.
        click(row.findViewById(R.id.star_button));
        idleUntil(() -> text(row.findViewById(R.id.star_text)).equals("1"));
        assertEquals(main.getResources().getColor(R.color.main_color), ((android.widget.TextView) row.findViewById(R.id.star)).getCurrentTextColor());
        click(row.findViewById(R.id.star_button));
        idleUntil(() -> text(row.findViewById(R.id.star_text)).equals("0"));

        click(row.findViewById(R.id.good_button));
        idleUntil(() -> text(row.findViewById(R.id.good_text)).equals("1"));

        click(row.findViewById(R.id.follow));
        idleUntil(() -> text(row.findViewById(R.id.follow_text)).equals("取消关注"));
        click(row.findViewById(R.id.follow));
        idleUntil(() -> text(row.findViewById(R.id.follow_text)).equals("关注"));

        // The share dialog lists 微信 first. Picking it shows the 分享成功 toast at once, while the
        // server's log entry for radio 1 and platform 1 arrives later, hence the poll.
        click(row.findViewById(R.id.share_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> AppTestRunner.SERVER.log().contains("share of radio 1 to platform 1"));
    }
}
