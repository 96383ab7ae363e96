/*
 * Holds one Service object, fixed at construction and never replaced.
 */
package records;

import android.app.Service;

/** Reference to a running job service. */
public final class ServiceRef {
    public final Service service;

    public ServiceRef(Service service) { this.service = service; }
}
