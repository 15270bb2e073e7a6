/*
 * Settings screen for the news widget's theme and background transparency. onCreate loads both
 * values from the shared pref file into the checkmarks, seek bar and percent label without saving.
 * Each user change writes its key, widget_theme as 1 or 2 and widget_trans as a percentage.
 * notifyConfigured then broadcasts the CONFIGURED action so NewsWidget redraws. Changes take
 * effect at once, and the close button only finishes.
 */
package com.mk.news.widget;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.news.R;

import java.util.List;

import app.news.util.NewsUtils;

public class WidgetConfigure extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public SharedPreferences prefs;
    public TextView transparencyText;
    public TextView darkButton;
    public TextView lightButton;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure);
        // This is the same "pref" file that NewsWidget.getPrefs opens.
        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);

        findViewById(R.id.btn_close).setOnClickListener(this);
        darkButton = (TextView) findViewById(R.id.btn_theme_dark);
        darkButton.setOnClickListener(this);
        lightButton = (TextView) findViewById(R.id.btn_theme_light);
        lightButton.setOnClickListener(this);
        final SeekBar sb = (SeekBar) findViewById(R.id.seekbar_transparent);
        sb.setOnSeekBarChangeListener(this);
        transparencyText = (TextView) findViewById(R.id.text_transparent);
        // Sets a canceled result before anything is shown; the close button finishes without
        // setting another one.
        setResult(RESULT_CANCELED);

        // The default 1 matches NewsWidget's default, so an unset theme shows light as checked;
        // apply false keeps this step from saving or broadcasting.
        applyTheme(prefs.getInt("widget_theme", 1) == 2 ? R.id.btn_theme_dark : R.id.btn_theme_light, false);

        // The default 100 matches the widget's fully opaque default.
        int progress = prefs.getInt("widget_trans", 100);
        sb.setProgress(progress);
        applyTransparency(progress, false);
    }

    @SuppressLint("SetTextI18n")
    public final void applyTransparency(final int progress, boolean apply) {
        transparencyText.setText(progress + "%");
        if (apply) {
            prefs.edit().putInt("widget_trans", progress).apply();
            notifyConfigured();
        }
    }

    @SuppressWarnings("deprecation")
    public final void applyTheme(final int buttonId, boolean apply) {
        darkButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, buttonId == R.id.btn_theme_dark ? R.drawable.widget_b_checked : 0, 0);
        lightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, buttonId == R.id.btn_theme_light ? R.drawable.widget_w_checked : 0, 0);
        if (apply) {
            prefs.edit().putInt("widget_theme", buttonId == R.id.btn_theme_dark ? 2 : 1).apply();
            notifyConfigured();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
        } else if (v.getId() == R.id.btn_theme_dark || v.getId() == R.id.btn_theme_light) {
            applyTheme(v.getId(), true);
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int seekBarProgress, boolean fromUser) {
        // Only the user's own moves save the value and send a broadcast; setProgress in onCreate
        // does not.
        applyTransparency(seekBarProgress, fromUser);
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @SuppressWarnings("deprecation")
    public final void notifyConfigured() {
        final Intent configuredIntent = new Intent();
        configuredIntent.setAction("com.mk.news.widget.action.CONFIGURED");
        final PackageManager pkgManager = getPackageManager();
        final List<ResolveInfo> resolveInfos = pkgManager.queryBroadcastReceivers(configuredIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            NewsUtils.logDebug("##### resolveInfo : %s", resolveInfo.toString());
            Intent intent = new Intent(configuredIntent);
            // The target is the receiver's package and class name, taken from the resolved info.
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
            sendBroadcast(intent);
        }
    }
}
