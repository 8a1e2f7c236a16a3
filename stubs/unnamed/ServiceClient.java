package unnamed;

/**
 * Stands in for a Firebase measurement component (not public) that ServiceHelper hands out.
 */
public class ServiceClient {
}
