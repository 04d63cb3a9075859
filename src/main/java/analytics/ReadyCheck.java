/*
 * Singleton Function1 that maps a value to a Boolean. It gives TRUE for an ea.b_2.a_2, and for an
 * ea.b_2.b_3 only when the nested object's "ready" entry is false. A null or other value gives
 * FALSE.
 */
package analytics;

import kotlin.jvm.functions.Function1;

public final class ReadyCheck implements Function1 {
    public static final ReadyCheck INSTANCE = new ReadyCheck();

    @Override
    public final Object invoke(Object value) {
        ea.b_2 res = (ea.b_2) value;
        int def = ShopWebViewClient.DEFAULT_STATE;
        Boolean flag = null;
        try {
            flag = res instanceof ea.b_2.a_2 ||
                    (res instanceof ea.b_2.b_3 &&
                            !(Boolean) ((ea.o_2.l1_2) ((ea.o_2.fa_2) ((ea.b_2.b_3) res).a.b).q())
                                    .e("ready"));
        } catch (Exception ignored) {
            // Any exception during the casts or the lookup, such as a missing or non-Boolean
            // "ready" entry, yields FALSE.
            flag = Boolean.FALSE;
        }
        return flag;
    }
}
