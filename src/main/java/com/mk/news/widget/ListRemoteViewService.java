/*
 * Hands the widget's list view a ListRemoteViewsFactory built on the application context, ignoring
 * the intent.
 */
package com.mk.news.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import remoteviews.ListRemoteViewsFactory;

public class ListRemoteViewService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(getApplicationContext());
    }
}
