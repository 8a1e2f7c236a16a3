/*
 * Base for components that are set up at most once. It tracks per instance whether that happened
 * and counts, on the shared host, both constructed instances and completed setups. Subclasses
 * decide through isInitSkipped whether setup may be skipped.
 */
package unnamed;

public abstract class OneTimeInitializer extends ComponentBase {
  public boolean initialized;

  public OneTimeInitializer(ComponentHost componentHost) {
    super(componentHost);
    // Counted at construction, before any setup runs.
    this.host.initCount++;
  }

  public final boolean isInitialized() {
    return this.initialized;
  }

  public void onInitialize() {
  }

  public abstract boolean isInitSkipped();

  public final void ensureInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public final void initialize() {
    if (this.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    onInitialize();
    this.host.initializedCount.incrementAndGet();
    // Set last, so if onInitialize throws, the instance stays uninitialized and can be tried
    // again.
    this.initialized = true;
  }

  public final void initializeIfNeeded() {
    if (this.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    // Unlike initialize, this path never calls onInitialize. When skipped it leaves the flag
    // false, so a later call can still proceed.
    if (!isInitSkipped()) {
      this.host.initializedCount.incrementAndGet();
      this.initialized = true;
    }
  }
}
