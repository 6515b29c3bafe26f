/*
 * Shadows LocalActivityManager.startActivity by running the framework's own method, then copying
 * the manager's private mParent field into the started child's shadow, so the child's getParent()
 * returns the hosting activity. ChildFinish depends on that parent to route finish().
 */
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A tab child knows its parent (getParent()), as on a device: Robolectric's Activity shadow
 * answers getParent() from its own field, which the framework's LocalActivityManager never sets.
 */
@Implements(LocalActivityManager.class)
public class TabChildParent {

	@RealObject
	private LocalActivityManager real;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// The @Direct reflector calls the real method rather than this shadow, which avoids
		// recursion.
		Window window = reflector(Real.class, real).startActivity(id, intent);
		Activity child = real.getActivity(id);
		if (child != null) {
			Shadows.shadowOf(child).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
		}
		return window;
	}

	@ForType(LocalActivityManager.class)
	interface Real {
		@Direct
		Window startActivity(String id, Intent intent);
	}
}
