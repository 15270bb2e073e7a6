package com.mk.news;

import android.app.Application;

import com.mk.news.activity.MainActivity;

/**
 * The application class named in the manifest.
 */
public class MyApplication extends Application {
    /** The main screen last created; MainActivity sets it in onCreate, the tab pages reach it here. */
    public MainActivity mainActivity;
}
