/*
 * Tests an object against an extra untyped argument and returns whether it matches.
 */
package com.elviza.play.media.extras;

public interface Predicate<T> {

    boolean test(T object, Object arg);
}
