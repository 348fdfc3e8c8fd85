/*
 * Tests of how FMService keeps a session in the default SharedPreferences under TOKEN, EXPIRED_AT
 * and LAST_ACTION_AT. They cover expiry on restart, the once-a-day token refresh, sign-in through
 * another site, and how the active network maps to a network type. restart() rebuilds the service
 * from what the preferences hold, so each test writes a value, restarts, and checks what the
 * service made of it.
 */
package com.talrira.mamafm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.talrira.mamafm.model.Result;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Asks for one home-page item only to make the service run whatever it does on each request.
     * The result is ignored.
     */
    private static void anyRequest() throws Exception {
        AppTest.<List<User>>call(callback -> FMService.getService().getHomePage(0, 1, callback));
    }

    @Test
    public void anExpiredSessionIsCleared() throws Exception {
        loginAsPlainUser();
        // Sets EXPIRED_AT one second in the past. After restart the login, the user id and TOKEN
        // are all gone, and EXPIRED_AT reads 0 rather than the -1 default, so it is reset to 0,
        // not removed.
        preferences().edit().putLong("EXPIRED_AT", System.currentTimeMillis() - 1000).commit();
        restart();
        assertFalse(FMService.getService().isLogin());
        assertEquals(0, FMService.getService().getCurrentUserId());
        assertFalse(preferences().contains("TOKEN"));
        assertEquals(0, preferences().getLong("EXPIRED_AT", -1));
    }

    @Test
    public void theTokenIsRefreshedOnceADay() throws Exception {
        AppTest.<Object>call(callback -> FMService.getService().login(PLAIN_PHONE, "123456", callback));
        final String first = FMService.getService().getToken();
        anyRequest();
        // LAST_ACTION_AT is stored as today's local midnight, not the moment of the request, and
        // that first request also replaces the login token.
        idleUntil(() -> preferences().getLong("LAST_ACTION_AT", 0) != 0);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), preferences().getLong("LAST_ACTION_AT", 0));
        String second = FMService.getService().getToken();
        assertNotEquals(first, second);
        assertEquals(second, preferences().getString("TOKEN", null));

        // A second request on the same day leaves the token unchanged.
        anyRequest();
        assertEquals(second, FMService.getService().getToken());

        // a day since the last refresh: the next request refreshes again
        preferences().edit().putLong("LAST_ACTION_AT", midnight.getTimeInMillis() - 86400 * 1000 - 1).commit();
        restart();
        anyRequest();
        idleUntil(() -> !second.equals(FMService.getService().getToken()));
    }

    @Test
    public void signingInWithAnotherSitesAccountFindsItsUserAgain() throws Exception {
        // Signing in twice with the same site and openid gives the same user id, even with an
        // empty avatar the second time. A different openid gives a new user.
        AppTest.<Result<Object>>call(callback -> FMService.getService().loginWith3rd("qq", "openid-7", "http://avatar.example/7.png", "企鹅用户", "{}", callback));
        assertTrue(FMService.getService().isLogin());
        long userId = FMService.getService().getCurrentUserId();
        assertEquals("企鹅用户", AppTest.<User>call(callback -> FMService.getService().getProfile(callback)).name);

        FMService.getService().logout();
        AppTest.<Result<Object>>call(callback -> FMService.getService().loginWith3rd("qq", "openid-7", "", "企鹅用户", "{}", callback));
        assertEquals(userId, FMService.getService().getCurrentUserId());
        FMService.getService().logout();
        AppTest.<Result<Object>>call(callback -> FMService.getService().loginWith3rd("qq", "openid-8", "", "另一个", "{}", callback));
        assertNotEquals(userId, FMService.getService().getCurrentUserId());
    }

    /**
     * A negative type means no active network at all, so the active NetworkInfo is set to null.
     * Otherwise a connected network of that type is made, carrying extraInfo as its extra info.
     */
    private static void network(int type, String extraInfo) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        if (info != null) {
            shadowOf(info).setExtraInfo(extraInfo);
        }
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void theNetworkTypeAndNoNetwork() {
        network(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(FMService.NETTYPE_WIFI, FMService.getService().getNetworkType());
        // On mobile the extra info decides the type: "CMNET" gives NETTYPE_CMNET and "3gwap" gives
        // NETTYPE_CMWAP. With no extra info the type is 0, as it is with no network.
        network(ConnectivityManager.TYPE_MOBILE, "CMNET");
        assertEquals(FMService.NETTYPE_CMNET, FMService.getService().getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, "3gwap");
        assertEquals(FMService.NETTYPE_CMWAP, FMService.getService().getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(0, FMService.getService().getNetworkType());

        network(-1, null);
        assertEquals(0, FMService.getService().getNetworkType());
        final String[] error = new String[1];
        // The check right after this call relies on onError running before getHomePage returns
        // when there is no network. The error is code 10 with the no-network message.
        FMService.getService().getHomePage(0, 10, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
            }

            @Override
            public void onError(int code, String message) {
                error[0] = code + " " + message;
            }
        });
        assertEquals("10 现在无法连接网络.", error[0]);
        assertNull(FMService.getService().getCurrentUser());
    }
}
