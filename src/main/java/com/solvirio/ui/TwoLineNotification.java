package com.solvirio.ui;

import android.annotation.TargetApi;
import android.widget.RemoteViews;

import com.solvirio.Required;

/**
 * Notification view with an icon, a title and two lines of text.
 */
@TargetApi(11)
public class TwoLineNotification extends RemoteViews {

  private static final String TAG = TwoLineNotification.class.getName();

  /**
   * Build view for Notification.
   * @param packageName package containing the layout
   * @param layoutId layout of the view
   * @param title text of the title
   * @param lines exactly two lines of text
   * @param iconRes icon resource
   */
  public TwoLineNotification( 
      String packageName,
      int layoutId,
      CharSequence title,
      CharSequence[] lines,
      int iconRes
  ) {
    super(packageName, layoutId);
    // Anything other than exactly two lines is rejected before the array is indexed, so lines[0]
    // and lines[1] below are always present.
    Required.range( lines, 2,2);
    // Uses the platform ids icon, title, text1 and text2, so the layout passed in must define
    // views with those ids.
    this.setImageViewResource(android.R.id.icon, iconRes);
    this.setTextViewText(android.R.id.title, title);
    this.setTextViewText(android.R.id.text1, lines[0]);
    this.setTextViewText(android.R.id.text2, lines[1]);
  }
}
