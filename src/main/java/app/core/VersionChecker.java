/*
 * Runs through BaseTask.execute with the config URL as input. compute downloads and parses a
 * VersionData on a worker thread, and onResult compares it with request.current. The request field
 * is read only in onResult, so it must be set before the result is delivered. Any kind other than
 * 2 treats target as a SettingsFragment and may reveal its update button. Kind 2 treats target as
 * an IntroActivity, stores the AI search flag, and then either shows an update dialog or lets the
 * intro go on.
 */
package app.core;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.mk.news.R;
import com.mk.news.activity.CancelHandler;
import com.mk.news.activity.DialogClickHandler;
import com.mk.news.activity.IntroActivity;
import com.mk.news.data.VersionData;
import com.mk.news.parser.Parsers;

import app.news.ui.SettingsFragment;
import app.news.util.NewsUtils;
import app.util.VersionCheckRequest;

/**
 * Downloads and parses version config on a worker, then reacts on the main thread according to
 * request.kind.
 */
public final class VersionChecker extends BaseTask{
    public VersionCheckRequest request;
    @Override
    public final Object compute(Object input) {
        String url = (String) input;
        if(url == null) {
            NewsUtils.logDebug("########## config url is null");
            return null;
        }
        VersionData version;


        // Network.download makes at most two attempts and returns null if both fail.
        byte[] data = Network.download(url, null);
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        String value = new String(data);
        version = (VersionData) Parsers.parser.fromJson(VersionData.class, value);
        if(version == null) {
            NewsUtils.logDebug("##### version is null !!");
            return version;
        }

        NewsUtils.logDebug("##### VER:[%s], USE:[%s], FORCE:[%s]", version.getVersion(), version.isUse(), version.isUpdate_force());
        NewsUtils.logDebug("##### TITLE     :[%s]", version.getTitle());
        NewsUtils.logDebug("##### CONTENT   :[%s]", version.getContent());
        NewsUtils.logDebug("##### AI_SEARCH :[%s]", version.isAi_search());
        return version;
    }

    @Override
    public final void onResult(Object object) {
        VersionData version = (VersionData) object;
        // Without a request there is no current version or target, so the result is ignored.
        if(request == null)
            return;
        String current = request.current;
        Object target = request.target;
        switch (request.kind)
        {
            default:
                if (version != null) {
                    // isUse is not consulted on this path. The button appears only for a strictly
                    // newer remote version: remote 2.1.0 against current 2.0.9 shows it, while
                    // 2.0.9 against 2.1.0 does not.
                    if (!current.equals(version.getVersion()) && isNewerVersion(version.getVersion(), current)) {
                        SettingsFragment fragment = (SettingsFragment)target;
                        fragment.appUpdateButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Kind 2 is the intro screen; it must always end with either proceed or an update
            // dialog, otherwise the intro stays open.
            case 2:
                IntroActivity activity = (IntroActivity)target;
                if(version == null) {
                    activity.updateChecked = true;
                    activity.proceed(false);

                } else {
                    boolean ai_search = version.isAi_search();
                    // The flag is saved on every delivered version, whether or not an update
                    // prompt follows.
                    activity.prefs.edit().putBoolean("use_ai_search", ai_search).apply();

                    boolean isNewVersion = false;
                    // A version marked not in use, or one equal to the current version, never
                    // prompts.
                    if(!version.isUse() || current.equals(version.getVersion())) {
                        isNewVersion = false;
                    } else {
                        isNewVersion = isNewerVersion(version.getVersion(), current);
                    }
                    if(isNewVersion) {
                        String title = version.getTitle();
                        String content = version.getContent();

                        if(NewsUtils.isBlank(title)) title = activity.getString(R.string.label_update_info);

                        // A forced update gets a dialog that back and outside touches cannot
                        // dismiss and that offers only the update button; otherwise the user may
                        // postpone. Neither dialog path sets updateChecked or calls proceed here.
                        if(version.isUpdate_force()) {
                            if(NewsUtils.isBlank(content)) content = activity.getString(R.string.msg_newest_app_upgrade_force);

                            // 강제 업데이트
                            activity.updateShowing = true;
                            new AlertDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setTitle(title)
                                    .setMessage(content)
                                    .setPositiveButton(R.string.label_update, new DialogClickHandler(activity, 0))
                                    .setOnCancelListener(new CancelHandler(activity, 0))
                                    .show();

                        } else {
                            if(NewsUtils.isBlank(content)) content = activity.getString(R.string.msg_newest_app_upgrade);

                            // 업데이트 선택
                            activity.updateShowing = true;
                            NewsUtils.showDialog(activity, title, content,
                                    R.string.label_afterword, new DialogClickHandler(activity, 1),
                                    R.string.label_update, new DialogClickHandler(activity, 2));
                        }

                    } else {
                        // 버전 체크 완료
                        activity.updateChecked = true;
                        activity.proceed(false);
                    }
                }
                break;
        }
    }

    /**
     * Compares dot-separated numbers left to right and stops at the first difference. Examples:
     * 1.10 against 1.9 gives true (10 > 9); 1.2.1 against 1.2 gives true, since the current
     * version runs out of parts; 1.2 against 1.2.0 gives false; equal strings give false. A null
     * on either side gives false.
     */
    public static boolean isNewerVersion(String newVersion, String currentVersion) {
        int[] newTokens = parseVersion(newVersion);
        int[] curTokens = parseVersion(currentVersion);

        if(newTokens != null && curTokens != null) {
            for(int i = 0; i < newTokens.length; i++) {
                if(curTokens.length <= i) return true;

                if(newTokens[i] > curTokens[i]) return true;
                else if(newTokens[i] < curTokens[i]) return false;
            }
        }
        return false;
    }

    /**
     * Returns null only for null text. If a part is not a number, parsing stops there and that
     * part and all later ones stay 0, so 1.2b.3 becomes [1, 0, 0].
     */
    public static int[] parseVersion(String text) {
        if(text == null) {
            return null;
        } else {
            int[] tokens = null;
            String[] temp = text.split("\\.");

            try {
                tokens = new int[temp.length];
                for(int i = 0; i < tokens.length; i++) {
                    tokens[i] = Integer.parseInt(temp[i]);
                }
            } catch (Exception e) {
                Log.d("<<< Daily Paper >>>", e.toString(), e);
            }

            return tokens;
        }
    }
}
