package unnamed;

/**
 * Stands in for the parser's value handler base (library internal): handles a state on its target.
 */
public abstract class ValueHandler {
    public final HandlerContext target;

    public ValueHandler(HandlerContext target) {
        this.target = target;
    }

    public abstract void handle(ParseState state);
}
