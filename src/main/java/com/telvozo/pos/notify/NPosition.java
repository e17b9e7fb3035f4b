/*
 * Chooses where NotifyWindow places its message: at the screen centre or in the bottom-right
 * corner.
 */
package com.telvozo.pos.notify;

public enum NPosition {
    CENTER, BOTTOM_RIGHT
}
