package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves. Its callers use
 * nothing beyond FragmentActivity; the action bar is the platform's, from the manifest's theme.
 */
public class ActionBarActivity extends FragmentActivity {
}
