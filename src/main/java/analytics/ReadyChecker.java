package analytics;

import kotlin.jvm.functions.Function1;

/**
 * Returns true for an a_2 response, or for a b_3 response whose "ready" entry is false. A bad
 * cast, or a missing or null entry, gives false.
 */
public final class ReadyChecker implements Function1 {
    public static final ReadyChecker INSTANCE = new ReadyChecker();

    @Override
    public final Object invoke(Object value) {
        ea.b_2 response = (ea.b_2) value;
        int i = CartWebViewClient.MODE_DEFAULT;
        Boolean valueOf;
        try {
            valueOf = response instanceof ea.b_2.a_2 ||
                    ((response instanceof ea.b_2.b_3 &&
                            !((Boolean) ((ea.o_2.l1_2)
                                    ((ea.o_2.fa_2)
                                            ((ea.b_2.b_3) response)
                                                    .a.b).q()).e("ready"))));
        } catch (Exception e) {
            valueOf = Boolean.FALSE;
        }
        return valueOf;
    }
}
