package com.example.fishjoycmomp.utils;

/**
 * The music bar's shared records.
 */
public class Utils {

	/** What the music club's reward is counted from. */
	public static RewardDataBase rewardDataBase = new RewardDataBase();
}
