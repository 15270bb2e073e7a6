/*
 * Shows a full-screen pager of photos from the arguments, with a seek bar that stays in step with
 * it. onCreateView reads the list and start index, builds the pager adapter and wires both
 * controls, and updatePageLayout narrows the pages with a negative margin so the neighbouring
 * pages show at the sides. Page changes move the seek bar and seek bar changes move the pager. A
 * configuration change re-runs the sizing and forces every page to rebuild.
 */
package app.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.news.adapter.PhotoPagerAdapter;
import com.mk.news.R;

import java.util.ArrayList;

public class PhotoPreviewDialogFragment extends DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener {
    public PhotoPagerAdapter pagerAdapter;
    /**
     * This is handed to the adapter when the view is created, so it must be set before
     * onCreateView to reach the pages.
     */
    public Pair thumbListener;
    public ViewPager viewPager;
    public SeekBar seekBar;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.TransBackTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ArrayList contents;
        Bundle arguments = getArguments();
        int position = 0;
        if (arguments != null) {
            // extra_position defaults to 0 when absent; without arguments the adapter gets null
            // items.
            contents = arguments.getParcelableArrayList("extra_content");
            position = arguments.getInt("extra_position");
        } else {
            contents = null;
        }
        View view = layoutInflater.inflate(R.layout.dialogfragment_paper_thumb, viewGroup, false);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getChildFragmentManager());
        adapter.refreshAll = false;
        this.pagerAdapter = adapter;
        adapter.thumbListener = this.thumbListener;
        adapter.items = contents;
        // Adapter fields are set before notifyDataSetChanged so the first notification sees the
        // items.
        adapter.notifyDataSetChanged();
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // This must come after viewPager is assigned, because updatePageLayout returns early while
        // the pager is null.
        updatePageLayout();
        this.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this);
        if (contents != null) {
            // Max is the last page index; with null contents the default max stays.
            this.seekBar.setMax(contents.size() - 1);
        }
        // Jumps to the start page without animation; the seek bar is then set to the same index.
        this.viewPager.setCurrentItem(position, false);
        this.seekBar.setProgress(position);
        return view;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public final void updatePageLayout() {
        int offscreenLimit;
        float pageWidth;
        // Does nothing until onCreateView has set the pager.
        if (this.viewPager == null) {
            return;
        }
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // A missing configuration is treated as portrait. For example, a 1440px-wide portrait
        // screen gives 850px pages with an offscreen limit of 2.
        if (getResources().getConfiguration() == null || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            pageWidth = (widthPixels * 850.0f) / 1440.0f;
            offscreenLimit = 2;
        } else {
            // Landscape: e.g. 2560px wide gives 700px pages and more neighbours
            // kept offscreen.
            pageWidth = (widthPixels * 700.0f) / 2560.0f;
            offscreenLimit = 3;
        }
        // Negative page margin lets the neighbouring pages show beside the current one
        int sideSpace = (int) ((widthPixels - pageWidth) / 2.0f);
        // For 1440px at density 3: sideSpace = (1440 - 850) / 2 = 295, and 17.5 * 3 = 52.5
        // truncates to 52, so overlap = 590 - 52 = 538 and the page margin becomes -538.
        int overlap = sideSpace + sideSpace - (int) (getResources().getDisplayMetrics().density * 17.5f);
        this.viewPager.setPageMargin(-overlap);
        this.viewPager.setOffscreenPageLimit(offscreenLimit);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        SeekBar seekBar = this.seekBar;
        // Mirrors the pager into the seek bar; the seek bar's listener then asks the pager for the
        // page it is already on.
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updatePageLayout();
        PhotoPagerAdapter adapter = this.pagerAdapter;
        // refreshAll is true only for this notifyDataSetChanged call, so pages rebuild for the new
        // page size.
        adapter.refreshAll = true;
        adapter.notifyDataSetChanged();
        adapter.refreshAll = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            // Smooth-scrolls the pager to the thumb's index, whether the user dragged the thumb or
            // the pager moved it; e.g. dragging to 4 with max 4 shows the last of 5 pages.
            viewPager.setCurrentItem(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
