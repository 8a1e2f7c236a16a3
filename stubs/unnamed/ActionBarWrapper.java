package unnamed;

/**
 * Stands in for appcompat's DecorToolbar: the type ToolbarActionBar keeps its toolbar wrapper
 * under (ToolbarWidgetWrapper is the one kind there is).
 */
public interface ActionBarWrapper {
}
