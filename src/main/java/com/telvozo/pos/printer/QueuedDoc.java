package com.telvozo.pos.printer;

/**
 * A document waiting for its printer (AppVarUtils.QUEUE).
 */
public class QueuedDoc {
}
