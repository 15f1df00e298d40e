/*
 * Holds a single shared integer constant, LIMIT, set to 20.
 */
package lib.utsns.ui.text;

public class Limits {
    public static final int LIMIT = 20;
}
