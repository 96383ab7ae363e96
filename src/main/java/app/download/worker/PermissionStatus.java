/*
 * The five outcomes of a permission request, from undetermined to requestError.
 */
package app.download.worker;

public enum PermissionStatus {
    undetermined,
    denied,
    granted,
    partial,
    requestError,
    ;

    PermissionStatus() {
    }
}
