/* Stand-in for the Facebook SDK's Profile: the signed-in user's id and name. */
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    /**
     * The real constructor also takes first, middle and last names and a link URI.
     */
    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The profile of the last login, or null after logOut. */
    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
