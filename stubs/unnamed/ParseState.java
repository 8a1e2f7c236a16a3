package unnamed;

/**
 * Stands in for the parser state ScaleUnitAdapter reads (library internal): the value being read,
 * the index of its unit and the handler depth.
 */
public class ParseState {
    public float value;
    public int unitIndex;
    public int depth;
}
