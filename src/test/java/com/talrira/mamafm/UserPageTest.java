/*
 * Robolectric tests of another user's page, UserDetailActivity. open() passes a User with only an
 * id and the name "…", then waits until the header shows the real name, which proves the profile
 * loaded. tab() finds a page's fragment by class and returns its inner list. The tests cover the
 * header and tabs, messaging and following with and without a login, a rotation during loading,
 * and a follow the server refuses.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.UserChatActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.fragment.UserFollowingsFragment;
import com.talrira.mamafm.fragment.UserRadioFragment;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class UserPageTest extends AppTest {

    private UserDetailActivity open(long userId, final String name) throws Exception {
        User user = new User();
        user.userId = userId;
        user.name = "…";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra("user", user);
        final UserDetailActivity page = launch(UserDetailActivity.class, intent);
        idleUntil(() -> text(page.findViewById(R.id.header).findViewById(R.id.name)).equals(name));
        return page;
    }

    /**
     * Fails with an AssertionError that names the class when no such fragment is attached. The
     * fragment found must already have its view.
     */
    private static RecyclerView tab(UserDetailActivity page, Class<?> type) {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((MyRecyclerView) f.getView().findViewById(R.id.recycler)).mRecyclerView;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void headerTabsAndMessagingNeedingLogin() throws Exception {
        // Not signed in, the mail and follow buttons each open a sign-in dialog. Their texts
        // differ only by the final full stop.
        UserDetailActivity page = open(1, "晓雨姐姐");
        assertEquals("个人简介:每晚八点给小朋友讲故事。", text(page.findViewById(R.id.introduce)));
        assertEquals("245", text(page.findViewById(R.id.number)));
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals("作品3", pager.getAdapter().getPageTitle(0).toString());
        final RecyclerView radios = tab(page, UserRadioFragment.class);
        idleUntilRows(radios, 3);
        assertEquals("月亮船", text(radios.getLayoutManager().findViewByPosition(2).findViewById(R.id.title)));

        click(page.findViewById(R.id.mail));
        assertEquals("请先登录.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        click(page.findViewById(R.id.attention));
        assertEquals("请先登录", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void followShowsTheFanAndMessageOpensTheChat() throws Exception {
        loginAsPlainUser();
        final UserDetailActivity page = open(1, "晓雨姐姐");
        // Following flips the label to 取消关注. A freshly opened page then shows the same label and
        // "粉丝1" as its second tab title.
        click(page.findViewById(R.id.attention));
        assertEquals("取消关注", text(page.findViewById(R.id.follow_text)));

        UserDetailActivity again = open(1, "晓雨姐姐");
        assertEquals("取消关注", text(again.findViewById(R.id.follow_text)));
        assertEquals("粉丝1", ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getPageTitle(1).toString());
        final RecyclerView fans = tab(again, UserFollowingsFragment.class);
        idleUntilRows(fans, 1);
        // The new fan, "小米", is read at position 1 after waiting for one row.
        assertEquals("小米", text(fans.getLayoutManager().findViewByPosition(1).findViewById(R.id.name)));

        click(again.findViewById(R.id.mail));
        assertEquals(1, ((User) next(again, UserChatActivity.class).getIntent().getSerializableExtra("user")).userId);
    }

    @Test
    public void aRotationWhileLoadingKeepsTheHeaderAndTheTabs() throws Exception {
        User user = new User();
        user.userId = 1;
        user.name = "…";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra("user", user);
        // the stand-in answers the first instance only after the rotation destroyed it
        final UserDetailActivity page;
        // Same pattern as in ProfileTest: the first instance is launched and recreated while the
        // monitor is held. After release, the header and the three-radio list must come to the
        // recreated page, and the pager keeps the page it was moved to.
        synchronized (AppTestRunner.SERVER) {
            page = recreate(launch(UserDetailActivity.class, intent));
        }
        idleUntil(() -> text(page.findViewById(R.id.header).findViewById(R.id.name)).equals("晓雨姐姐"));
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        idleUntilRows(tab(page, UserRadioFragment.class), 3);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aRefusedFollowIsUndone() throws Exception {
        loginAsPlainUser();
        final UserDetailActivity page = open(2, "大熊老师");
        // followed meanwhile elsewhere: the page still offers to follow, and the stand-in refuses
        call(callback -> FMService.getService().followUser(2, callback));
        // The label changes to 取消关注 at once, before any reply. When the refusal arrives it goes
        // back to 关注.
        page.findViewById(R.id.attention).performClick();
        assertEquals("取消关注", text(page.findViewById(R.id.follow_text)));
        idleUntil(() -> text(page.findViewById(R.id.follow_text)).equals("关注"));
    }
}
