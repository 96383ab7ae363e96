/*
 * Keeps a reference to a service object in a final field.
 */
package media;

// Holds the running media-browser service.
public class ServiceHolder {
    public final Object service;

    public ServiceHolder(Object service) { this.service = service; }
}
