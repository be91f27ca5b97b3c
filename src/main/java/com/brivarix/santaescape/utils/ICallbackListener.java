/*
 * A single no-argument callback, doAfter, that code can run later.
 */
package com.brivarix.santaescape.utils;

public interface ICallbackListener {
    public void doAfter();
}
