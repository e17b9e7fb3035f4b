package com.telvozo.pos.forms;

import com.telvozo.data.loader.Session;

/**
 * A bean made once by the application, then given its session.
 */
public abstract class BeanFactoryDataSingle {

    public abstract void init(Session s);
}
