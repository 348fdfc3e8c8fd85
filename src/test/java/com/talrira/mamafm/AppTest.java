package com.talrira.mamafm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.adapter.NormalAdapter;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.ui.SeekArc;
import com.talrira.mamafm.util.FMService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests: streams play for as long as they last, as on a device,
 * and the main looper runs while the app waits on its server.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    public static final String PLAIN_PHONE = "13900000004";

    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void registerStreams() {
        // View animations run with the frames, as on a device: Robolectric's own runner would
        // push the clock through a whole turn of the rotating covers at once.
        ShadowView.setUseRealViewAnimations(true);
        // A device tells the position while a stream is still preparing, with no error.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(durationOf(url(source)), 50);
            }
        });
    }

    /**
     * The user leaves the activities the test started: their timers would live on in the next
     * test, and answers still under way find them finishing.
     */
    @After
    public void closeActivities() {
        while (!activities.isEmpty()) {
            leave(activities.get(0).get());
        }
    }

    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity);
    }

    /**
     * The user leaves the activity: it finishes and is destroyed.
     */
    public void leave(Activity activity) {
        ActivityController<?> controller = controller(activity);
        activities.remove(controller);
        activity.finish();
        controller.pause().stop().destroy();
    }

    /**
     * The system destroys the activity and makes it anew from its saved state, as on a rotation.
     */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A recreate(A activity) {
        return (A) controller(activity).recreate().get();
    }

    /**
     * The device loses its network.
     */
    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Starts the activity as the system would for the intent.
     */
    public <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    public <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Starts the activity that the given one started last, and checks that it is of the type.
     */
    public <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static String url(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The length of a WAV stream in milliseconds, from its header.
     */
    static int durationOf(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            long bytesPerSecond = wav.getInt(28);
            return (int) (wav.getInt(40) * 1000L / bytesPerSecond);
        } catch (IOException e) {
            throw new IllegalStateException(url, e);
        }
    }

    /**
     * Signs in through the app's service as the seed's plain user, or another seed user.
     */
    public static void login(String phone, String password) throws Exception {
        // Logged out, the profile's request refreshes the new token; waiting for that keeps a
        // refresh of this session from landing in the next one.
        FMService.getService().logout();
        AppTest.<Object>call(callback -> FMService.getService().login(phone, password, callback));
        AppTest.<User>call(callback -> FMService.getService().getProfile(callback));
        idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("LAST_ACTION_AT", 0) != 0);
    }

    /**
     * The broadcaster's radios as the stand-in gives them: user 1 has radios 1 to 3, user 2 has
     * 4 and 5, user 3 has 6 and 7.
     */
    public static List<Radio> radiosOf(long userId) throws Exception {
        return AppTest.<List<Radio>>call(callback -> FMService.getService().getUserRadios(userId, 0, 10, callback));
    }

    public static void loginAsPlainUser() throws Exception {
        login(PLAIN_PHONE, "123456");
    }

    /**
     * Starts the app again on the data the last run left, as a new process would.
     */
    public static void restart() throws Exception {
        AppTestRunner.newProcess(AppTest.class.getClassLoader());
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Clicks the view, then lets the click's debounce and what it posted run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the list holds at least that many items of data, besides its load-more row,
     * and has laid them out.
     */
    public static void idleUntilRows(final RecyclerView list, final int items) throws Exception {
        idleUntil(() -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            int count = adapter instanceof UltimateViewAdapter && !(adapter instanceof NormalAdapter)
                    ? ((UltimateViewAdapter<?>) adapter).getAdapterItemCount() : adapter.getItemCount();
            return count >= items && list.getChildCount() > 0 && !list.isLayoutRequested() && !list.hasPendingAdapterUpdates();
        });
    }

    /**
     * Pulls the list down, as a user's drag would, to refresh it.
     */
    public static void pull(MyRecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    /**
     * Calls the app's service and waits for its answer: the call gets the callback to use.
     */
    public static <T> T call(Consumer<FMService.Callback<T>> call) throws Exception {
        final List<T> answer = new ArrayList<>();
        final boolean[] done = new boolean[1];
        call.accept(new FMService.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.add(data);
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idleUntil(() -> done[0]);
        return answer.get(0);
    }

    /**
     * The progress an arc shows.
     */
    public static int progress(View arc) throws ReflectiveOperationException {
        Field progress = SeekArc.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(arc);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds, for up
     * to ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
