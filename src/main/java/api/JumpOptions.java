/*
 * Holds JumpType, an enum whose only constant is FORUM.
 */
package api;

public class JumpOptions {
    public enum JumpType {
        FORUM
    }
}
