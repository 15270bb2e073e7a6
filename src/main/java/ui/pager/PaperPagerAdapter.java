/*
 * Builds one PaperPageFragment per PaperInfo in papers, passing the shared date and the entry in
 * its arguments and handing each page the pager given to the constructor. Callers set papers, date
 * and hasChanged directly, and PaperThumbFragment reads papers to find the position of a tapped
 * thumbnail.
 */
package ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mk.news.paper.PaperInfo;
import com.mk.news.view.SimpleControlViewPager;

import java.util.ArrayList;

import app.news.ui.PaperPageFragment;

public final class PaperPagerAdapter extends FragmentStatePagerAdapter {
    public String date;
    public final SimpleControlViewPager pager;
    public ArrayList papers;
    /**
     * While hasChanged is true, getItemPosition reports POSITION_NONE and every page is rebuilt.
     */
    public boolean hasChanged;

    public PaperPagerAdapter(FragmentManager fragmentManager, SimpleControlViewPager simpleControlViewPager) {
        super(fragmentManager);
        this.pager = simpleControlViewPager;
    }

    @Override
    public final int getCount() {
        if (this.papers == null) {
            return 0;
        }
        return this.papers.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate its pages, POSITION_UNCHANGED keeps them.
        return this.hasChanged ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final Fragment getItem(int i) {
        String date = this.date;
        // Unlike getCount, this does not check papers for null; it relies on the pager asking only
        // for positions below getCount, which is 0 while papers is null.
        PaperInfo paperInfo = (PaperInfo) this.papers.get(i);
        PaperPageFragment paperPageFragment = new PaperPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_date", date);
        bundle.putParcelable("extra_content", paperInfo);
        paperPageFragment.setArguments(bundle);
        paperPageFragment.viewPager = this.pager;
        return paperPageFragment;
    }
}
