/*
 * Tests whether one string contains another, ignoring case, by lowercasing both with the default
 * locale and doing a plain substring search. For example, "Hello World" contains "WORLD", and an
 * empty search matches any non-null text.
 */
package com.elviza.play.media.mapping;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StringMatchKt {

    // Two nulls match; a single null never does
    public static final boolean containsIgnoreCase(String text, String search) {
        boolean contains;
        if (text == null && search == null) {
            contains = true;
        } else if (text == null || search == null) {
            contains = false;
        } else {
            String lowerText = text.toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull(lowerText, "(this as java.lang.String).toLowerCase()");
            String lowerSearch = search.toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull(lowerSearch, "(this as java.lang.String).toLowerCase()");
            contains = StringsKt.contains(lowerText, lowerSearch, false);
        }
        return contains;
    }
}
