package app.core;

import android.util.Log;

import app.news.util.NewsUtils;
import buffers.TextBuffer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal._UtilJvmKt;
import okhttp3.internal.connection.RealCall;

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
				builder.c(url);

				if (params != null) {
					builder.b("POST", params);

					String p = null;
					// The body is written out only for debug logging; a failure there does not
					// stop the request.
					try {
						TextBuffer buffer = new TextBuffer();
						params.e(buffer, false);
						p = buffer.readText();

					} catch (Exception e) {
						Log.d("<<< Daily Paper >>>", e.toString(), e);
					}

					NewsUtils.logDebug("### Param :: %s", p);
				}

				OkHttpClient okHttpClient = getClient();
				Request request = new Request(builder);
				ResponseBody responseBody = new RealCall(okHttpClient, request).c().r;

				if (responseBody != null) {
					data = responseBody.c();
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
	 * may build two clients.
	 */
	public static OkHttpClient getClient() {
		if (client == null) {
			OkHttpClient.Builder newBuild = new OkHttpClient.Builder();

			newBuild.t = _UtilJvmKt.b();
			newBuild.u = _UtilJvmKt.b();
			newBuild.v = _UtilJvmKt.b();

			client = new OkHttpClient(newBuild);
		}

		return client;
	}
}
