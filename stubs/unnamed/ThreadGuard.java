package unnamed;

/**
 * Stands in for Firebase measurement's thread checks (not public).
 */
public interface ThreadGuard {
    void checkOnClientThread();

    void checkOnWorkerThread();
}
