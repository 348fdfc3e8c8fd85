/*
 * Holds the app's single client for a JSON-over-HTTP radio backend, together with the logged-in
 * session and a small local object cache. setup must run first: it builds the Volley queue, keeps
 * the application context, and then load restores the session from default SharedPreferences and
 * opens a SnappyDB store named cache. Each API method builds a map of form parameters, adding the
 * token or refusing early when login is required, and hands it to post. post renews the token at
 * most once a day, sends a POST to BASE_URL plus the path and parses the reply into a Result.
 * Replies with status 1 reach the caller's onSuccess and anything else reaches onError, while
 * session changes are written back through sync.
 */
package com.talrira.mamafm.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.talrira.mamafm.model.Action;
import com.talrira.mamafm.model.Category;
import com.talrira.mamafm.model.Comment;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.Result;
import com.talrira.mamafm.model.User;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMService {

    /**
     * Codes returned by getNetworkType. The value 0 has no constant and means there is no active
     * network or a network type this class does not tell apart.
     */
    public final static int NETTYPE_WIFI = 0x01;

    public final static int NETTYPE_CMWAP = 0x02;

    public final static int NETTYPE_CMNET = 0x03;

    // The system property mamafm.baseUrl points the app at another server, such as the stand-in.
    private static String BASE_URL = System.getProperty("mamafm.baseUrl", "https://api.radio-service.example/");

    /**
     * Created eagerly when the class loads. The private constructor leaves every field unset, so
     * setup must run before any method that touches context, preferences, editor or mQueue.
     */
    private static FMService service = new FMService();

    /**
     * 0 means nobody is logged in. isLogin needs both a nonzero id and an expiredAt that is still
     * in the future.
     */
    private long currentUserId;

    /**
     * Session expiry in epoch milliseconds, copied from Result.timeStamp by parseToken and
     * compared with System.currentTimeMillis in isLogin.
     */
    private long expiredAt;

    /**
     * Records when the token was last renewed, stored as local midnight of that day. It is 0 after
     * logout or on a first run, so the next non-auth request renews the token at once.
     */
    private long lastActionAt;

    private String token;

    /**
     * Profile filled by getProfile or restored from the CURRENT_USER JSON in load. login and
     * register leave it unchanged.
     */
    private User currentUser;

    private Context context;

    /**
     * setCommentDate changes this value in memory only. It reaches preferences on the next sync,
     * for example one triggered by logout, a login reply or an expiry found by isLogin.
     */
    private String commentDate;

    private SharedPreferences preferences;

    /**
     * A single editor is kept and reused for every write, and each batch of writes is flushed with
     * commit, which writes synchronously.
     */
    private SharedPreferences.Editor editor;

    /**
     * Stays null if opening the store fails. The put, get and getObject methods then do nothing
     * and return null.
     */
    private DB snappydb;

    /**
     * Built in setup from the application, and every request made by post is added to it.
     */
    RequestQueue mQueue;

    private FMService() {

    }

    public static FMService getService() {
        return service;
    }

    /**
     * Restores state in a fixed order: the cache store first, then preferences and the editor,
     * which syncMap and every later sync depend on. Missing keys fall back to null or 0, so a
     * first run starts logged out. The stored user JSON is parsed with fastjson only when it is
     * present.
     */
    private void load() {
        try {
            snappydb = DBFactory.open(context, "cache");
        } catch (SnappydbException e) {
            // A failed open is only printed, and the service keeps running without a cache.
            e.printStackTrace();
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        token = preferences.getString("TOKEN", null);
        currentUserId = preferences.getLong("CURRENT_USER_ID", 0);
        expiredAt = preferences.getLong("EXPIRED_AT", 0);
        lastActionAt = preferences.getLong("LAST_ACTION_AT", 0);
        commentDate = preferences.getString("COMMENT_DATE", null);
        String json = preferences.getString("CURRENT_USER", null);
        if (json != null) {
            currentUser = JSON.parseObject(json, User.class);
        }
        // Runs after editor is assigned, because syncMap writes through it.
        syncMap();
    }

    /**
     * Closes the cache store only when it is open, and swallows any exception so callers need no
     * error handling.
     */
    public void closeDb() {
        try {
            if (snappydb != null && snappydb.isOpen()) {
                snappydb.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the whole session to preferences in one commit. The token is kept only while isLogin
     * is true, so an expired session drops it. isLogin may itself call sync after clearing the id;
     * that nested call sees id 0, returns false at once, and the recursion stops after one level.
     * If commentDate is null, putString with null removes the key, as Android defines.
     */
    public void sync() {
        editor.putLong("LAST_ACTION_AT", lastActionAt);
        if (isLogin()) {
            editor.putString("TOKEN", token);
        } else {
            editor.remove("TOKEN");
        }
        if (currentUser != null) {
            String json = JSON.toJSONString(currentUser);
            editor.putString("CURRENT_USER", json);
        } else {
            editor.remove("CURRENT_USER");
        }
        editor.putLong("CURRENT_USER_ID", currentUserId);
        editor.putLong("EXPIRED_AT", expiredAt);
        editor.putString("COMMENT_DATE", commentDate);
        editor.commit();
    }

    /**
     * Removes any CACHE_MAP entry from preferences. Nothing in this class writes that key, so once
     * it is gone this method does nothing.
     */
    public void syncMap() {
        if (preferences.contains("CACHE_MAP")) {
            editor.remove("CACHE_MAP");
            editor.commit();
        }
    }

    /**
     * Returns true while the active network is connected or still connecting, and false when there
     * is no active network. post checks this before queueing anything.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) && (ni.isConnectedOrConnecting());
    }

    /**
     * Maps the active network to a NETTYPE code. For example, a mobile network whose extra info
     * reads cmnet in any letter case gives NETTYPE_CMNET, and any other non-empty extra info gives
     * NETTYPE_CMWAP. A mobile network with null or empty extra info stays 0, and so does every
     * network type that is neither mobile nor Wi-Fi.
     */
    public int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    private boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Must be the first call on the service. context has to be set before load runs, because load
     * opens the store and reads preferences through it.
     */
    public void setup(Application application) {
        mQueue = Volley.newRequestQueue(application);
        context = application;
        load();
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    /**
     * This is not a pure check. When the id is set but expiredAt has passed, it clears the id,
     * expiry and token and persists that through sync, so the next call sees a logged-out state.
     * currentUser and lastActionAt are left as they were. For example, an expiredAt one second in
     * the past makes the first call clear the session and return false.
     */
    public boolean isLogin() {
        if (currentUserId != 0) {
            if (System.currentTimeMillis() < expiredAt) {
                return true;
            } else {
                currentUserId = 0;
                expiredAt = 0;
                token = null;
                sync();
            }
        }
        return false;
    }

    /**
     * Clears every session field, including the cached user and lastActionAt, and then persists
     * the result. commentDate is kept.
     */
    public void logout() {
        token = null;
        lastActionAt = 0;
        expiredAt = 0;
        currentUser = null;
        currentUserId = 0;
        sync();
    }

    /**
     * Returns local midnight of today in epoch milliseconds, using Calendar with the default time
     * zone.
     */
    private long currentDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * post calls this before every non-auth request. It renews the token only when the user is
     * logged in and more than 86,400,000 ms (one day) have passed since lastActionAt. The renewal
     * is queued alongside the original request, which still carries the old token already in its
     * params. Failures are ignored and leave lastActionAt unchanged, so the next request tries
     * again.
     */
    private void refreshToken() {
        // 刷新token
        long current = System.currentTimeMillis();
        // 1天刷新一次
        if (isLogin() && (current - lastActionAt > 86400 * 1000)) {
            refreshToken(new Callback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> data) {
                    // Stores midnight rather than the current time. For example, a renewal at
                    // 15:00 records today 00:00, so the first non-auth request after 00:00
                    // tomorrow triggers the next renewal. Calling the public refreshToken directly
                    // does not move this value.
                    lastActionAt = currentDate();
                    sync();
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public String getToken() {
        return token;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Copies the session id and expiry from a successful auth reply. The caller sets the token
     * first, and sync must follow for the change to persist.
     */
    private void parseToken(Result<?> data) {
        currentUserId = data.userId;
        expiredAt = data.timeStamp;
    }

    /**
     * Stores a list as an Object array under key, overwriting any earlier value. Java chooses this
     * overload only when the argument's static type is a List; a list typed as Object goes to the
     * other put and is stored as a single object. Does nothing when the store failed to open.
     */
    public void put(String key, List<?> list) {
        if (snappydb != null) {
            try {
                snappydb.put(key, list.toArray());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    public void put(String key, Object object) {
        if (snappydb != null) {
            try {
                snappydb.put(key, object);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads back an array stored by put(String, List) and wraps it with Arrays.asList, so the
     * returned list is fixed-size and add or remove throws. Returns null when the store is
     * missing, the key is absent or the read fails, so callers must check for null.
     */
    public <V> List<V> get(String key, Class<V> clazz) {
        List<V> list = null;
        if (snappydb != null) {
            try {
                if (snappydb.exists(key)) {
                    V[] data = snappydb.getObjectArray(key, clazz);
                    list = Arrays.asList(data);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Single-object counterpart of get, reading values stored by put(String, Object), with the
     * same three cases that return null.
     */
    public <V> V getObject(String key, Class<V> clazz) {
        V obj = null;
        if (snappydb != null) {
            try {
                if (snappydb.exists(key)) {
                    obj = snappydb.getObject(key, clazz);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Common path for every server call. Paths starting with auth/ skip token renewal and get the
     * platform and systemType parameters added to the caller's own map; a null path also takes
     * that branch. Without a network, the callback receives code 10 at once and nothing is queued.
     * Otherwise the map is sent as form fields, and the reply is parsed with the given fastjson
     * TypeReference so the generic Result type is kept at runtime.
     */
    private <T> void post(String path, final Map<String, String> params, final TypeReference<Result<T>> parseToken, final Callback<Result<T>> callback) {

        if (path != null && !path.startsWith("auth/")) {
            // auth/refreshtoken goes through the else branch, so a renewal request never triggers
            // another renewal.
            refreshToken();
        } else {
            params.put("platform", "3");
            params.put("systemType", "2");
        }

        if (!isNetworkConnected()) {
            // Code 10 is also what the error listener below reports, so callers cannot tell an
            // offline device from a failed request by code alone.
            callback.onError(10, "现在无法连接网络.");
            return;
        }
        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley hands over the whole body as a string. Only status 1 counts as
                        // success; any other status is passed on with the server's message.
                        Result<T> result = JSON.parseObject(response, parseToken);
                        if (result.status == 1) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(result.status, result.message);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // When the server answered with an error status, its body is decoded as
                        // UTF-8 and logged under the DEBUG tag. Errors that carry no response skip
                        // this step.
                        if (error.networkResponse != null) {
                            byte[] htmlBodyBytes = error.networkResponse.data;
                            try {
                                System.out.println(htmlBodyBytes);
                                String s = new String(htmlBodyBytes, "utf-8");
                                Log.e("DEBUG", s, error);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            // Every Volley failure becomes code 10 with the error's message, which
                            // can be null.
                            callback.onError(10, error.getMessage());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        mQueue.add(request);
    }

    /**
     * The password is sent as FMUtil.md5 of the input rather than as typed. On success, the new
     * token, id and expiry are stored and persisted before the caller is told, so the session is
     * already in place when the caller's onSuccess runs.
     */
    public void login(String user, String password, final Callback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", user);
        params.put("password", FMUtil.md5(password));
        post("auth/login", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    token = data.token;
                    parseToken(data);
                    sync();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Uses the same session handling as login, so a successful registration also logs the user in.
     * The phone, verification code and hashed password go as form fields.
     */
    public void register(String phone, String password, String verifyCode, final Callback<Result<Object>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        params.put("password", FMUtil.md5(password));
        post("auth/register", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    token = data.token;
                    parseToken(data);
                    sync();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * A successful reset also replaces the session with the token, id and expiry from the reply.
     */
    public void resetPassword(String phone, String password, String code, final Callback<Result<Object>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", FMUtil.md5(password));
        post("auth/resetpassword", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    token = data.token;
                    parseToken(data);
                    sync();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Fails fast with code -1 when not logged in, so no request is sent without a session. The
     * current token is sent, and on success it is replaced along with the id and expiry, then
     * persisted.
     */
    public void refreshToken(final Callback<Result<Object>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登陆");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        post("auth/refreshtoken", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    token = data.token;
                    parseToken(data);
                    sync();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Signs in with an account from another provider, sending type, id, name, avatar and data. On
     * success the session is stored as in login, but the caller receives null instead of the
     * reply. Inside the callback, data is the parsed reply and hides the String parameter of the
     * same name.
     */
    public void loginWith3rd(String type, String id, String avatar, String name, String data, final Callback<Result<Object>> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("id", id);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("data", data);

        post("auth/sign", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    token = data.token;
                    parseToken(data);
                    sync();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Sends the token only when logged in, so this works both with and without a session. On
     * success the caller receives null.
     */
    public void sendSMS(String phone, final Callback<Result<Object>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("phone", phone);
        post("auth/sms", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Paged list: page and size go as decimal strings, and the token is added only when logged in.
     * BaseCallback unwraps Result.data into the list of users.
     */
    public void getHomePage(int page, int size, Callback<List<User>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/home", params, new TypeReference<Result<List<User>>>(){}, new BaseCallback<List<User>>(callback));
    }

    /**
     * Same shape as getHomePage but a different path; the token stays optional.
     */
    public void getTopPage(int page, int size, Callback<List<User>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/hotanchor", params, new TypeReference<Result<List<User>>>(){}, new BaseCallback<List<User>>(callback));
    }

    /**
     * Paged category list. The token is optional, and the result is Result.data typed as
     * categories.
     */
    public void getCategories(int page, int size, Callback<List<Category>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/categorylist", params, new TypeReference<Result<List<Category>>>(){}, new BaseCallback<List<Category>>(callback));
    }

    /**
     * Paged radio list that works logged out; BaseCallback hands over only the list.
     */
    public void getHotRadios(int page, int size, Callback<List<Radio>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/hotlist", params, new TypeReference<Result<List<Radio>>>(){}, new BaseCallback<List<Radio>>(callback));
    }

    /**
     * Sends categoryId together with the paging fields, and the radios arrive as the unwrapped
     * list.
     */
    public void getCategoryRadios(long categoryId, int page, int size, Callback<List<Radio>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("categoryId", "" + categoryId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/sortwordslist", params, new TypeReference<Result<List<Radio>>>(){}, new BaseCallback<List<Radio>>(callback));
    }

    /**
     * keyword is put into the map as given, so a null value stays null in the map.
     */
    public void getSearchUser(String keyword, int page, int size, Callback<List<User>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("keyword", keyword);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/anchorsearch", params, new TypeReference<Result<List<User>>>(){}, new BaseCallback<List<User>>(callback));
    }

    /**
     * Adding the keyword to an empty string turns a null keyword into the text null, unlike
     * getSearchUser, which keeps null as it is.
     */
    public void getSearchRadios(String keyword, int page, int size, Callback<List<Radio>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("keyword", "" + keyword);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/search", params, new TypeReference<Result<List<Radio>>>(){}, new BaseCallback<List<Radio>>(callback));
    }

    /**
     * Comments for one radio, paged. The token is optional, so this works for logged-out users.
     */
    public void getComments(long radioId, int page, int size, Callback<List<Comment>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("radioId", "" + radioId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/commentlist", params, new TypeReference<Result<List<Comment>>>(){}, new BaseCallback<List<Comment>>(callback));
    }

    /**
     * The request is sent even when logged out, just without a token. replyId is included only
     * when it is positive, so 0 or a negative value omits the field.
     */
    public void addComment(long radioId, long replyId, String content, Callback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("radioId", "" + radioId);
        if (replyId > 0) {
            params.put("replyId", "" + replyId);
        }
        params.put("content", content);
        post("fm/addcomment", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Single radio detail; BaseCallback passes Result.data on as a Radio.
     */
    public void getRadioInfo(long radioId, Callback<Radio> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("radioId", "" + radioId);
        post("fm/detail", params, new TypeReference<Result<Radio>>(){}, new BaseCallback<Radio>(callback));
    }

    /**
     * Another user's profile by id. The result is not stored in currentUser.
     */
    public void getUserInfo(long userId, Callback<User> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("userId", "" + userId);
        post("fm/userinfo", params, new TypeReference<Result<User>>(){}, new BaseCallback<User>(callback));
    }

    /**
     * Checks only that a token is held, without the expiry check that isLogin makes. A successful
     * reply replaces currentUser and persists it through sync; this is the only place the cached
     * profile is refreshed from the server.
     */
    public void getProfile(final Callback<User> callback) {
        if (token == null) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        post("fm/myinfo", params, new TypeReference<Result<User>>(){}, new Callback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> data) {
                if (data.status == 1) {
                    currentUser = data.data;
                    sync();
                    if (callback != null) {
                        callback.onSuccess(data.data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * Requires login and reports -1 through the callback otherwise. It does not touch currentUser,
     * so the cached profile changes only after a later getProfile.
     */
    public void updateProfile(String name, String description, String avatar, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("name", name);
        params.put("description", description);
        params.put("avatar", avatar);
        post("fm/userupdate", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Login-only; sends the target userId with the token.
     */
    public void followUser(long userId, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", "" + userId);
        post("fm/userfollow", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Mirror of followUser that differs only in the path it posts to.
     */
    public void unfollowUser(long userId, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", "" + userId);
        post("fm/unuserfollow", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Token optional; userId selects whose followers are listed, paged by page and size.
     */
    public void getUserFollowers(long userId, int page, int size, Callback<List<User>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("userId", "" + userId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/userfollowers", params, new TypeReference<Result<List<User>>>(){}, new BaseCallback<List<User>>(callback));
    }

    /**
     * Same parameters as getUserFollowers against the followings path.
     */
    public void getUserFollowings(long userId, int page, int size, Callback<List<User>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("userId", "" + userId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/userfollowings", params, new TypeReference<Result<List<User>>>(){}, new BaseCallback<List<User>>(callback));
    }

    /**
     * Requires login. The bitmap is encoded to Base64 by FMUtil and sent as an ordinary form
     * field, so the whole image is held in memory as text. On success the caller receives the
     * string in Result.data.
     */
    public void uploadImage(Bitmap bitmap, Callback<String> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("file", FMUtil.bitmapToBase64(bitmap));
        params.put("type", "1");
        post("help/upload", params, new TypeReference<Result<String>>(){}, new BaseCallback<String>(callback));
    }

    /**
     * Radios published by the given user, paged, with an optional token.
     */
    public void getUserRadios(long userId, int page, int size, Callback<List<Radio>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("userId", "" + userId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/userlist", params, new TypeReference<Result<List<Radio>>>(){}, new BaseCallback<List<Radio>>(callback));
    }

    /**
     * Works logged out. The caller receives Result.data untyped.
     */
    public void playRadio(long radioId, Callback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("radioId", "" + radioId);
        post("fm/play", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * type is passed through unchanged as a decimal string next to the radio id.
     */
    public void shareRadio(long radioId, int type, Callback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("radioId", "" + radioId);
        params.put("type", "" + type);
        post("fm/share", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Login-only action on one radio; fails with -1 before any request when there is no session.
     */
    public void dingRadio(long radioId, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("radioId", "" + radioId);
        post("fm/praise", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Login-only; uncollectRadio below differs only in its path.
     */
    public void collectRadio(long radioId, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("radioId", "" + radioId);
        post("fm/subscribe", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Mirror of collectRadio with the same login gate.
     */
    public void uncollectRadio(long radioId, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("radioId", "" + radioId);
        post("fm/unsubscribe", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Lists the current user's own collection, so unlike the other radio lists it requires login.
     */
    public void getCollectRadios(int page, int size, Callback<List<Radio>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/collectlist", params, new TypeReference<Result<List<Radio>>>(){}, new BaseCallback<List<Radio>>(callback));
    }

    /**
     * Login-only paged list of messages for the current user.
     */
    public void getChatList(int page, int size, Callback<List<Message>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/userletterlist", params, new TypeReference<Result<List<Message>>>(){}, new BaseCallback<List<Message>>(callback));
    }

    /**
     * Login-only paged messages exchanged with one userId.
     */
    public void getUserChats(long userId, int page, int size, Callback<List<Message>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", "" + userId);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/letterlist", params, new TypeReference<Result<List<Message>>>(){}, new BaseCallback<List<Message>>(callback));
    }

    /**
     * Requires login; content is sent exactly as given.
     */
    public void sendMessage(long userId, String content, Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", "" + userId);
        params.put("content", content);
        post("fm/sendletter", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Login-only paged list, unwrapped from Result.data.
     */
    public void getUserActions(int page, int size, Callback<List<Action>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/useractionlist", params, new TypeReference<Result<List<Action>>>(){}, new BaseCallback<List<Action>>(callback));
    }

    /**
     * Accepted with or without login; the token is attached only when isLogin is true.
     */
    public void addFeedback(String content, Callback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        if (isLogin()) {
            params.put("token", token);
        }
        params.put("content", content);
        post("help/feedback", params, new TypeReference<Result<Object>>(){}, new BaseCallback<Object>(callback));
    }

    /**
     * Login-only paged list of the current user's comments.
     */
    public void getMyComments(int page, int size, Callback<List<Comment>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/mycommentlist", params, new TypeReference<Result<List<Comment>>>(){}, new BaseCallback<List<Comment>>(callback));
    }

    /**
     * The count comes from Result.count rather than Result.data, which is why this method uses its
     * own callback instead of BaseCallback. Without login it fails with -1 before sending
     * anything.
     */
    public void unreadMessage(final Callback<Integer> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        post("fm/unreadletters", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    int count = data.count;
                    if (callback != null) {
                        callback.onSuccess(count);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Login-only paged list of comments, unwrapped by BaseCallback.
     */
    public void getReceiveComments(int page, int size, Callback<List<Comment>> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("page", "" + page);
        params.put("size", "" + size);
        post("fm/myreplycommentlist", params, new TypeReference<Result<List<Comment>>>(){}, new BaseCallback<List<Comment>>(callback));
    }

    /**
     * date is sent only when it is non-null. As in unreadMessage, the count is read from
     * Result.count.
     */
    public void unreadComments(String date, final Callback<Integer> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        if (date != null) {
            params.put("date", date);
        }
        post("fm/gettimecommentcount", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    int count = data.count;
                    if (callback != null) {
                        callback.onSuccess(count);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }


    /**
     * Login-only. Each argument is sent under a different field name: name as realname, zuoping as
     * wordsintroduce and intro as selfIntroduce. On success the caller receives null.
     */
    public void applyBroadcast(String name, String phone, String qq, String address, String zuoping, String intro, final Callback<Object> callback) {
        if (!isLogin()) {
            callback.onError(-1, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("realname", name);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("address", address);
        params.put("wordsintroduce", zuoping);
        params.put("selfIntroduce", intro);
        post("fm/ApplyAnthor", params, new TypeReference<Result<Object>>(){}, new Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                if (data.status == 1) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.status, data.message);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Result interface used by every call. onError receives -1 when a login-only call is made
     * without a session, 10 when there is no network or the request fails, and the server's status
     * otherwise.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onError(int code, String error);
    }

    /**
     * Adapts a caller's Callback<T> to the Result<T> that post delivers: on status 1 it passes on
     * only Result.data, otherwise the status and message. Because it is an inner class, each
     * instance holds a reference to the service.
     */
    private class BaseCallback<T> implements Callback<Result<T>> {

        private Callback<T> callback;

        public BaseCallback(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Result<T> data) {
            if (data.status == 1) {
                if (callback != null) {
                    callback.onSuccess(data.data);
                }
            } else {
                if (callback != null) {
                    callback.onError(data.status, data.message);
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            callback.onError(code, error);
        }
    }
}
