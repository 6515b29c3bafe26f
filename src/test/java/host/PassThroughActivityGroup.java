package host;

import org.robolectric.annotation.Implements;

/** Lets the framework's own ActivityGroup code run, so tab children are created (Robolectric is the host). */
@Implements(android.app.ActivityGroup.class)
public class PassThroughActivityGroup extends ChildFinish {
}
