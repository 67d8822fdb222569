/*
 * Check-and-act pair: GuardedCursorLoader calls runHook when isAllowed is false.
 */
package com.welvevik.money.helpers;

public interface LoadHook {

    public boolean isAllowed();

    public void    runHook();
}
