/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package brackets.fill;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                             "brackets.fill.permission.C2D_MESSAGE";
    }
}
