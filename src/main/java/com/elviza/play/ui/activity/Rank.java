/*
 * Five ranks in order, First through Fifth, with ordinals 0 to 4.
 */
package com.elviza.play.ui.activity;

public enum Rank {
    First,
    Second,
    Third,
    Fourth,
    Fifth
}
