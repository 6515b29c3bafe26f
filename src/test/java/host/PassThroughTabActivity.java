package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabActivity code run (Robolectric is the host). */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class PassThroughTabActivity extends PassThroughActivityGroup {
}
