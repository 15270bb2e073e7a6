package newspaper.download;

import android.view.View;

import app.news.ui.PaperPageFragment;
import app.news.ui.PaperTabFragment;

/**
 * Posted to the UI thread once per finished page; progress and max are set on the instance before
 * its post and read when it runs.
 */
public final class PageProgressUpdater implements Runnable {
	public final PaperTabFragment viewer;
	public int progress;
	public int max;

	public PageProgressUpdater(PaperTabFragment viewer) { this.viewer = viewer; }

	@Override
	public final void run() {
		int progress = this.progress;
		int max = this.max;

		viewer.hideLoading();
		if (viewer.progressBar.getVisibility() != View.VISIBLE) viewer.progressBar.setVisibility(View.VISIBLE);
		viewer.progressBar.setMax(max);
		viewer.progressBar.setProgress(progress);

		int position = viewer.viewPager.getCurrentItem();
		// progress counts finished pages, so minus one gives the index of the page just
		// downloaded. With progress 3 the index is 2, refreshed when the current item is 1, 2 or
		// 3.
		progress--;
		// reload the page just downloaded when it is the current page or next to it
		if (position + 1 == progress || position == progress || --position == progress) {
			try {
				((PaperPageFragment) viewer.adapter.instantiateItem(viewer.viewPager, progress)).refreshPage();
			} catch (Exception e) {}
		}
	}
}
