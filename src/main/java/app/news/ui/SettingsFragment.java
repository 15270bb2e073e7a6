/*
 * Builds the settings tab and handles its buttons. It covers breaking-news alerts, contact
 * actions, legal pages, portal channel links and the web font size, and it checks for an app
 * update. onCreateView wires every button to onClick, shows the app version and starts the update
 * check at most once per day. It also marks the saved font size. Alert state lives in the
 * "c2dm_show_type" preference, where 3 means off. Every change to it goes through updateAlimType,
 * which saves the value, redraws with refreshAlimState and logs an analytics event. onResume
 * redraws the same state so that it matches the system notification permission.
 */
package app.news.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker;
import com.mk.news.R;
import com.mk.news.activity.NewsMap;
import app.util.VersionCheckRequest;
import app.core.VersionChecker;
import app.push.FcmUtilities;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;

/**
 * Main 설정 페이지
 */
public class SettingsFragment extends BaseTabFragment implements View.OnClickListener {

	/**
	 * Five buttons in order, where index 0 to 4 stands for font levels 1 to 5 (ratios 80, 100,
	 * 115, 125 and 150).
	 */
	public View[] fontSizeButtons;

	// 알림설정
	public View alimAreaButton;
	/**
	 * alimButton's selected state mirrors whether alerts are on, and onClick reads it to decide
	 * which way to switch. alimProgress is handed to FcmUtilities during registration.
	 */
	public View alimButton, alimProgress;
	/**
	 * Shown in place of alimAreaButton while the system blocks notifications for the app.
	 */
	public View alimStateOffArea;

	// version 정보
	public TextView versionText;
	public View appUpdateButton;
	
	/**
	 * The private "pref" file, which holds "level_web_font" and "c2dm_show_type". It is set in
	 * onCreateView, so the handlers that read it assume the view has been created.
	 */
	public SharedPreferences prefs;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		prefs = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

		View view = inflater.inflate(R.layout.fragment_tab_setting, container, false);

		// 알림 설정
		alimAreaButton = view.findViewById(R.id.area_alim_btn);
		alimButton = view.findViewById(R.id.btn_alim);
		alimButton.setOnClickListener(this);
		alimProgress = view.findViewById(R.id.progress_alim);

		// 알림설정 OFF 상태를 표시하는 layout
		alimStateOffArea = view.findViewById(R.id.area_alim_state_off);
		
		// 시스템설정 열기
		TextView alimSettingBtn = (TextView)view.findViewById(R.id.btn_alim_state_setting);
		alimSettingBtn.setPaintFlags(alimSettingBtn.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		alimSettingBtn.setOnClickListener(this);

		// ver
		versionText = (TextView)view.findViewById(R.id.text_version);
		
		// ver Check
		appUpdateButton = view.findViewById(R.id.btn_app_update);
		appUpdateButton.setOnClickListener(this);

		// contact
		view.findViewById(R.id.btn_call).setOnClickListener(this);
		view.findViewById(R.id.btn_send_email).setOnClickListener(this);

		// 이용약관
		view.findViewById(R.id.btn_contract_info).setOnClickListener(this);

		// 개인정보방침
		View personalPolicyBtn = view.findViewById(R.id.btn_privacy_policy);
		personalPolicyBtn.setOnClickListener(this);

		// font size
		fontSizeButtons = new View[5];
		fontSizeButtons[0] = view.findViewById(R.id.btn_font_size1);
		fontSizeButtons[0].setOnClickListener(this);
		fontSizeButtons[1] = view.findViewById(R.id.btn_font_size2);
		fontSizeButtons[1].setOnClickListener(this);
		fontSizeButtons[2] = view.findViewById(R.id.btn_font_size3);
		fontSizeButtons[2].setOnClickListener(this);
		fontSizeButtons[3] = view.findViewById(R.id.btn_font_size4);
		fontSizeButtons[3].setOnClickListener(this);
		fontSizeButtons[4] = view.findViewById(R.id.btn_font_size5);
		fontSizeButtons[4].setOnClickListener(this);

		// 뉴스채널 구독
		View naverBtn = view.findViewById(R.id.btn_naver);
		naverBtn.setOnClickListener(this);
		View kakaoBtn = view.findViewById(R.id.btn_kakao);
		kakaoBtn.setOnClickListener(this);
		View facebookBtn = view.findViewById(R.id.btn_facebook);
		facebookBtn.setOnClickListener(this);
		View xBtn = view.findViewById(R.id.btn_x);
		xBtn.setOnClickListener(this);
		View googleBtn = view.findViewById(R.id.btn_google);
		googleBtn.setOnClickListener(this);

		// 버젼 표시
		String versionName = null;
		Context context = getActivity();
		try {
			// If the lookup throws, the catch below leaves versionName null, and that null is also
			// what the update request receives.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				versionName = packageInfo.versionName;
			}
		} catch (Exception localException) {
			versionName = null;
		}
		versionText.setText(versionName);

