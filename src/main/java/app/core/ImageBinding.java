package app.core;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.news.ui.SizeLayoutListener;
import imaging.ImageLoadCallback;

/**
 * Puts a loaded bitmap into its view, sizes portrait images and hides the placeholder.
 */
public final class ImageBinding {
    public final ImageView imageView;
    public final View placeholder;
    public final String url;
    public final ImageLoadCallback layoutInfo;

    public ImageBinding(View holder, ImageView imageView, String targetUrl, String imageUrl, ImageLoadCallback layoutInfo){
        this.imageView = imageView;
        this.placeholder = holder;
        this.url = imageUrl;
        this.layoutInfo = layoutInfo;
    }

    public final void applyBitmap(Bitmap bitmap){
        if(imageView != null) imageView.setImageBitmap(bitmap);

        if(layoutInfo != null && bitmap != null)
        {
            ViewGroup container = (ViewGroup)layoutInfo.container;
            View v2 = (View)layoutInfo.target;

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
                    vto.addOnGlobalLayoutListener(new SizeLayoutListener(container, ratio, v2));
                }
                else
                {
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)(layoutWidth * ratio), FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                    v2.setLayoutParams(layoutParam);
                }
            }
        }

        // The placeholder is hidden even when the bitmap is null.
        if(placeholder != null) placeholder.setVisibility(View.INVISIBLE);
    }
}
