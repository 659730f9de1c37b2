package mortar;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Stand-in for Mortar 0.x (not served): finds the scope of a context and injects from its graph.
 * A context answers for its scope through getSystemService(MortarScope.SERVICE).
 */
public final class Mortar {
    private Mortar() {
    }

    public static MortarScope createRootScope(ObjectGraph graph) {
        return new MortarScope(MortarScope.ROOT_NAME, null, graph);
    }

    public static MortarScope getScope(Context context) {
        MortarScope scope = (MortarScope) context.getSystemService(MortarScope.SERVICE);
        if (scope == null) {
            throw new IllegalArgumentException("No Mortar scope in " + context);
        }
        return scope;
    }

    public static void inject(Context context, Object object) {
        getScope(context).getObjectGraph().inject(object);
    }
}
