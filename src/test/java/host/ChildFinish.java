/*
 * Robolectric shadow for Activity.finish(): when a parent is set it receives finishFromChild with
 * the real activity, and otherwise ShadowActivity's own finish runs.
 */
package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** A tab child's finish() finishes its parent (finishFromChild), as Activity.finish() does on a device. */
@Implements(Activity.class)
public class ChildFinish extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected void finish() {
		if (getParent() != null) {
			getParent().finishFromChild(real);
		} else {
			super.finish();
		}
	}
}
