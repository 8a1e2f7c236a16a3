/*
 * Turns the parsed unit index into a power-of-ten factor, hands it to the target, and then lowers
 * the parse depth by one.
 */
package unnamed;

public class ScaleUnitAdapter extends ValueHandler {

    public ScaleUnitAdapter(HandlerContext target) {
        super(target);
    }

    @Override
    public void handle(ParseState state) {
        // Index 3, for example, scales by 1e6, and indices outside 1 to 5 fall back to 1.
        float scaleFactor = 1.0f;
        if (state.unitIndex == 1) {
            scaleFactor = 1.0f;
        } else if (state.unitIndex == 2) {
            scaleFactor = 1e3f;
        } else if (state.unitIndex == 3) {
            scaleFactor = 1e6f;
        } else if (state.unitIndex == 4) {
            scaleFactor = 1e9f;
        } else if (state.unitIndex == 5) {
            scaleFactor = 1e12f;
        }
        target.applyScale(state, scaleFactor);
        state.depth--;
    }
}
