// Stand-in for AndroidPdfViewer's PDFView (the viewer is not served here, and the served pdfium
// has only Android native code). It draws nothing and does not zoom or scroll: loading reads the
// page count and page sizes through the stand-in PdfiumCore and then calls, on the main looper,
// the load listener with the page count or the error listener when the file is not a readable PDF.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.nio.file.Files;

public class PDFView extends RelativeLayout {
	/** Page sizes in points, null until a document has loaded. */
	private SizeF[] pageSizes;
	private FitPolicy fitPolicy = FitPolicy.WIDTH;

	public PDFView(Context context, AttributeSet set) {
		super(context, set);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	/** Nothing is drawn here, so the quality setting is not kept. */
	public void useBestQuality(boolean bestQuality) {
	}

	/** Nothing zooms here; the zoom stays 1. */
	public void setMinZoom(float minZoom) {
	}

	public void setMidZoom(float midZoom) {
	}

	public void setMaxZoom(float maxZoom) {
	}

	public float getZoom() {
		return 1f;
	}

	/**
	 * Always 0 here; the library returns the current scroll offset.
	 */
	public float getCurrentXOffset() {
		return 0f;
	}

	public float getCurrentYOffset() {
		return 0f;
	}

	/**
	 * The page's size at zoom 1 in view pixels: all pages are scaled alike so that the widest
	 * (FitPolicy.WIDTH) or tallest (HEIGHT) page fills the view's width or height. (0, 0) before loading.
	 */
	public SizeF getPageSize(int pageIndex) {
		if (pageSizes == null) {
			return new SizeF(0, 0);
		}
		float largest = 0;
		for (SizeF size : pageSizes) {
			largest = Math.max(largest, fitPolicy == FitPolicy.WIDTH ? size.getWidth() : size.getHeight());
		}
		float scale = (fitPolicy == FitPolicy.WIDTH ? getWidth() : getHeight()) / largest;
		SizeF page = pageSizes[pageIndex];
		return new SizeF(page.getWidth() * scale, page.getHeight() * scale);
	}

	public class Configurator {
		private final File file;
		private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
		private OnLoadCompleteListener onLoadCompleteListener;
		private OnErrorListener onErrorListener;

		private Configurator(File file) {
			this.file = file;
		}

		public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
			this.pageFitPolicy = pageFitPolicy;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
			this.onLoadCompleteListener = onLoadCompleteListener;
			return this;
		}

		public Configurator onError(OnErrorListener onErrorListener) {
			this.onErrorListener = onErrorListener;
			return this;
		}

		/** Nothing is drawn here, so annotations are not either. */
		public Configurator enableAnnotationRendering(boolean annotationRendering) {
			return this;
		}

		/** No gestures are handled here. */
		public Configurator disableLongpress() {
			return this;
		}

		public void load() {
			pageSizes = null;
			fitPolicy = pageFitPolicy;
			// Read and parsed on the main thread here; the library decodes on a background task
			// and only then calls the listeners.
			new Handler(Looper.getMainLooper()).post(() -> {
				SizeF[] sizes;
				try {
					PdfiumCore core = new PdfiumCore(getContext());
					PdfDocument document = core.newDocument(Files.readAllBytes(file.toPath()));
					sizes = new SizeF[core.getPageCount(document)];
					for (int i = 0; i < sizes.length; i++) {
						sizes[i] = new SizeF(core.getPageWidthPoint(document, i), core.getPageHeightPoint(document, i));
					}
				} catch (Exception e) {
					if (onErrorListener != null) {
						onErrorListener.onError(e);
					}
					return;
				}
				pageSizes = sizes;
				if (onLoadCompleteListener != null) {
					onLoadCompleteListener.loadComplete(sizes.length);
				}
			});
		}
	}
}
