package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabSpec code run (Robolectric is the host). */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
