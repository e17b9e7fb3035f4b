/*
 * Maps each notification kind to the background colour that NotifyWindow paints behind its white
 * message text.
 */
package com.telvozo.pos.notify;

import java.awt.Color;

public enum NotifyType {
    DEFAULT_NOTIFICATION(new Color(52, 152, 219)),
    WARNING_NOTIFICATION(new Color(243, 156, 18)),
    ERROR_NOTIFICATION(new Color(231, 76, 60));

    private final Color color;

    NotifyType(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
