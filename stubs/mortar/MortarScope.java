package mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mortar 0.x (not served): a named node of a tree of dagger object graphs. A child is
 * made once per blueprint name; destroying a scope destroys its children and tells the presenters
 * registered in it.
 */
public class MortarScope {
    public static final String SERVICE = "mortar_scope";
    static final String ROOT_NAME = "Root";

    private final String name;
    private final MortarScope parent;
    private final ObjectGraph graph;
    private final Map<String, MortarScope> children = new LinkedHashMap<>();
    private final List<ViewPresenter<?>> presenters = new ArrayList<>();
    private boolean destroyed;

    MortarScope(String name, MortarScope parent, ObjectGraph graph) {
        this.name = name;
        this.parent = parent;
        this.graph = graph;
    }

    public String getName() {
        return name;
    }

    public ObjectGraph getObjectGraph() {
        return graph;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public MortarScope requireChild(Blueprint blueprint) {
        String childName = blueprint.getMortarScopeName();
        MortarScope child = children.get(childName);
        if (child == null) {
            Object module = blueprint.getDaggerModule();
            Object[] modules = module == null ? new Object[0]
                    : module instanceof List ? ((List<?>) module).toArray() : new Object[] {module};
            child = new MortarScope(childName, this, graph.plus(modules));
            children.put(childName, child);
        }
        return child;
    }

    public Context createContext(Context parentContext) {
        final MortarScope scope = this;
        return new ContextWrapper(parentContext) {
            private LayoutInflater inflater;

            @Override
            public Object getSystemService(String service) {
                if (SERVICE.equals(service)) {
                    return scope;
                }
                if (LAYOUT_INFLATER_SERVICE.equals(service)) {
                    if (inflater == null) {
                        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    }
                    return inflater;
                }
                return super.getSystemService(service);
            }
        };
    }

    public void destroyChild(MortarScope child) {
        if (children.remove(child.getName()) == child) {
            child.destroy();
        }
    }

    void register(ViewPresenter<?> presenter) {
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
            presenter.onEnterScope(this);
        }
    }

    private void destroy() {
        for (MortarScope child : new ArrayList<>(children.values())) {
            child.destroy();
        }
        children.clear();
        for (ViewPresenter<?> presenter : presenters) {
            presenter.onExitScope();
        }
        presenters.clear();
        destroyed = true;
    }
}
