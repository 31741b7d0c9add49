package com.elviza.play.dto;

/**
 * Platform that reports tracking data. The native Android app is the only one sent from here.
 */
public enum PlatformEnum {
	/**
	 * This is the sole constant, so every report from here carries this platform.
	 */
	ANDROID_NATIVE
}
