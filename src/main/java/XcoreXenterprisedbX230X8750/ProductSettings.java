package XcoreXenterprisedbX230X8750;

public class ProductSettings {
    public static final ProductSettings INSTANCE = new ProductSettings();

    /** The product setting, "" when the product data has none. */
    public String get(ProductSetting setting) {
        return ProductInfo.get(setting.name());
    }
}
