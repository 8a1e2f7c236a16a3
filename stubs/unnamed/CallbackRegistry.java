package unnamed;

/**
 * Stands in for the library's callback registry (internal): the callback type it holds.
 */
public class CallbackRegistry {
    public interface Callback {
    }
}
