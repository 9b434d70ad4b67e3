/*
 * Holds the C2D_MESSAGE permission name as a constant for code.
 */
package andro.games.infotech.tenshots;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="andro.games.infotech.tenshots.permission.C2D_MESSAGE";
    }
}
