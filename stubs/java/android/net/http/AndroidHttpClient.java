/*
 * Stand-in for AndroidHttpClient of Android's org.apache.http.legacy library, which is not in
 * Robolectric's android-all. Volley names it for Android before 2.3 (it uses HurlStack on later
 * ones); here it is Apache HttpClient's DefaultHttpClient with the given user agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
