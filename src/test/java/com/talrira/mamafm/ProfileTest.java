/*
 * Robolectric tests of the profile screen, which is opened from the main screen's floating button.
 * Each test signs in with AppTest helpers, seeds data through FMService or CommentTest, and then
 * calls profile(), which waits for the header's points text before returning. The helpers list,
 * fragment and menuRow find a fragment by class, take the inner RecyclerView out of its
 * MyRecyclerView, and pick menu rows by their name text. Tests that hold the AppTestRunner.SERVER
 * monitor do so to recreate or leave a screen while a request is still unanswered.
 */
package com.talrira.mamafm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.EnshrineAvtivity;
import com.talrira.mamafm.activity.FeedbackActivity;
import com.talrira.mamafm.activity.HowtoActivity;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.MyCommentsActivity;
import com.talrira.mamafm.activity.MyMessageActivity;
import com.talrira.mamafm.activity.PersonalData;
import com.talrira.mamafm.activity.ProfileActivity;
import com.talrira.mamafm.activity.SettingActivity;
import com.talrira.mamafm.activity.UserActionActivity;
import com.talrira.mamafm.activity.UserChatActivity;
import com.talrira.mamafm.activity.UserFollowerActivity;
import com.talrira.mamafm.fragment.MyCommentFragment;
import com.talrira.mamafm.fragment.ProfileMenuFragment;
import com.talrira.mamafm.fragment.ReceiveCommentFragment;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall 360dp by 1200dp screen matters because a RecyclerView has only its laid-out rows as
 * children. menuRow scans those children, so every menu row must fit on the screen to be found.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class ProfileTest extends AppTest {

    /**
     * The points text starts with "积分" only after the profile has loaded. Until then the header's
     * fields are not ready, so callers would read unfilled text without this wait.
     */
    private ProfileActivity profile() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.fab));
        final ProfileActivity profile = next(main, ProfileActivity.class);
        idleUntil(() -> text(profile.findViewById(R.id.header).findViewById(R.id.point)).startsWith("积分"));
        return profile;
    }

    /**
     * Reads the fragment's root view, so the fragment must already have created it. Otherwise
     * getView() gives null and this throws.
     */
    static RecyclerView list(Fragment fragment) {
        return ((MyRecyclerView) fragment.getView().findViewById(R.id.recycler)).mRecyclerView;
    }

    /**
     * Returns the first attached fragment of the given class, in the order the support
     * FragmentManager reports them. If none is attached yet, it fails the test with an
     * AssertionError that names the class.
     */
    private static <F extends Fragment> F fragment(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * The menu's row of that name, below the room it leaves for the header.
     */
    private static View menuRow(ProfileActivity profile, final String name) throws Exception {
        final RecyclerView menu = list(fragment(profile, ProfileMenuFragment.class));
        // The lambda can only capture effectively final locals, so the one-element array carries
        // the found row back out of it.
        final View[] row = new View[1];
        // Retries the scan until the row is laid out. If two rows share a name, the later child
        // wins.
        idleUntil(() -> {
            for (int i = 1; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (name.equals(text(child.findViewById(R.id.name)))) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * The account 13800000001 is the broadcaster "晓雨姐姐", whose profile shows three pager pages.
     * The test then confirms logout in settings and checks that both settings and the profile
     * close.
     */
    @Test
    public void broadcasterHeaderTabsAndSettingsLogout() throws Exception {
        login("13800000001", "anchor1");
        ProfileActivity profile = profile();
        View header = profile.findViewById(R.id.header);
        assertEquals("晓雨姐姐", text(header.findViewById(R.id.name)));
        assertEquals("积分: 320", text(header.findViewById(R.id.point)));
        assertEquals("245", text(header.findViewById(R.id.number)));
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("作品3", pager.getAdapter().getPageTitle(1).toString());

        click(profile.findViewById(R.id.setting));
        SettingActivity setting = next(profile, SettingActivity.class);
        click(setting.findViewById(R.id.setting_feedback));
        next(setting, FeedbackActivity.class);
        click(setting.findViewById(R.id.setting_logout));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button is what logs out. The test then checks that
        // settings finishes with RESULT_OK and that FMService no longer reports a login.
        click(confirm.getActionButton(DialogAction.POSITIVE));
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertFalse(FMService.getService().isLogin());
        // Robolectric does not deliver a finished activity's result back, so the test hands it
        // over itself. The intent passed must match the one the profile started for a result, and
        // setting.getIntent() is that intent.
        shadowOf(profile).receiveResult(setting.getIntent(), Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
    }

    /**
     * The user is signed in straight through FMService, so the profile opens before it knows who
     * the user is. It is then recreated while its first request is still held back.
     */
    @Test
    public void aProfileOpenedBeforeTheUserIsKnownSurvivesARotation() throws Exception {
        // signed in, but the app has not had the user's profile yet
        call(callback -> FMService.getService().login("13800000001", "anchor1", callback));
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.fab));
        // Takes the intent the floating button started instead of using next(). This lets the test
        // launch that profile itself inside the synchronized block.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // the stand-in answers the first instance only after the rotation destroyed it
        final ProfileActivity profile;
        synchronized (AppTestRunner.SERVER) {
            profile = recreate(launch(ProfileActivity.class, intent));
        }
        // Runs after the monitor is released, so the reply can reach the recreated instance. The
        // "积分" text shows that it did.
        idleUntil(() -> text(profile.findViewById(R.id.header).findViewById(R.id.point)).startsWith("积分"));
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tab_wrap).getVisibility());
        // Waits until LAST_ACTION_AT is written to the default preferences, the stamp that
        // SessionTest ties to the daily token refresh. The second rotation therefore starts after
        // that write.
        idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(profile).getLong("LAST_ACTION_AT", 0) != 0);

        // rotated again with its pages made, then swiped
        ProfileActivity rotated = recreate(profile);
        ViewPager pager = (ViewPager) rotated.findViewById(R.id.pager);
        // Moving to page 1 only works if the recreated pager kept its three-page adapter.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * A plain user gets a single pager page with the tab strip hidden. Closing settings without
     * logging out leaves the result RESULT_FIRST_USER, and on that code the profile stays open.
     */
    @Test
    public void plainUserHasOneTabAndLeavingSettingsRedraws() throws Exception {
        loginAsPlainUser();
        ProfileActivity profile = profile();
        assertEquals(View.GONE, profile.findViewById(R.id.tab_wrap).getVisibility());
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        click(profile.findViewById(R.id.setting));
        SettingActivity setting = next(profile, SettingActivity.class);
        setting.finish();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(setting).getResultCode());
        shadowOf(profile).receiveResult(setting.getIntent(), Activity.RESULT_FIRST_USER, null);
        assertFalse(profile.isFinishing());
    }

    @Test
    public void menuBadgesAndMessagesToAChat() throws Exception {
        loginAsPlainUser();
        // Builds the data as different users: the plain user comments on radio 1, and the
        // broadcaster messages user 4 and replies to that comment. Then the plain user signs back
        // in, so both menu badges have something new to show.
        CommentTest.comment(1, 0, "真好听");
        login("13800000001", "anchor1");
        call(callback -> FMService.getService().sendMessage(4, "你好呀", callback));
        // Read right after the plain user's comment, so the latest comment on radio 1 is that one,
        // and the reply becomes its child.
        long mine = CommentTest.lastCommentId(1);
        CommentTest.comment(1, mine, "谢谢喜欢");
        loginAsPlainUser();

        ProfileActivity profile = profile();
        final View messages = menuRow(profile, "我的消息");
        // Badges appear after their counts load, so each one is waited for. The collection row,
        // which has nothing new, must keep its badge hidden.
        idleUntil(() -> messages.findViewById(R.id.budge).getVisibility() == View.VISIBLE);
        final View comments = menuRow(profile, "评论");
        idleUntil(() -> comments.findViewById(R.id.budge).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menuRow(profile, "我的收藏").findViewById(R.id.budge).getVisibility());

        click(messages);
        MyMessageActivity conversations = next(profile, MyMessageActivity.class);
        final RecyclerView rows = ((MyRecyclerView) conversations.findViewById(R.id.recycler)).mRecyclerView;
        idleUntilRows(rows, 1);
        assertEquals("晓雨姐姐", text(rows.getChildAt(0).findViewById(R.id.name)));
        assertEquals("你好呀", text(rows.getChildAt(0).findViewById(R.id.content)));
        click(rows.getChildAt(0));
        // The conversation row names the sender, and tapping it opens the chat with user 1, the
        // broadcaster.
        assertEquals(1, ((User) next(conversations, UserChatActivity.class).getIntent().getSerializableExtra("user")).userId);
    }

    @Test
    public void myCommentsAndRepliesToReceivedOnes() throws Exception {
        loginAsPlainUser();
        CommentTest.comment(1, 0, "真好听");
        login("13800000001", "anchor1");
        CommentTest.comment(1, CommentTest.lastCommentId(1), "谢谢喜欢");
        loginAsPlainUser();

        ProfileActivity profile = profile();
        click(menuRow(profile, "评论"));
        MyCommentsActivity comments = next(profile, MyCommentsActivity.class);
        final RecyclerView mine = list(fragment(comments, MyCommentFragment.class));
        // Waits for a row that has a content view, since the first child can exist before an item
        // with content is bound.
        idleUntil(() -> mine.getChildCount() >= 1 && mine.getChildAt(0).findViewById(R.id.content) != null);
        assertEquals("真好听", text(mine.getChildAt(0).findViewById(R.id.content)));
        assertEquals("小熊过河", text(mine.getChildAt(0).findViewById(R.id.radio_title)));

        ReceiveCommentFragment received = fragment(comments, ReceiveCommentFragment.class);
        final RecyclerView got = list(received);
        idleUntil(() -> got.getChildCount() >= 1 && got.getChildAt(0).findViewById(R.id.content) != null);
        assertEquals("谢谢喜欢", text(got.getChildAt(0).findViewById(R.id.content)));
        // The reply box stays hidden until a received comment's go_to is tapped. It hides again
        // once the send succeeds.
        View input = received.getView().findViewById(R.id.addComment);
        assertEquals(View.GONE, input.getVisibility());
        click(got.getChildAt(0).findViewById(R.id.go_to));
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) input.findViewById(R.id.comment)).setText("不客气");
        click(input.findViewById(R.id.send_button));
        idleUntil(() -> input.getVisibility() == View.GONE);
        // The stored reply must be the newest comment on radio 1, and its parent must be the
        // received comment.
        assertEquals("不客气", CommentTest.lastComment(1).content);
        assertEquals("谢谢喜欢", CommentTest.lastComment(1).parent.content);

        // replied again, and the screen left before the answer came
        click(got.getChildAt(0).findViewById(R.id.go_to));
        ((EditText) input.findViewById(R.id.comment)).setText("再见");
        // The send and the leaving both happen while the reply is held back. So the answer arrives
        // after the screen is gone.
        synchronized (AppTestRunner.SERVER) {
            click(input.findViewById(R.id.send_button));
            leave(comments);
        }
        // The latest dialog is the one the send opened. The test waits for it to close even though
        // its screen has gone, and then checks that "再见" was still stored.
        final Dialog sending = ShadowDialog.getLatestDialog();
        idleUntil(() -> !sending.isShowing());
        assertEquals("再见", CommentTest.lastComment(1).content);
    }

    @Test
    public void menuOpensCollectionFollowsDataApplicationAndActions() throws Exception {
        loginAsPlainUser();
        // Collecting radio 4 and following user 3 happen before the profile opens, so the lists it
        // leads to are not empty.
        call(callback -> FMService.getService().collectRadio(4, callback));
        call(callback -> FMService.getService().followUser(3, callback));
        ProfileActivity profile = profile();

        click(menuRow(profile, "我的收藏"));
        EnshrineAvtivity collection = next(profile, EnshrineAvtivity.class);
        final RecyclerView radios = ((MyRecyclerView) collection.findViewById(R.id.recycler)).mRecyclerView;
        idleUntil(() -> radios.getChildCount() >= 1 && radios.getChildAt(0).findViewById(R.id.title) != null);
        assertEquals("小星星", text(radios.getChildAt(0).findViewById(R.id.title)));

        click(menuRow(profile, "我的关注"));
        UserFollowerActivity follows = next(profile, UserFollowerActivity.class);
        final RecyclerView users = ((MyRecyclerView) follows.findViewById(R.id.recycler)).mRecyclerView;
        idleUntil(() -> users.getChildCount() >= 1 && users.getChildAt(0).findViewById(R.id.name) != null);
        assertEquals("丁丁妈妈", text(users.getChildAt(0).findViewById(R.id.name)));

        click(menuRow(profile, "我的资料"));
        // For 我的资料 only the class of the started intent is checked, with no PersonalData screen
        // driven.
        assertEquals(PersonalData.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        click(menuRow(profile, "如何成为主播"));
        next(profile, HowtoActivity.class);
        click(menuRow(profile, "动态消息"));
        next(profile, UserActionActivity.class);
    }
}
