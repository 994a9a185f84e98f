/*
 * Single-method listener that receives a boolean open state when notified.
 */
package com.torlarix.callback;

public interface Callback {
    void onChanged(boolean open);
}
