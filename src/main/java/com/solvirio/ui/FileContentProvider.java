package com.solvirio.ui;

import android.annotation.TargetApi;
import android.content.ContentProvider;

/**
 * This is used as a super class of the application content provider.
 * 
 * 
 */
@TargetApi(8)
public abstract class FileContentProvider extends ContentProvider {

}
