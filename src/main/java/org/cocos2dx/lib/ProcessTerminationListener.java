/*
 * A single-method listener, onTerminteProcess, with no arguments and no result.
 */
package org.cocos2dx.lib;

public interface ProcessTerminationListener {
	public void onTerminteProcess();
}
