/*
 * Interface that declares no methods, so implementers supply nothing.
 */
package api;

public interface StatusCallback {
}
