/*
 * Stand-in for Facebook's profile of the signed-in user (see FacebookActivity).
 */
package com.facebook;

public class Profile {
    static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
