package app.core;

import android.util.Log;

import app.news.util.NewsUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Synchronous HTTP fetch; must not run on the main thread.
 */
public abstract class Network {
	public static OkHttpClient client;

	/**
	 * Makes at most two attempts and returns the body bytes, or null if both fail. The request is
	 * sent as POST only when params is given.
	 */
	public static byte[] download(String url, FormBody params) {
		byte[] data = null;

		int tryCount = 0;
		while(tryCount < 2) {
			tryCount++;

			try {
				NewsUtils.logDebug("### URL :: %s", url);

				Request.Builder builder = new Request.Builder();
				builder.url(url);

				if (params != null) {
					builder.post(params);

					String p = null;
					// The body is written out only for debug logging; a failure there does not
					// stop the request.
					try {
						Buffer buffer = new Buffer();
						params.writeTo(buffer);
						p = buffer.readUtf8();

					} catch (Exception e) {
						Log.d("<<< Daily Paper >>>", e.toString(), e);
					}

					NewsUtils.logDebug("### Param :: %s", p);
				}

				OkHttpClient okHttpClient = getClient();
				Request request = builder.build();
				ResponseBody responseBody = okHttpClient.newCall(request).execute().body();

				if (responseBody != null) {
					data = responseBody.bytes();
				}
				// 데이터를 가져오면 루프 중지

			} catch (Exception e) {
				Log.d("<<< Daily Paper >>>", e.toString(), e);
			}

			if (data != null) break;
		}

		return data;
	}

	/**
	 * The client is created lazily and shared, with no synchronization, so concurrent first calls
	 * may build two clients. Its timeouts are 0, i.e. none. When the system property mk.server is
	 * set (e.g. http://127.0.0.1:8080), each request goes to that server instead, with the same
	 * path and query; otherwise the URLs are used as written.
	 */
	public static OkHttpClient getClient() {
		if (client == null) {
			OkHttpClient.Builder newBuild = new OkHttpClient.Builder();

			newBuild.connectTimeout(0, TimeUnit.SECONDS);
			newBuild.readTimeout(0, TimeUnit.SECONDS);
			newBuild.writeTimeout(0, TimeUnit.SECONDS);
			newBuild.addInterceptor(chain -> {
				String server = System.getProperty("mk.server");
				if (server == null) {
					return chain.proceed(chain.request());
				}
				HttpUrl target = HttpUrl.get(server);
				HttpUrl url = chain.request().url().newBuilder()
						.scheme(target.scheme()).host(target.host()).port(target.port()).build();
				return chain.proceed(chain.request().newBuilder().url(url).build());
			});

			client = newBuild.build();
		}

		return client;
	}
}
