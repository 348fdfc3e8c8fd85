/*
 * Exercises FMPlayer directly and through MainActivity's mini player: playing, progress, a radio's
 * end moving to the next, play counts, wrapping of previous and next, terminate and restart, and
 * pausing for phone calls. It also checks FMUtil's own previous and next lookup, which returns
 * null past either end of the list instead of wrapping. play sets FMPlayer's play list before
 * playing, so next and pre step through that list.
 */
package com.talrira.mamafm;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.talrira.mamafm.activity.LoginActivity;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.ProfileActivity;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    /**
     * The list is set before play, so the chosen radio is played from within it.
     */
    private static void play(List<Radio> list, int index) {
        FMPlayer.getPlayer().setPlayList(list);
        FMPlayer.getPlayer().play(list.get(index));
    }

    @Test
    public void miniPlayerShowsTheRadioAndItsProgressAndOpensIt() throws Exception {
        play(radiosOf(1), 0);
        final MainActivity main = launch(MainActivity.class);
        // Started before the launch, the player is already playing, so the mini player shows the
        // pause icon on creation and its arc and radio image fill in.
        assertEquals(main.getString(R.string.icon_pause), text(main.findViewById(R.id.playPauseBtn)));
        idleUntil(() -> progress(main.findViewById(R.id.progressArc)) > 5);
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.radio_image)).getDrawable() != null);

        // Tapping the play area opens the detail page of the playing radio, radioId 1.
        click(main.findViewById(R.id.play_wrap));
        RadioDetailActivity detail = next(main, RadioDetailActivity.class);
        assertEquals(1, ((Radio) detail.getIntent().getSerializableExtra("radio")).radioId);
    }

    @Test
    public void roundButtonOpensLoginOrProfile() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // As a guest, the round button starts LoginActivity; after loginAsPlainUser it opens
        // ProfileActivity.
        click(main.findViewById(R.id.fab));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginAsPlainUser();
        click(main.findViewById(R.id.fab));
        next(main, ProfileActivity.class);
    }

    @Test
    public void twoBacksExit() {
        MainActivity main = launch(MainActivity.class);
        // The first back press only shows the 再按一次退出程序 toast and keeps the activity open; the
        // second calls System.exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A SecurityManager whose checkExit throws turns System.exit(0) into a SecurityException
        // carrying the status, so the JVM running the tests keeps going. checkPermission is empty
        // so that installing and restoring the manager are allowed. finally restores the previous
        // manager even if the assertion fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity is already finishing although System.exit threw, so finish must have been
        // called before the exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRadioIsCountedAndItsEndPlaysTheNext() throws Exception {
        // In this three-radio list, index 2 is radioId 3. Choosing it while radio 1 plays must
        // keep the player playing. When radio 3 ends, the player moves on to radioId 1, and the
        // server then reports radio 3's playing count as 46.
        List<Radio> list = radiosOf(1);
        play(list, 0);
        idleUntil(() -> FMPlayer.getPlayer().getCurrentPosition() > 100);
        // chosen while another plays
        play(list, 2);
        assertTrue(FMPlayer.getPlayer().isPlaying());
        idleUntil(() -> FMPlayer.getPlayer().getCurrentRadio().radioId == 1);
        assertEquals(46, AppTest.<Radio>call(callback -> FMService.getService().getRadioInfo(3, callback)).playingCount);
    }

    @Test
    public void beforeAnyRadioThePlayerWaitsAndAfterTerminateItPlaysAnew() throws Exception {
        List<Radio> list = radiosOf(1);
        // With no radio chosen yet, pause, next and pre must leave getCurrentRadio null rather
        // than start anything.
        FMPlayer.getPlayer().pause();
        FMPlayer.getPlayer().setPlayList(list);
        FMPlayer.getPlayer().next();
        FMPlayer.getPlayer().pre();
        assertNull(FMPlayer.getPlayer().getCurrentRadio());

        play(list, 0);
        // After terminate the player is stopped. Playing the same radio again must advance its
        // position past 100 once more.
        FMPlayer.getPlayer().terminate();
        assertFalse(FMPlayer.getPlayer().isPlaying());
        FMPlayer.getPlayer().play(list.get(0));
        idleUntil(() -> FMPlayer.getPlayer().getCurrentPosition() > 100);
    }

    @Test
    public void theListWrapsForThePlayerButEndsForTheDetail() throws Exception {
        // From index 2 (radioId 3), the player's next wraps to radioId 1 and pre wraps back to 3.
        List<Radio> list = radiosOf(1);
        play(list, 2);
        FMPlayer.getPlayer().next();
        assertEquals(1, FMPlayer.getPlayer().getCurrentRadio().radioId);
        FMPlayer.getPlayer().pre();
        assertEquals(3, FMPlayer.getPlayer().getCurrentRadio().radioId);

        FMUtil.getUtil().setPlayList(list);
        assertNull(FMUtil.getUtil().next(list.get(2)));
        // A new Radio carrying only radioId 1 is treated as the first radio: pre gives null and
        // next gives radioId 2. So FMUtil matches an equal radioId, not just the same object.
        Radio copyOfFirst = new Radio();
        copyOfFirst.radioId = 1;
        assertNull(FMUtil.getUtil().pre(copyOfFirst));
        assertEquals(2, FMUtil.getUtil().next(copyOfFirst).radioId);
        assertEquals(2, FMUtil.getUtil().pre(list.get(2)).radioId);
    }

    /**
     * Sets the shadow TelephonyManager's call state before broadcasting the action. It then idles
     * the main looper so the receivers have run before the assertions.
     */
    private static void call(String action, int state) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        context.sendBroadcast(new Intent(action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aCallPausesAndHangingUpResumesOnce() throws Exception {
        play(radiosOf(1), 0);
        idleUntil(() -> FMPlayer.getPlayer().getCurrentPosition() > 100);
        // Ringing and off-hook both keep playback paused, and idle resumes it. An outgoing-call
        // broadcast pauses even though the state is idle, and the next idle resumes.
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(FMPlayer.getPlayer().isPlaying());
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(FMPlayer.getPlayer().isPlaying());
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(FMPlayer.getPlayer().isPlaying());

        call(Intent.ACTION_NEW_OUTGOING_CALL, TelephonyManager.CALL_STATE_IDLE);
        assertFalse(FMPlayer.getPlayer().isPlaying());
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(FMPlayer.getPlayer().isPlaying());

        // paused by the user: a later call's end leaves it paused
        FMPlayer.getPlayer().pause();
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_IDLE);
        assertFalse(FMPlayer.getPlayer().isPlaying());
    }
}
