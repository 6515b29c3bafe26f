/*
 * Maps three custom-event slots to the type codes 101, 102 and 103 that getType returns.
 */
package com.adsmogo.adapters;

/**
 * The custom-event platforms: a ration of one of these types is served by the adapter class
 * the app's AdsMogoListener.getCustomEvemtPlatformAdapterClass returns for it.
 */
public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1(101), AdsMogoCustomEventPlatform_2(102), AdsMogoCustomEventPlatform_3(103);

	private final int type;

	AdsMogoCustomEventPlatformEnum(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
