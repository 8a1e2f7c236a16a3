package unnamed;

/**
 * Stands in for the ads SDK's mediation callback interface (no members are called).
 */
public interface AdEventCallback {
}
