package app.news.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ui.pager.PaperThumbFragment;

/**
 * The pages of the paper thumbnail dialog: one PaperThumbFragment per PaperInfo in items, each
 * given thumbListener (the paper tab and the dialog) as its click listener.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList items;
    public Pair thumbListener;
    /** While true, getItemPosition reports POSITION_NONE, so notifyDataSetChanged rebuilds every page. */
    public boolean refreshAll;

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        // A null items list gives zero pages instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return refreshAll ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public final Fragment getItem(int position) {
        PaperThumbFragment fragment = new PaperThumbFragment();
        Bundle bundle = new Bundle();
        // Each item must be Parcelable, or the cast throws.
        bundle.putParcelable("extra_content", (Parcelable) items.get(position));
        fragment.setArguments(bundle);
        // The listener is a plain field, not an argument, so a fragment recreated from saved state
        // does not get it back.
        fragment.listener = thumbListener;
        return fragment;
    }
}
