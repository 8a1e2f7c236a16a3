/*
 * Asks the install referrer reporter held by the host to request the referrer for the package of
 * the reporter's own host context, or logs an error and stops when that reporter is null.
 */
package unnamed;

public final class InstallReferrerRunnable implements Runnable {
  public final ComponentHost host;
  public final MeasurementLogger reporter;

  public InstallReferrerRunnable(MeasurementTaskRunner scheduler, ComponentHost host, MeasurementLogger reporter) {
    this.host = host;
    this.reporter = reporter;
  }

  @Override
  public final void run() {
    InstallReferrerReporter client = this.host.installReferrerReporter;
    if (client == null) {
      reporter.errorLog.log("Install Referrer Reporter is null");
      return;
    }
    ComponentHost referrerHost = client.host;
	client.requestReferrer(referrerHost.context.getPackageName());
  }
}
