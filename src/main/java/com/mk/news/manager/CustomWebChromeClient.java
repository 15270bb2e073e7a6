/*
 * Handles a WebView's browser-side events. It feeds load progress to an optional progress bar,
 * opens links or popup windows that pages request, asks the user about web permission requests,
 * and shows HTML5 video full screen over the activity's decor view. The owning Activity comes from
 * the constructor's owner argument and is used by the popup, permission and full-screen paths.
 * onShowCustomView and onHideCustomView work as a pair sharing the saved orientation, UI flags,
 * container and callback fields; a non-null mCustomView marks that a full-screen view is showing.
 */
package com.mk.news.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mk.news.R;

import androidx.core.content.ContextCompat;

import text.Strings;

import app.news.ui.WebViewDialogFragment;

import app.core.TouchBlockerLayout;
import app.core.LoginRedirectClient;

import app.news.util.NewsUtils;

public class CustomWebChromeClient extends WebChromeClient {

	/**
	 * Set only when the owner is an AppCompatActivity or a Fragment; any other owner leaves it
	 * null, and an unattached Fragment yields null from getActivity.
	 */
	private Activity activity;
	private final ProgressBar progress;
	private final FragmentManager fragmentManager;

	public CustomWebChromeClient(Object owner, FragmentManager fragmentManager, ProgressBar progress) {
		super();
		this.fragmentManager = fragmentManager;
		this.progress = progress;

		if (owner instanceof AppCompatActivity) {
			activity = (Activity)owner;
		} else if (owner instanceof Fragment) {
			activity = ((Fragment)owner).getActivity();
		}
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// A blank 10x10 bitmap replaces the poster WebView draws before a video starts.
		return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// For a plain link (SRC_ANCHOR_TYPE) the link opens in a dialog fragment and no child
		// WebView is returned to the page.
		if (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
			// For an anchor the extra is the link's URL, passed to WebViewDialogFragment under
			// "extra_content"; resultMsg is not sent in this branch, so the page gets no new
			// window.
			String extra = view.getHitTestResult().getExtra();
			if (extra != null) {
				Bundle extras = Strings.bundleWithString("extra_content", extra);
				WebViewDialogFragment fragment = new WebViewDialogFragment();
				fragment.setArguments(extras);
				fragment.show(fragmentManager, null);
			}
		} else {
			Dialog dialog = new Dialog(view.getContext(), R.style.AppTheme);
			WebView childView = new WebView(view.getContext());
			NewsUtils.setupWebView(childView, true, false);
			// The popup's client gets a null progress bar, so progress in the popup is ignored.
			childView.setWebChromeClient(new CustomWebChromeClient(activity, fragmentManager, null) {
				// A popup that closes its own window, as a login popup does when done, closes its dialog.
				@Override
				public void onCloseWindow(WebView window) {
					dialog.dismiss();
				}
			});
			childView.setWebViewClient(new LoginRedirectClient(activity, null));

			dialog.setContentView(childView);
			dialog.show();

			// Setting childView on the transport and sending the message connects the page's
			// new-window request to childView.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(childView);
			resultMsg.sendToTarget();
		}
		return true;
	}

	@Override
	public void onHideCustomView() {
		if (mCustomView == null)
			return;

		// setFullscreen runs while mCustomView is still set so it can reset that view's UI flags.
		// It leaves orientation unspecified, which the last step replaces with the orientation
		// saved on show.
		setFullscreen(false);
		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(prevSystemUiVisibility);
		decor.removeView(mFullscreenContainer);
		mFullscreenContainer = null;
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
		activity.setRequestedOrientation(mOriginalOrientation);
	}

	@Override
	public void onPermissionRequest(final PermissionRequest request) {
		// Without a usable activity no dialog can be shown, so the request is denied at once.
		if (activity == null || activity.isFinishing()) {
			request.deny();
			return;
		}
		// Every way out of the dialog answers the request: OK grants all requested resources,
		// while Cancel or dismissing the dialog denies it.
		new AlertDialog.Builder(activity)
			.setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					request.grant(request.getResources());
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					request.deny();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					request.deny();
				}
			})
			.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progress == null) return;
		progress.setProgress(newProgress);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one custom view at a time: a second one is refused by telling its callback it is
		// hidden.
		if (mCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}

		mOriginalOrientation = activity.getRequestedOrientation();

		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
		prevSystemUiVisibility = decor.getSystemUiVisibility();
		// A black TouchBlockerLayout wraps the video and covers the whole decor view while the
		// navigation and status bars are hidden.
		mFullscreenContainer = new TouchBlockerLayout(activity);
		mFullscreenContainer.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.black));
		mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
		mCustomView = view;

		setFullscreen(true);

		mCustomViewCallback = callback;
		super.onShowCustomView(view, callback);
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored; setFullscreen lets the sensor choose instead.
		onShowCustomView(view, callback);
	}

	/**
	 * Toggles FLAG_FULLSCREEN on the window. Enabling it also lets orientation follow the sensor;
	 * disabling it clears the custom view's UI flags and leaves orientation unspecified.
	 */
	private void setFullscreen(boolean enabled) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (enabled) {
			winParams.flags |= bits;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			winParams.flags &= ~bits;
			if (mCustomView != null) {mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		win.setAttributes(winParams);
	}

	/**
	 * One shared instance fills the parent in both directions, both for the video inside its
	 * container and for the container inside the decor.
	 */
	private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
	);

	private View mCustomView;
	private FrameLayout mFullscreenContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private int mOriginalOrientation;
	private int prevSystemUiVisibility;
}
