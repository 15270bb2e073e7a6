/*
 * Opens PhotoViewerActivity when an article image is tapped, passing the fragment's whole image
 * list and the tapped index. When the tapped ImageView has a transition name, the launch uses a
 * shared-element scene transition from that view; otherwise the activity starts plainly.
 */
package app.news.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.mk.news.activity.PhotoViewerActivity;
import com.mk.news.data.ImageInfo;

import java.util.ArrayList;

public final class ImageClickListener implements View.OnClickListener {
    public final NewsDetailFragment owner;
    public final ImageView imageView;
    public final int position;

    public ImageClickListener(NewsDetailFragment newsDetailFragment, ImageView imageView, int position) {
        this.owner = newsDetailFragment;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        NewsDetailFragment owner = this.owner;
        Activity activity = owner.getActivity();
        // A fragment that is not attached has no activity to start from, so the tap is ignored.
        if (activity != null) {
            ArrayList<ImageInfo> image_list = owner.newsData.getImage_list();
            Intent intent = new Intent(activity, PhotoViewerActivity.class);
            // PhotoPreviewDialogFragment reads the same two keys, extra_content and
            // extra_position, from its arguments.
            intent.putParcelableArrayListExtra("extra_content", image_list);
            intent.putExtra("extra_position", this.position);
            ActivityOptions activityOptions = null;
            String transitionName = ViewCompat.getTransitionName(this.imageView);
            // A scene transition needs a name to match the view in the new activity, so without
            // one no options are built.
            if (transitionName != null) {
                activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, this.imageView, transitionName);
            }
            if (activityOptions == null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(intent, activityOptions.toBundle());
            }
        }
    }
}
