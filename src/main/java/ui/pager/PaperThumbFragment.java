/*
 * Shows one newspaper page thumbnail with its label and, when tapped, moves the paper pager to the
 * matching page and closes the preview dialog. The PaperInfo comes from the "extra_content"
 * argument, and a tap has effect only after listener is set to a pair of the PaperTabFragment and
 * the PhotoPreviewDialogFragment. The thumbnail view carries its PaperInfo as a tag, which onClick
 * uses to search the adapter's papers by category and section.
 */
package ui.pager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mk.news.R;
import com.mk.news.paper.PaperInfo;

import app.analytics.ImageLoader;
import app.news.ui.PaperTabFragment;
import app.news.ui.PhotoPreviewDialogFragment;
import app.news.util.NewsTextFormatter;
import app.util.NewsUtils;

import java.util.ArrayList;

public class PaperThumbFragment extends Fragment implements View.OnClickListener {
    /**
     * first must be a PaperTabFragment and second a PhotoPreviewDialogFragment, since onClick
     * casts both; while it is null, taps are ignored.
     */
    public Pair listener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        float padding;
        PaperInfo paperInfo = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            paperInfo = (PaperInfo) arguments.getParcelable("extra_content");
        }
        View view = layoutInflater.inflate(R.layout.inc_item_paper_thumb, viewGroup, false);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Centers the thumbnail with side padding that depends on the orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The thumbnail takes 700/2560 of the screen width in landscape and 850/1440 in
            // portrait, and the remaining width is split evenly into left and right padding.
            float width = widthPixels;
            padding = (width - ((700.0f * width) / 2560.0f)) / 2.0f;
        } else {
            float width = widthPixels;
            // Example: a 1080 px wide portrait screen gives 1080 * 850 / 1440 = 637.5, so padding
            // is (1080 - 637.5) / 2 = 221.25, truncated to 221.
            padding = (width - ((850.0f * width) / 1440.0f)) / 2.0f;
        }
        int sidePadding = (int) padding;
        view.setPadding(sidePadding, 0, sidePadding, 0);
        if (paperInfo != null) {
            ((TextView) view.findViewById(R.id.text_pageno)).setText(NewsTextFormatter.buildPaperLabel(null, paperInfo.section, paperInfo.category));
            FragmentActivity activity = getActivity();
            String imageUrl = paperInfo.imageUrl;
            String paperDir = NewsUtils.getPaperDir(activity);
            // The cache path is the paper directory followed by the image URL with "http:" or
            // "https:" and every slash removed; when no directory is available the loader gets a
            // null path.
            String cachePath = paperDir == null ? null : new StringBuilder(paperDir).append(imageUrl.replaceAll("http[s]?:|/", "")).toString();
            ImageView imageView = (ImageView) view.findViewById(R.id.image_thumb);
            imageView.setOnClickListener(this);
            // onClick reads this tag back, so the click needs no other reference to this page's
            // data.
            imageView.setTag(paperInfo);
            ImageLoader.loadImage(null, imageView, paperInfo.imageUrl, cachePath, null);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() != R.id.image_thumb || this.listener == null || view.getTag() == null) {
            return;
        }
        PaperInfo paperInfo = (PaperInfo) view.getTag();
        PaperTabFragment paperTabFragment = (PaperTabFragment) this.listener.first;
        DialogFragment dialog = (PhotoPreviewDialogFragment) this.listener.second;
        if (paperInfo != null) {
            // Moves the pager to the page matching the tapped thumbnail, then closes the dialog.
            PaperPagerAdapter paperPagerAdapter = paperTabFragment.adapter;
            ArrayList papers = paperPagerAdapter.papers;
            int position = -1;
            if (papers != null && !papers.isEmpty()) {
                // Matches on both category and section, and the first match wins; a tapped entry
                // whose category or section is null never matches.
                for (int index = 0; index < paperPagerAdapter.papers.size(); index++) {
                    PaperInfo candidate = (PaperInfo) paperPagerAdapter.papers.get(index);
                    if (candidate != null) {
                        String pageNo = paperInfo.category;
                        String section = paperInfo.section;
                        if (pageNo != null && section != null && pageNo.equals(candidate.category) && section.equals(candidate.section)) {
                            position = index;
                            break;
                        }
                    }
                }
            }
            // With no match the pager stays where it is, but the dialog is still dismissed.
            if (position >= 0) {
                paperTabFragment.viewPager.setCurrentItem(position);
            }
            dialog.dismiss();
        }
    }
}
