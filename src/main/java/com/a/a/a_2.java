package com.a.a;

/**
 * Type of an animator as the listener adapter {@link d} names it. Nothing reads it yet, so it has
 * no members.
 */
public abstract class a_2 {
}
