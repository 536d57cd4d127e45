/*
 * Callback interface that declares no methods for implementers to supply.
 */
package api;

public interface UserInfoCallback {
}
