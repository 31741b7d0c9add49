/*
 * Singleton exposing the fixed authentication header name through INSTANCE.getAuthHeader(); the
 * private constructor blocks other instances.
 */
package com.elviza.play.dto;

import org.jetbrains.annotations.NotNull;

final public class Shared {
	@NotNull
	final private static String AUTH_HEADER = "X-STLC-AUTH";

	public final static Shared INSTANCE = new Shared();
	private Shared() {
	}

	@NotNull
	public final String getAuthHeader() {
		return AUTH_HEADER;
	}
}
