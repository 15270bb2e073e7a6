package app.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import app.news.adapter.PhotoPagerAdapter;
import app.pager.PageChangeListener;
import app.util.GsonFactory;
import com.mk.news.R;

import java.util.ArrayList;

public class PhotoPreviewDialogFragment extends n_2 implements View.OnClickListener, PageChangeListener, SeekBar.OnSeekBarChangeListener {
    public PhotoPagerAdapter pagerAdapter;
    public GsonFactory imageLoader;
    public ViewPager viewPager;
    public SeekBar seekBar;

    @Override
    public final void D(Bundle bundle) {
        super.D(bundle);
        d0(R.style.TransBackTheme);
    }

    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ArrayList contents;
        Bundle arguments = this.r;
        int position = 0;
        if (arguments != null) {
            // With no arguments, contents stays null and position stays 0.
            contents = arguments.getParcelableArrayList("extra_content");
            position = arguments.getInt("extra_position");
        } else {
            contents = null;
        }
        View inflate = layoutInflater.inflate(R.layout.dialogfragment_paper_thumb, viewGroup, false);
        inflate.findViewById(R.id.btn_close).setOnClickListener(this);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(o());
        adapter.refreshAll = false;
        this.pagerAdapter = adapter;
        adapter.imageLoader = this.imageLoader;
        adapter.items = contents;
        // Adapter fields are set before g() so the first notification sees the items.
        adapter.g();
        this.viewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.b(this);
        // Needs viewPager assigned first; updatePageLayout returns early while it is null.
        updatePageLayout();
        this.seekBar = (SeekBar) inflate.findViewById(R.id.seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this);
        if (contents != null) {
            // Max equals the item count, so the bar can reach one past the last page index; with
            // null contents the default max stays.
            this.seekBar.setMax(contents.size());
        }
        // Jumps without animation to the requested page before syncing the bar.
        this.viewPager.v(position, false);
        this.seekBar.setProgress(position);
        return inflate;
    }

    @Override
    public final void onPageScrolled(float offset, int position, int offsetPixels) {
    }

    public final void updatePageLayout() {
        int offscreenLimit;
        float pageWidth;
        if (this.viewPager == null) {
            return;
        }
        int widthPixels = s().getDisplayMetrics().widthPixels;
        if (s().getConfiguration() == null || s().getConfiguration().orientation != 2) {
            // Portrait: page is 850/1440 of the width, e.g. 1440px wide gives 850px pages.
            pageWidth = (widthPixels * 850.0f) / 1440.0f;
            offscreenLimit = 2;
        } else {
            // Orientation 2 is landscape: e.g. 2560px wide gives 700px pages and more neighbours
            // kept offscreen.
            pageWidth = (widthPixels * 700.0f) / 2560.0f;
            offscreenLimit = 3;
        }
        // Negative page margin lets the neighbouring pages show beside the current one
        int sideSpace = (int) ((widthPixels - pageWidth) / 2.0f);
        // Example: width 1440, page 850 gives sideSpace 295 and, at density 2, overlap 590 - 35 =
        // 555.
        int overlap = sideSpace + sideSpace - (int) (s().getDisplayMetrics().density * 17.5f);
        this.viewPager.setPageMargin(-overlap);
        this.viewPager.setOffscreenPageLimit(offscreenLimit);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        SeekBar seekBar = this.seekBar;
        if (seekBar != null) {
            // Keeps the bar in step with swipes; null before the view is created.
            seekBar.setProgress(position);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            b0(false, false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.P = true;
        updatePageLayout();
        PhotoPagerAdapter adapter = this.pagerAdapter;
        // refreshAll is true only for this g() call, so pages rebuild for the new page size.
        adapter.refreshAll = true;
        adapter.g();
        adapter.refreshAll = false;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            // Seek moves animate the pager, which then calls back onPageSelected; setting the same
            // progress again does not loop.
            viewPager.setCurrentItem(progress);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
