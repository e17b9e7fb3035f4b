/*
 * Shows a task, named by its class, in the application window.
 */
package com.telvozo.pos.forms;

public interface AppUserView {

    void showTask(String sTaskClass);
}
