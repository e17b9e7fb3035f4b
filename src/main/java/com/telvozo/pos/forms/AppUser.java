/*
 * Holds the name and role of a user, as JRootApp.login reads them from PEOPLE. Neither value
 * changes after construction.
 */
package com.telvozo.pos.forms;

/**
 * A user of the caisse. Role "0", "1" or "2".
 */
public class AppUser {

    private final String name;
    private final String role;

    public AppUser(String name, String role) {
        this.name = name;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