		// 업데이트 버젼 체크
		String day = NewsTextFormatter.formatCompactDate(null);
		// The check runs at most once per day string, since the day is kept in NewsUtils.lastCheckDay,
		// a static, and compared on each view creation; creating the view again on the same day
		// skips the request.
		if(NewsUtils.lastCheckDay == null || !NewsUtils.lastCheckDay.equals(day)) {
			VersionChecker versionChecker = new VersionChecker();
			// lastCheckDay is stored as soon as the request is started, not when it answers. A
			// request that later fails is therefore not repeated on the same day.
			versionChecker.request = new VersionCheckRequest(this, versionName, versionChecker, 10);
			versionChecker.execute(getString(R.string.url_config));
			NewsUtils.lastCheckDay = day;
		}

		if(prefs != null) {
			// Marks the button whose ratio equals the stored value; 100 is used when nothing is
			// saved. For example, a stored 115 selects btn_font_size3. A value outside the five
			// ratios leaves every button unselected.
			int fontSize = prefs.getInt("level_web_font", 100);
			for(View v : fontSizeButtons)
				if(fontSize == 80 && v.getId() == R.id.btn_font_size1) {
					v.setSelected(true);
				} else if(fontSize == 100 && v.getId() == R.id.btn_font_size2) {
					v.setSelected(true);
				} else if(fontSize == 115 && v.getId() == R.id.btn_font_size3) {
					v.setSelected(true);
				} else if(fontSize == 125 && v.getId() == R.id.btn_font_size4) {
					v.setSelected(true);
				} else if(fontSize == 150 && v.getId() == R.id.btn_font_size5) {
					v.setSelected(true);
				}
		}

		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Runs on each resume, so the screen reflects a permission the user changed in system
		// settings while away from the app.
		refreshAlimState();
	}

	/**
	 * Does nothing here; this tab has no content to reload when it is selected.
	 */
	@Override
	public final void onTabSelected() {

	}

	// 알림 설정 변경 결과를 저장하고 통계를 전송
	public final void updateAlimType(int type, boolean isSuccess) {
		FragmentActivity activity = getActivity();
		if(activity == null)
			return;

		// Calls with isSuccess false leave the preference and the screen unchanged.
		if(!isSuccess)
			return;

		// Saves the new alert type before redrawing, because refreshAlimState reads the button
		// state back from this preference.
		prefs.edit().putInt("c2dm_show_type", type).apply();
		refreshAlimState();

		// Type 3 means off. It is logged as an "app_setting" event with clicktext OFF, while any
		// other type is logged as "app_notification_on" with clicktext ON and cnv_count 1.
		boolean isOff = type == 3;
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
		NewsMap params = new NewsMap();
		params.put("data_category_1depth", "설정");
		params.put("section_category", "app_setting");
		params.put("section", "속보알림설정");
		if(isOff) {
			params.put("clicktext", "OFF");
		} else {
			params.put("clicktext", "ON");
			params.put("cnv_count", 1);
		}
		tracker.logEvent(isOff ? "app_setting" : "app_notification_on", params);
	}

	// 시스템 알림 허용 여부에 따라 화면 갱신
	public final void refreshAlimState() {
		FragmentActivity activity = getActivity();
		if(activity == null)
			return;

		// When the system blocks notifications, the stored alert type is not shown at all; only
		// the prompt to open system settings is visible.
		boolean isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
		if(isEnabled) {
			alimStateOffArea.setVisibility(View.GONE);
			alimAreaButton.setVisibility(View.VISIBLE);

			// Defaults to 3, so a user who never saved a choice sees the alert button unselected
			// (off).
			int type = prefs.getInt("c2dm_show_type", 3);
			alimButton.setSelected(type != 3);
		} else {
			alimStateOffArea.setVisibility(View.VISIBLE);
			alimAreaButton.setVisibility(View.GONE);
		}
	}

	// 뉴스채널 구독 통계
	public final void trackSubscribeChannel(String name) {
		FragmentActivity activity = getActivity();
		if(activity == null)
			return;

		AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
		NewsMap params = new NewsMap();
		params.put("data_category_1depth", "설정");
		params.put("section_category", "app_setting");
		params.put("section", "뉴스채널구독");
		params.put("clicktext", name);
		params.put("cnv_count", 1);
		tracker.logEvent("subscribe_portal_channel", params);
	}

	@Override
	public final void onClick(View btn) {
		FragmentActivity activity = getActivity();
		if(activity == null)
			return;

		int btnId = btn.getId();
		if(btnId == R.id.btn_app_update) {
			NewsUtils.openMarket(activity, activity.getPackageName(), true);
		}
		// 속보/주요 알림 설정
		else if(btnId == R.id.btn_alim) {
			FragmentActivity context = getActivity();
			if(context == null)
				return;

			// A selected button means alerts are on, so the click turns them off. Registration
			// with 2 leads to type 3 (off), and registration with 1 leads to type 2 (on). The
			// callback does not read its arguments; once it runs, updateAlimType is called with
			// success set to true.
			if(alimButton.isSelected()) {
				FcmUtilities.registerDeviceToken(context, 2, alimProgress, (type, result) -> updateAlimType(3, true));
			} else {
				FcmUtilities.registerDeviceToken(context, 1, alimProgress, (type, result) -> updateAlimType(2, true));
			}
		}
		// Device 알림설정 open
		else if(btnId == R.id.btn_alim_state_setting) {
			Context context = getActivity();
			if(context == null)
				return;

			Intent intent = new Intent();
			// Both branches use the same action and differ only in extras. Android O and later
			// read the package from the provider extra, while older releases read "app_package"
			// and "app_uid".
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
			} else {
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", context.getPackageName());
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
			}
			startActivity(intent);
		}
		// contact phone
		else if(btnId == R.id.btn_call) {
			String phoneNum = getString(R.string.contact_phone);
			// A blank contact number makes the button do nothing, with no message shown.
			if(NewsUtils.isBlank(phoneNum))
				return;

			if(!activity.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
				NewsUtils.showAlert(activity, R.string.msg_call_unsupport, null);
			} else {
				try {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
					activity.startActivity(callIntent);
				} catch(ActivityNotFoundException e) {
					NewsUtils.showAlert(activity, R.string.msg_call_unsupport, null);
				} catch(Exception e) {
					// Any other failure is only logged, and the user sees nothing.
					Log.d("<<< Daily Paper >>>", e.toString(), e);
				}
			}
		}
		// contact email
		else if(btnId == R.id.btn_send_email) {
			String email = getString(R.string.contact_email);
			Intent i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle email.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
			activity.startActivity(Intent.createChooser(i, "Send Email"));
		}
		// 이용약관
		else if(btnId == R.id.btn_contract_info) {
			String url = getString(R.string.url_contract);
			NewsUtils.openUrl(activity, url);
		}
		// 개인정보방침
		else if(btnId == R.id.btn_privacy_policy) {
			String url = getString(R.string.url_privacy);
			NewsUtils.openUrl(activity, url);
		}
		// 뉴스채널 구독
        else if(btnId == R.id.btn_naver) {
            // Each portal button fills url_channel_subscribe with its own key and then logs the
            // click with a display label. The X button passes the key "twitter" and the label "X".
            NewsUtils.openUrl(activity, getString(R.string.url_channel_subscribe, "naver"));
            trackSubscribeChannel("네이버");
        } else if(btnId == R.id.btn_kakao) {
            NewsUtils.openUrl(activity, getString(R.string.url_channel_subscribe, "kakao"));
            trackSubscribeChannel("카카오");
        } else if(btnId == R.id.btn_facebook) {
            NewsUtils.openUrl(activity, getString(R.string.url_channel_subscribe, "facebook"));
            trackSubscribeChannel("페이스북");
        } else if(btnId == R.id.btn_x) {
            NewsUtils.openUrl(activity, getString(R.string.url_channel_subscribe, "twitter"));
            trackSubscribeChannel("X");
        } else if(btnId == R.id.btn_google) {
            NewsUtils.openUrl(activity, getString(R.string.url_channel_subscribe, "google"));
            trackSubscribeChannel("구글");
        }
		// 글자 크기
		else if(btnId == R.id.btn_font_size1 || btnId == R.id.btn_font_size2 || btnId == R.id.btn_font_size3 || btnId == R.id.btn_font_size4 || btnId == R.id.btn_font_size5) {
			FragmentActivity mainActivity = getActivity();
			if(prefs == null || fontSizeButtons == null || mainActivity == null)
				return;

			// Selects only the clicked button, keeping exactly one size marked.
			for(View v : fontSizeButtons)
				v.setSelected(v.getId() == btnId);

			String size = null;
			int sizeRatio = 100;
			if(btnId == R.id.btn_font_size1) {
				size = "1";
				sizeRatio = 80;
			} else if(btnId == R.id.btn_font_size3) {
				size = "3";
				sizeRatio = 115;
			} else if(btnId == R.id.btn_font_size4) {
				size = "4";
				sizeRatio = 125;
			} else if(btnId == R.id.btn_font_size5) {
				size = "5";
				sizeRatio = 150;
			} else {
				size = "2";
				sizeRatio = 100;
			}

			// Only the ratio is stored, and onCreateView reads it back to mark the button. For
			// example, btn_font_size4 stores 125 and logs clicktext "글자크기 4".
			prefs.edit().putInt("level_web_font", sizeRatio).apply();
			AnalyticsTracker tracker = AnalyticsTracker.getInstance(mainActivity);
			NewsMap params = new NewsMap();
			params.put("data_category_1depth", "설정");
			params.put("section_category", "app_setting");
			params.put("section", "글자크기");
			params.put("clicktext", "글자크기 ".concat(size));
			tracker.logEvent("app_setting", params);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// Adds nothing to the default handling of a configuration change.
		super.onConfigurationChanged(newConfig);
	}
}
