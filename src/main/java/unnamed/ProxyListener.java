/*
 * Callback implementation that only keeps the CallbackOwner it was constructed with.
 */
package unnamed;

public class ProxyListener implements CallbackRegistry.Callback {
    public final CallbackOwner owner;

    public ProxyListener(CallbackOwner owner) {
        this.owner = owner;
    }

}
