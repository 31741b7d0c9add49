package com.elviza.play.dto;

/**
 * Period of a top-tracks list. The constant name is sent as the query value, so renaming a
 * constant changes the request.
 */
public enum PeriodTypeEnum {
	/**
	 * Each name is the exact, case-sensitive query value, for example Day rather than DAY.
	 */
	Day, Week, Month
}
