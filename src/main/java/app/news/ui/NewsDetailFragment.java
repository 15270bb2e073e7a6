/*
 * Renders one news article inside a fragment, either as a swipeable card-news pager or as a
 * scrolling column of text blocks and photos. onCreateView reads the content type, category and
 * article from the fragment arguments, then picks a layout by the article's card flag. For regular
 * articles the body is split at embedded image markers, which interleaves text blocks and photo
 * views in reading order; any image no marker placed is added above the other content. The font
 * size level comes from shared preferences and sets text sizes through applyFontSize. The font
 * buttons only forward to the activity field, so they do nothing unless that field is set.
 */
package app.news.ui;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mk.news.R;
import com.mk.news.activity.NewsViewActivity;
import com.mk.news.activity.PhotoViewerActivity;
import com.mk.news.data.NewsData;

import ui.pager.CardNewsAdapter;
import app.analytics.ImageLoader;
import app.callback.ImageLoadCallback;
import app.news.util.NewsUtils;

public class NewsDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned from outside this class; while null, the font-size buttons have no effect.
     */
    public NewsViewActivity activity;

    public NewsData newsData;
    /**
     * Read from the "extra_type" argument; the value 450 suppresses the category label.
     */
    public int contentType;
    public String category;

    public SharedPreferences prefs;
    public TextView titleView;
    public TextView subtitleView;
    public TextView categoryView;
    public ScrollView contentScroll;

    public ViewGroup descriptionArea;
    public ViewGroup cardNewsArea;
    public CardNewsAdapter cardAdapter;
    public ViewPager cardPager;

    /**
     * Resolved in onCreate and applied to every text block built by addTextBlock.
     */
    public int textColor;
    /**
     * Font size step; each step adds 2dip to every base text size used below.
     */
    public int fontSizeLevel;

    /**
     * Walks nested groups recursively and resizes only text views whose id is the image
     * description, to 12dip plus 2dip per level, so level 2 gives 16dip. Other text views in the
     * tree are left unchanged, and an empty group returns at once.
     */
    public static void adjustTextSize(ViewGroup viewParent, int fontSizeLevel) {
        int i = 0;
        if (viewParent.getChildCount() == 0) {
            return;
        }

        for (i = 0; i < viewParent.getChildCount(); i++) {
            View v = viewParent.getChildAt(i);
            if (v instanceof ViewGroup) {
                adjustTextSize((ViewGroup) v, fontSizeLevel);
            } else if (v instanceof TextView) {
                if (v.getId() == R.id.text_image_description) {
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f + (2f * fontSizeLevel));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefs and textColor are set here so that both exist before onCreateView reads the font
        // level and builds text blocks.
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        textColor = getResources().getColor(R.color.default_text, null);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView pageText;

        Bundle extras = getArguments();
        if (extras != null) {
            contentType = extras.getInt("extra_type");
            category = extras.getString("extra_category");
            newsData = extras.getParcelable("extra_content");
        }

        // content type 450 shows no category
        if (contentType == 450) {
            category = null;
        } else {
            // For any other type, a non-blank section name on the article replaces the category
            // passed in the arguments.
            if (newsData != null && !NewsUtils.isBlank(newsData.getSection_name())) {
                category = newsData.getSection_name();
            }
        }

        if (prefs != null) {
            // Level 0 is used when no level has been stored yet.
            fontSizeLevel = prefs.getInt("level_font_size", 0);
        }

        View v = inflater.inflate(R.layout.fragment_news_view, container, false);

        contentScroll = v.findViewById(R.id.area_content);
        descriptionArea = v.findViewById(R.id.area_description);
        cardNewsArea = v.findViewById(R.id.area_cardnews);
        // Hidden at first; only the card branch below makes it visible.
        cardNewsArea.setVisibility(View.GONE);

        categoryView = v.findViewById(R.id.detail_category);
        if (NewsUtils.isBlank(category)) {
            categoryView.setVisibility(View.GONE);
        } else {
            // The underline is ORed into the existing paint flags, so the other flags stay set.
            categoryView.setPaintFlags(categoryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            categoryView.setText(category);
        }

        titleView = v.findViewById(R.id.detail_title);
        subtitleView = v.findViewById(R.id.detail_subtitle);

        v.findViewById(R.id.btn_font_size_down).setOnClickListener(this);
        v.findViewById(R.id.btn_font_size_up).setOnClickListener(this);

        // card news process
        if (newsData.isCardYn()) {
            // get area
            contentScroll.setVisibility(View.INVISIBLE);
            cardNewsArea.setVisibility(View.VISIBLE);

            pageText = cardNewsArea.findViewById(R.id.cardnews_page);
            cardPager = cardNewsArea.findViewById(R.id.pager_cardnews);

            cardPager.setPageMargin(10);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The pager is a square sized to the shorter screen side, so a 1080 by 2340 pixel
            // screen gives a 1080 by 1080 pager.
            int pagerSize = Math.min(dm.widthPixels, dm.heightPixels);
            cardPager.setLayoutParams(new FrameLayout.LayoutParams(pagerSize, pagerSize));

            cardAdapter = new CardNewsAdapter(cardNewsArea.getContext());
            // Card images come straight from the article's image list, and the adapter is notified
            // before it is attached to the pager.
            cardAdapter.images = newsData.getImage_list();
            cardAdapter.notifyDataSetChanged();
            cardPager.setAdapter(cardAdapter);
            cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    // The indicator shows the one-based position over the total, so the second of
                    // five cards reads "2 | 5".
                    pageText.setText((pos + 1) + " | " + cardAdapter.getCount());
                }
            });

            // Sets the indicator for the page shown before any selection change happens.
            pageText.setText((cardPager.getCurrentItem() + 1) + " | " + cardAdapter.getCount());

            TextView cardCategory = cardNewsArea.findViewById(R.id.cardnews_category);
            if (NewsUtils.isBlank(category)) {
                cardCategory.setVisibility(View.GONE);
            } else {
                // The flags are copied from categoryView, not from cardCategory itself, with the
                // underline added.
                cardCategory.setPaintFlags(categoryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                cardCategory.setText(category);
            }

            TextView title = cardNewsArea.findViewById(R.id.cardnews_title);
            title.setText(Html.fromHtml(newsData.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            // Uses the same 25dip base plus 2dip per level as the regular title; it is set once
            // here because this branch never calls applyFontSize.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f + (2f * fontSizeLevel));

            cardNewsArea.findViewById(R.id.cardnews_left).setOnClickListener(this);
            cardNewsArea.findViewById(R.id.cardnews_right).setOnClickListener(this);
            cardNewsArea.findViewById(R.id.cardnews_expand).setOnClickListener(this);

            // update the page indicator when the pager content is laid out
            View pagerContent = cardNewsArea.findViewById(R.id.area_pager_content);
            pagerContent.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Hides the indicator when the pager content's bottom comes within 24
                            // pixels of the indicator's top. For example, a bottom of 980 against
                            // a top of 1000 hides it, since 1004 is greater than 1000.
                            if ((bottom + 24) > pageText.getTop()) {
                                pageText.setVisibility(View.INVISIBLE);
                            } else {
                                pageText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
        } else {
            // get area
            cardNewsArea.setVisibility(View.INVISIBLE);
            // Regular article: the scroll view shows the title, the optional subtitle and a
            // description area built from the content text.
            contentScroll.setVisibility(View.VISIBLE);

            String s = newsData.getContent();

            titleView.setText(Html.fromHtml(newsData.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            if (!NewsUtils.isBlank(newsData.getSub_title())) {
                subtitleView.setText(Html.fromHtml(newsData.getSub_title(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                // A blank subtitle removes its view from the layout entirely.
                subtitleView.setVisibility(View.GONE);
            }

            // The area is cleared first so that building the view again does not duplicate blocks.
            descriptionArea.removeAllViews();

            if (s != null) {
                // Newlines are doubled into paragraph breaks and runs of three are partly
                // collapsed back. Leading spaces after a newline are then dropped in two passes,
                // so "a\nb" becomes "a\n\nb" and "\n   x" becomes "\nx".
                s = s.trim().replace("\n", "\n\n").replace("\n\n\n", "\n\n").replace("\n  ", "\n").replace("\n ", "\n");
            }

            if (s != null) {

                // A null image list counts as zero images, which sends the whole text into a
                // single block.
                int imageSize = newsData.getImage_list() != null ? newsData.getImage_list().size() : 0;

                if (imageSize > 0) {
                    StringBuilder builder = new StringBuilder(s);
                    // Records which images a marker placed, so the loop that follows can add the
                    // rest.
                    boolean[] imageChecked = new boolean[imageSize];
                    while (true) {
                        // Each pass removes the text up to and including one marker pair from the
                        // front of the builder, so each search starts over on the text that
                        // remains.
                        int tag_sIndex = builder.indexOf("<!--[[--"); //tag start index
                        if (tag_sIndex < 0) {
                            break;
                        }

                        // Adds 9, the length of the end marker, so the substring includes it. A
                        // start marker with no end marker ends the loop, leaving the rest as text.
                        int tag_eIndex = builder.indexOf("--]]//-->", tag_sIndex); //tag end index
                        if (tag_eIndex < 0) {
                            break;
                        }
                        tag_eIndex += 9;

                        // From here s holds only the marker span, and the text before it becomes a
                        // block of its own.
                        s = builder.substring(tag_sIndex, tag_eIndex);
                        String beforeTag = builder.substring(0, tag_sIndex);

                        // beforeTag is captured before this delete, which removes both that text
                        // and the marker from the builder.
                        builder.delete(0, tag_eIndex);
                        addTextBlock(descriptionArea, beforeTag);

                        int index = -1;

                        int imgElemStartTag = s.indexOf("<!--[[--");
                        int imgElemMiddleTag = s.indexOf("--]]//-->");
                        if (imgElemStartTag >= 0 && imgElemMiddleTag >= 0) {
                            // Skips 13 characters from the marker start to reach the image number,
                            // which runs up to the end marker. A key that does not parse leaves
                            // index at -1, so no photo is placed for it.
                            imgElemStartTag += 13;
                            String key = s.substring(imgElemStartTag, imgElemMiddleTag);

                            try {
                                index = Integer.parseInt(key);
                            } catch (Exception ignored) {
                            }
                        }
                        // A photo is placed only when "image" occurs after the first character of
                        // the span and the index lies inside the list; an index out of range drops
                        // the marker without adding a view.
                        int imgElemIndex = s.indexOf("image");
                        if (imgElemIndex > 0 && index >= 0) {

                            if (imageSize > index) {
                                // The photo goes at the top only while the area is still empty;
                                // otherwise it is appended after the content built so far.
                                addPhotoView(descriptionArea, index, descriptionArea.getChildCount() == 0);
                                imageChecked[index] = true;
                            }
                        }
                    }

                    // check skipped images and make as available
                    for (int i = imageSize - 1; i >= 0; i--) {
                        if (!imageChecked[i]) {
                            addPhotoView(descriptionArea, i, true);
                        }
                    }

                    // Text after the last marker, or after a start marker that has no end marker,
                    // becomes the final block.
                    if (builder.length() > 0) {
                        addTextBlock(descriptionArea, builder.toString());
                    }
                } else {
                    addTextBlock(descriptionArea, s);
                }
            }

            // Runs only after every block exists, because it resizes the children already in the
            // area.
            applyFontSize(fontSizeLevel);

        }
        return v;
    }

    /**
     * Base sizes are 14 for the category, 25 for the title, 17 for the subtitle and 15 for body
     * text, each plus 2dip per level, so level 3 makes body text 21dip. Photo items are view
     * groups, so only their caption text is resized, through adjustTextSize.
     */
    public final void applyFontSize(int level) {

        categoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f + (2f * level));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f + (2f * level));
        if (subtitleView != null) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f + (2f * level));
        }

        for (int i = 0; i < descriptionArea.getChildCount(); i++) {
            View v = descriptionArea.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = ((TextView) v);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f + (2f * level));
            } else if (v instanceof ViewGroup) {
                adjustTextSize((ViewGroup) v, level);
            }
        }
    }

    /**
     * Inflates one photo item for image seq. With a caption, it shows the caption rendered from
     * HTML and uses the raw caption as the content description; without one, it hides the caption
     * area and uses a generic label. When first is true the item is inserted at index 0 without
     * the top gap; otherwise it is appended with the gap shown.
     */
    public final void addPhotoView(ViewGroup parent, final int seq, boolean first) {
        View v = View.inflate(parent.getContext(), R.layout.inc_content_photo, null);
        View contentsArea = v.findViewById(R.id.area_image_content);

        final ImageView image = v.findViewById(R.id.image_thumb);
        if (!NewsUtils.isBlank(newsData.getImage_list().get(seq).getImage_desc())) {
            TextView text = v.findViewById(R.id.text_image_description);
            text.setText(Html.fromHtml(newsData.getImage_list().get(seq).getImage_desc()));
            text.setVisibility(View.VISIBLE);

            image.setContentDescription(newsData.getImage_list().get(seq).getImage_desc());
        } else {
            v.findViewById(R.id.area_image_description).setVisibility(View.GONE);
            image.setContentDescription(getString(R.string.label_photo));
        }

        // The load reports to an ImageLoadCallback built with this fragment, the parent and the
        // item's content area.
        ImageLoader.loadImage(null, image, newsData.getImage_list().get(seq).getImage_url(), null, new ImageLoadCallback(this, parent, contentsArea));
        // The transition name is unique per image index, which pairs this thumbnail with the
        // viewer in the shared-element animation started below.
        image.setTransitionName("trans_image_" + seq);

        v.findViewById(R.id.btn_image_magnify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                // The viewer receives the whole image list and opens at this item's index.
                intent.putParcelableArrayListExtra("extra_content", newsData.getImage_list());
                intent.putExtra("extra_position", seq);

                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation(getActivity(), image, image.getTransitionName());

                startActivity(intent, options.toBundle());
            }
        });

        if (first) {
            parent.addView(v, 0);
        } else {
            v.findViewById(R.id.area_top_gap).setVisibility(View.VISIBLE);
            parent.addView(v);
        }
    }

    /**
     * Blank text adds no view. <br> tags become paragraph breaks before the tag-stripping pattern
     * runs, and the newlines that survive become <br/> afterwards, so Html.fromHtml keeps the
     * breaks. Comment spans and the other tags the pattern matches are each replaced by a single
     * space.
     */
    public final void addTextBlock(ViewGroup parent, String text) {
        if (NewsUtils.isBlank(text)) {
            return;
        }

        String s = text.replaceAll("<br>", "\n\n").trim();
        // remove the element except below
        // <a href> </a>
        // <font> </font>
        // <b>   </b>
        s = s.replaceAll("<!--(.*?)-->|<(?!(/[a])|([a])|(/[font])|([font])|(/[b])|([b])).(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", " ");
        s = s.replaceAll("\n", "<br/>");

        TextView textBlock = new TextView(parent.getContext());
        textBlock.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));
        // Adds 1 pixel and multiplies the line height by 1.4.
        textBlock.setLineSpacing(1.0f, 1.4f);
        textBlock.setTextColor(textColor);
        // This movement method makes links in the rendered HTML respond to taps.
        textBlock.setMovementMethod(LinkMovementMethod.getInstance());
        parent.addView(textBlock);
    }

    /**
     * Left and right wrap around the cards: left on the first card jumps to the last, and right on
     * the last card returns to the first, so with four cards right from index 3 goes to 0. Expand
     * opens the photo viewer at the current card without a shared-element transition. The font
     * buttons forward to the activity, which decides the new level.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.cardnews_left) {
            if (cardPager != null && cardAdapter != null) {
                if (cardPager.getCurrentItem() == 0) {
                    cardPager.setCurrentItem(cardAdapter.getCount() - 1);
                } else {
                    cardPager.setCurrentItem(cardPager.getCurrentItem() - 1);
                }
            }
        } else if (v.getId() == R.id.cardnews_right) {
            if (cardPager != null && cardAdapter != null) {
                if (cardPager.getCurrentItem() >= cardAdapter.getCount() - 1) {
                    cardPager.setCurrentItem(0);
                } else {
                    cardPager.setCurrentItem(cardPager.getCurrentItem() + 1);
                }
            }
        } else if (v.getId() == R.id.cardnews_expand) {
            if (cardPager != null && newsData != null) {
                Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                intent.putParcelableArrayListExtra("extra_content", newsData.getImage_list());
                intent.putExtra("extra_position", cardPager.getCurrentItem());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.btn_font_size_down) {
            if (activity != null) {
                activity.changeFontSize(false);
            }
        } else if (v.getId() == R.id.btn_font_size_up) {
            if (activity != null) {
                activity.changeFontSize(true);
            }
        }
    }
}
