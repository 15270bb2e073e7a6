package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.callback.ImageLoadCallback;
import app.news.ui.SizeLayoutListener;
import app.news.util.NewsUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.FileOutputStream;

/**
 * Puts a loaded bitmap into its view, sizes portrait images and hides the placeholder. The
 * Picasso target of ImageLoader.loadImage; a bitmap loaded from the network is also written to
 * the cache path, when one was given.
 */
public final class ImageBinding implements Target {
    public final ImageView imageView;
    public final View placeholder;
    public final String cachePath;
    public final ImageLoadCallback layoutInfo;

    public ImageBinding(View placeholder, ImageView imageView, String url, String cachePath, ImageLoadCallback layoutInfo){
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.cachePath = cachePath;
        this.layoutInfo = layoutInfo;
    }

    public final void applyBitmap(Bitmap bitmap){
        if(imageView != null) imageView.setImageBitmap(bitmap);

        if(layoutInfo != null && bitmap != null)
        {
            ViewGroup container = layoutInfo.container;
            View target = layoutInfo.target;

            // 이미지 종횡비 적용
            final float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
            if (ratio < 1.0f)
            {

                int layoutWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
                // A width of 0 means the container is not measured yet, so sizing waits for a
                // layout pass.
                if (layoutWidth == 0)
                {
                    // Not measured yet: apply the size once layout is done
                    ViewTreeObserver vto = container.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new SizeLayoutListener(container, ratio, target));
                }
                else
                {
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)(layoutWidth * ratio), FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                    target.setLayoutParams(layoutParam);
                }
            }
        }

        // The placeholder is hidden even when the bitmap is null.
        if(placeholder != null) placeholder.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        applyBitmap(bitmap);
        // With a cache path the image came from the network, so it is kept for next time.
        if (cachePath != null && bitmap != null) {
            NewsUtils.createParentDirs(cachePath);
            try (FileOutputStream out = new FileOutputStream(cachePath)) {
                bitmap.compress(cachePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                Log.d("<<< MK News >>>", e.toString(), e);
            }
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        applyBitmap(null);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
