package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.callback.ImageLoadCallback;
import app.core.ImageBinding;
import app.core.Network;
import app.news.util.NewsUtils;

import com.mk.news.R;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * The app's image loading over Picasso, moved out of OverlayLauncher (whose library remainder
 * stays out of the build).
 */
public final class ImageLoader {
    public static boolean initialized;

    /**
     * Makes Picasso.get() a Picasso that downloads through the app's HTTP client (app.core.Network),
     * so images come from wherever Network points. Only the first call does anything.
     */
    public static synchronized void init(Context context) {
        // Picasso rejects a singleton once one exists, so this must run before any other
        // Picasso.get() call. The flag is set first, so a failing first call is not tried again.
        if (!initialized) {
            initialized = true;
            Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttp3Downloader(Network.getClient())).build());
        }
    }

    /**
     * Nothing happens for a blank URL. With a cache path whose file exists, the image loads from
     * that file. With a cache path whose file is missing, the image loads from the URL and the
     * cache path is passed to the binding. Without a cache path, the callback decides between a
     * binding and a direct load into the ImageView.
     */
    public static void loadImage(View view, ImageView imageView, String url, String cachePath, ImageLoadCallback imageLoadCallback) {
        // For a blank URL the ImageView is left untouched and keeps whatever image it had.
        if (!NewsUtils.isBlank(url)) {
            // imageView must be non-null here, because its context is read before the later null
            // checks.
            init(imageView.getContext());
            if (!NewsUtils.isBlank(cachePath)) {
                File file = new File(cachePath);
                if (file.exists()) {
                    // The view is made visible only when a callback is
                    // present. Without a callback its visibility is left unchanged.
                    if (!(imageLoadCallback == null || view == null || view.getVisibility() == View.VISIBLE)) {
                        view.setVisibility(View.VISIBLE);
                    }
                    RequestCreator request = Picasso.get().load(Uri.fromFile(file));
                    // The cache path is null here because the image already comes from the cached
                    // file.
                    ImageBinding imageBinding = new ImageBinding(view, imageView, url, null, imageLoadCallback);
                    if (imageView != null) {
                        // The binding is stored on the ImageView under this tag before the request
                        // starts.
                        imageView.setTag(R.id.picasso_target, imageBinding);
                    }
                    request.into(imageBinding);
                    return;
                }
                // Only on this branch, where the cached file is missing, does the binding get
                // cachePath.
                RequestCreator request = Picasso.get().load(url);
                ImageBinding imageBinding = new ImageBinding(view, imageView, url, cachePath, imageLoadCallback);
                if (imageView != null) {
                    // Picasso holds targets weakly. The tag keeps the binding reachable until the
                    // load ends, and a newer request on the same ImageView replaces it.
                    imageView.setTag(R.id.picasso_target, imageBinding);
                }
                request.into(imageBinding);
            } else if (imageLoadCallback != null) {
                if (!(view == null || view.getVisibility() == View.VISIBLE)) {
                    view.setVisibility(View.VISIBLE);
                }
                RequestCreator request = Picasso.get().load(url);
                ImageBinding imageBinding = new ImageBinding(view, imageView, url, null, imageLoadCallback);
                if (imageView != null) {
                    imageView.setTag(R.id.picasso_target, imageBinding);
                }
                request.into(imageBinding);
            } else {
                // Direct load with no callback. A memory-cache hit is shown at once. Otherwise the
                // view is cleared and a task is queued. A null target fails the argument check.
                RequestCreator request = Picasso.get().load(url);
                request.into(imageView);
            }
        }
    }
}
