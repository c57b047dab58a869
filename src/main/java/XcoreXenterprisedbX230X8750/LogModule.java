/*
 * Names the modules that log lines are tagged with and that LogModules filters on; only INFO
 * exists.
 */
package XcoreXenterprisedbX230X8750;

/** A log module. */
public class LogModule {
    /** Connection information. */
    public static final LogModule INFO = new LogModule("INFO");

    final String name;

    private LogModule(String name) {
        this.name = name;
    }
}
