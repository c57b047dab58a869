package XcoreXenterprisedbX230X8750;

/** Product settings, read by name through ProductSettings. */
public enum ProductSetting {
    PreferredCacheOptions
}
