package app.source;

import rm.g0_2;
import rm.j0_2;
import rm.k0_2;
import rm.l0_2;
import rm.q2_2;

import yl.g_2;

public abstract class SourceUtils {
    public static final k0_2 createScope(g0_2 dispatcher, String name) {
        return buildScope(dispatcher, name);
    }

    /**
     * A null name leaves the context without a name element; a fresh q2_2 element is added on
     * every call.
     */
    private static final k0_2 buildScope(g0_2 dispatcher, String name) {
        g_2 context = dispatcher.s(q2_2.b(null, 1, null));
        return l0_2.a(name != null ? context.s(new j0_2(name)) : context);
    }
}
