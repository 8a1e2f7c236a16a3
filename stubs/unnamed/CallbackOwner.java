package unnamed;

/**
 * Stands in for the library object (internal) that owns a ProxyListener.
 */
public class CallbackOwner {
}
