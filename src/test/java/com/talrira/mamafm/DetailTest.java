/*
 * Drives RadioDetailActivity under Robolectric against AppTestRunner's server. It checks what the
 * detail page shows, how its play button drives FMPlayer, and how its previous and next buttons
 * walk the list given to FMUtil. It also checks which actions send a guest to LoginActivity. Most
 * tests go through open, which stores the first broadcaster's radios in list and in FMUtil's play
 * list before launching the page. The third test launches without setting any list.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.CommentActivity;
import com.talrira.mamafm.activity.LoginActivity;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTest {

    private List<Radio> list;

    /**
     * index picks the radio from radiosOf(1) that the page shows. The method returns only after
     * the web view has had data loaded, because the tests read that loaded content.
     */
    private RadioDetailActivity open(int index) throws Exception {
        list = radiosOf(1);
        FMUtil.getUtil().setPlayList(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioDetailActivity.class);
        intent.putExtra("radio", list.get(index));
        final RadioDetailActivity detail = launch(RadioDetailActivity.class, intent);
        // fm/detail has answered when the page shows the radio's content
        idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    @Test
    public void detailShowsCountsAuthorAndContentAndPlays() throws Exception {
        // Index 1 is the radio with radioId 2, so pressing play must make it FMPlayer's current
        // radio and turn the button to the pause icon. A second press turns it back to play and
        // stops the player.
        final RadioDetailActivity detail = open(1);
        assertEquals("晓雨姐姐", text(detail.findViewById(R.id.name)));
        assertEquals("80", text(detail.findViewById(R.id.playing_count)));
        assertEquals("3作品", text(detail.findViewById(R.id.radio_count_text)));
        WebView web = (WebView) detail.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("月亮船停在窗前"));

        click(detail.findViewById(R.id.playButton));
        assertEquals(2, FMPlayer.getPlayer().getCurrentRadio().radioId);
        assertEquals(detail.getString(R.string.icon_pause), text(detail.findViewById(R.id.playButton)));
        // Waiting for the arc to pass 5 shows the progress display is being updated while the
        // radio plays, before the test pauses it.
        idleUntil(() -> progress(detail.findViewById(R.id.progressArc)) > 5);
        click(detail.findViewById(R.id.playButton));
        assertEquals(detail.getString(R.string.icon_play), text(detail.findViewById(R.id.playButton)));
        assertTrue(!FMPlayer.getPlayer().isPlaying());
    }

    @Test
    public void previousAndNextGoThroughThePlayList() throws Exception {
        // Index 0 is the first radio in the list, so pre has nothing earlier and shows a dialog
        // instead of leaving the page.
        RadioDetailActivity first = open(0);
        click(first.findViewById(R.id.pre));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("这是第一作品,无上一部作品.", dialog.getContentView().getText().toString());

        // next finishes this page, starts playing radioId 2 and opens a new detail page carrying
        // that radio as its "radio" extra.
        click(first.findViewById(R.id.next));
        assertTrue(first.isFinishing());
        assertEquals(2, FMPlayer.getPlayer().getCurrentRadio().radioId);
        RadioDetailActivity second = next(first, RadioDetailActivity.class);
        assertEquals(2, ((Radio) second.getIntent().getSerializableExtra("radio")).radioId);
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number, so this collects every live
     * timer thread in the JVM, whichever test started it.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void withNothingPlayedTheStepsStayAndLeavingStopsTheProgressTimer() throws Exception {
        // Unlike open, no play list is set before launching; next and pre must then leave the page
        // open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioDetailActivity.class);
        intent.putExtra("radio", radiosOf(1).get(0));
        RadioDetailActivity detail = launch(RadioDetailActivity.class, intent);
        click(detail.findViewById(R.id.next));
        click(detail.findViewById(R.id.pre));
        assertFalse(detail.isFinishing());

        // Taking the difference of the timer threads before and after the play click isolates the
        // one thread that click starts, so timers left by other tests are not counted. After
        // leave, the test waits for that thread to end.
        Set<Thread> before = timers();
        click(detail.findViewById(R.id.playButton));
        Set<Thread> started = timers();
        started.removeAll(before);
        assertEquals(1, started.size());
        leave(detail);
        idleUntil(() -> !started.iterator().next().isAlive());
    }

    @Test
    public void detailFollowsCollectsDingsAndOpensCommentsAndAuthor() throws Exception {
        // As a guest, tapping collect is sent to LoginActivity. After loginAsPlainUser, the page
        // is opened afresh for the logged-in checks.
        RadioDetailActivity guest = open(0);
        click(guest.findViewById(R.id.star_button));
        next(guest, LoginActivity.class);

        loginAsPlainUser();
        final RadioDetailActivity detail = open(0);
        click(detail.findViewById(R.id.follow));
        // The follow and collect results arrive after the server answers, so the test polls for
        // them; the ding count is asserted right after its click.
        idleUntil(() -> text(detail.findViewById(R.id.follow_text)).equals("取消关注"));
        click(detail.findViewById(R.id.star_button));
        idleUntil(() -> text(detail.findViewById(R.id.star_text)).equals("1"));
        click(detail.findViewById(R.id.good_button));
        assertEquals("1", text(detail.findViewById(R.id.good_text)));

        // The comment button opens CommentActivity and the avatar opens the author's
        // UserDetailActivity.
        click(detail.findViewById(R.id.comment_button));
        next(detail, CommentActivity.class);
        click(detail.findViewById(R.id.avatar));
        next(detail, UserDetailActivity.class);
    }
}
