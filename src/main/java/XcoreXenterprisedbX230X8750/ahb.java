package XcoreXenterprisedbX230X8750;

/** Product settings, read by name through grc. */
public enum ahb {
    PreferredCacheOptions
}
