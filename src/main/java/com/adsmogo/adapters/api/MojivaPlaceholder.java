/*
 * A public final class whose only member is a constructor taking the adapter.
 */
package com.adsmogo.adapters.api;

public final class MojivaPlaceholder {

	public MojivaPlaceholder(MojivaAdapter adapter) {
	}
}
