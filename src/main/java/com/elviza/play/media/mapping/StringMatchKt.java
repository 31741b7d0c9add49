package com.elviza.play.media.mapping;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StringMatchKt {

    // Two nulls match; a single null never does
    public static final boolean containsIgnoreCase(String $this$containsIgnoreCase, String search) {
        // For example, "Hello World" with "WORLD" gives true, null with null gives true, and "abc"
        // with null gives false.
        boolean $this$containsIgnoreCase$iv;
        if ($this$containsIgnoreCase == null && search == null) {
            $this$containsIgnoreCase$iv = true;
        } else if ($this$containsIgnoreCase == null || search == null) {
            $this$containsIgnoreCase$iv = false;
        } else {
            String str = $this$containsIgnoreCase;
            String str2 = str.toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull(str2, "(this as java.lang.String).toLowerCase()");
            String str3 = search;
            String s = str3.toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull(s, "(this as java.lang.String).toLowerCase()");
            $this$containsIgnoreCase$iv = StringsKt.contains(str2, s, false);
        }
        return $this$containsIgnoreCase$iv;
    }
}
