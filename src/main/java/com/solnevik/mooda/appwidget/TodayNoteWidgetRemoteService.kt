/*
 * Hands the widget's list a new TodayNoteWidgetRemoteViewFactory for each request, ignoring the
 * intent.
 */
package com.solnevik.mooda.appwidget

import android.content.Intent
import android.widget.RemoteViewsService

class TodayNoteWidgetRemoteService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return TodayNoteWidgetRemoteViewFactory()
    }

}
