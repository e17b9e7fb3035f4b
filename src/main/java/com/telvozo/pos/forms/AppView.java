/*
 * What screens get from the application: settings, shared beans and the task view.
 */
package com.telvozo.pos.forms;

public interface AppView {

    AppConfig getProperties();

    Object getBean(String beanfactory);

    AppUserView getAppUserView();
}
