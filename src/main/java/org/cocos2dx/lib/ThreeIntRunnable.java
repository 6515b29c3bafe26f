package org.cocos2dx.lib;

final class ThreeIntRunnable implements Runnable {
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;

    ThreeIntRunnable(int inFirstValue, int inSecondValue, int inThirdValue) {
	    firstValue = inFirstValue;
	    secondValue = inSecondValue;
        thirdValue = inThirdValue;
    }

    @Override
    public final void run() {
        // Values reach updateMissionCount in constructor order, so callers must keep that order.
        MissionDatabase.getInstance().updateMissionCount(firstValue, secondValue, thirdValue);
    }
}
