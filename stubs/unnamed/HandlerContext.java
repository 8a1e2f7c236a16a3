package unnamed;

/**
 * Stands in for the parser context value handlers act on (library internal): applies a unit's
 * scale to the value being read.
 */
public class HandlerContext {
    public void applyScale(ParseState state, float scaleFactor) {
        state.value *= scaleFactor;
    }
}
