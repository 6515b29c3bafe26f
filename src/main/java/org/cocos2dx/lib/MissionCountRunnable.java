/*
 * Carries a count, a mission date and a mission type, fixed at construction, to MissionDatabase's
 * updateMissionCount, so the update can run later on whichever thread executes this task.
 */
package org.cocos2dx.lib;

final class MissionCountRunnable implements Runnable {
    private final int count;
    private final int missionDate;
    private final int missionType;

    MissionCountRunnable(int inCount, int inMissionDate, int inMissionType) {
	    count = inCount;
	    missionDate = inMissionDate;
        missionType = inMissionType;
    }

    @Override
    public final void run() {
        MissionDatabase.getInstance().updateMissionCount(count, missionDate, missionType);
    }
}
