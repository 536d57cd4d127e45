/*
 * Holds an Item enum that declares no constants, so it has no values.
 */
package api;

public class FunctionType {
    public enum Item {
    }
}
