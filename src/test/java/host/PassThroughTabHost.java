package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost code run (Robolectric is the host). */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
