/*
 * Shows a full-screen, swipeable pager of the ImageInfo list passed in extra_content, opening at
 * extra_position. The current image's description is shown below it when the description is not
 * blank. The enter transition is postponed and a PreDrawListener is added to the pager. The close
 * button uses finishAfterTransition so the transition runs in reverse. onDestroy empties the
 * adapter's image list and drops it.
 */
package com.mk.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import listener.PhotoTapListener;
import viewer.ZoomPagerAdapter;
import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.ImageInfo;
import com.mk.news.view.TouchControlViewPager;

import java.util.ArrayList;

public class PhotoViewerActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public ZoomPagerAdapter photoAdapter;

    public View bottomArea;
    public TextView descText;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_view);
        NewsUtils.setInsetsListener(findViewById(R.id.root_view));

		Intent intent = getIntent();
		
		// With no intent the activity finishes and returns before any view is set up.
		if (intent == null) {
			finish();
			return;
		}

		ArrayList<ImageInfo> imageInfos = intent.getParcelableArrayListExtra("extra_content");
		int initialPosition = intent.getIntExtra("extra_position", 0);		

		if (imageInfos == null || imageInfos.isEmpty()) {
			finish();
		}

		findViewById(R.id.btn_close).setOnClickListener(this);
        bottomArea = findViewById(R.id.area_bottom);
        descText = (TextView) findViewById(R.id.text_image_desc);

        photoAdapter = new ZoomPagerAdapter(getSupportFragmentManager());
		photoAdapter.imageList = imageInfos;
        photoAdapter.notifyDataSetChanged();

		TouchControlViewPager pager = (TouchControlViewPager) findViewById(R.id.pager_photo);
		pager.setPageMargin(10);
		pager.setFlingEnable(true);
		pager.setStateActionListener(new PhotoTapListener(this));
		pager.setAdapter(photoAdapter);
        pager.addOnPageChangeListener(this);
		pager.setCurrentItem(initialPosition);
        // Called directly because the pager reports no page change for an initial position of 0.
        updateDescription(initialPosition);

        postponeEnterTransition();
		pager.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, pager));
	}

	@Override
	public final void onDestroy() {
		if (photoAdapter != null) {
            // clear() empties the list read from the intent; the field is then set to null, so
            // updateDescription finds no list.
            if (photoAdapter.imageList != null) {
                photoAdapter.imageList.clear();
            }
			photoAdapter.imageList = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onPageSelected(int position) {
        updateDescription(position);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_close) {
            finishAfterTransition();
		}
	}

    public final void updateDescription(int position) {
        ArrayList imageList = photoAdapter.imageList;
        // A null list or a position that is negative or out of range gives no info and hides the
        // description, e.g. position 3 with three images.
        ImageInfo info = imageList != null && position >= 0 && imageList.size() > position ? (ImageInfo) imageList.get(position) : null;
        String desc = info == null ? null : info.getImage_desc();

        if (NewsUtils.isBlank(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }
    }
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// Nothing to do.
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do.
	}

}
