package unnamed;

/**
 * Stands in for the configuration object of Firebase measurement's host (not public).
 */
public class HostConfig {
}
