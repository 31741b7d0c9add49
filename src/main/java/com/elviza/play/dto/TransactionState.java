/*
 * Four constants, Ok, Error, LowBalance and DontOwn, with ordinals in that order.
 */
package com.elviza.play.dto;

public enum TransactionState {
	Ok, Error, LowBalance, DontOwn;
}
