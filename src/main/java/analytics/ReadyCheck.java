package analytics;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import kotlin.jvm.functions.Function1;

public final class ReadyCheck implements Function1 {
    public static final ReadyCheck INSTANCE = new ReadyCheck();

    /**
     * Returns true for a_2, or for b_3 whose "ready" value is false. Any exception, such as a
     * failed cast or a null unbox, gives false.
     */
    @Override
    public final Object invoke(Object value) {
        ShopifyResponse res = (ShopifyResponse) value;
        int def = ShopWebViewClient.DEFAULT_STATE;
        Boolean flag = null;
        try {
            flag = res instanceof ShopifyResponse.ErrorResponse ||
                    (res instanceof ShopifyResponse.SuccessResponse &&
                            !(Boolean) ((ApiModels.Basket) ((ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) res).response.data).getNode())
                                    .get("ready"));
        } catch (Exception ignored) {
            flag = Boolean.FALSE;
        }
        return flag;
    }
}
