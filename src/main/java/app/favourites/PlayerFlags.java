/*
 * Holds a single mutable enabled flag, false until something sets it.
 */
package app.favourites;

public final class PlayerFlags {
    public boolean enabled;
}
