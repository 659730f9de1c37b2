package mortar;

/**
 * Stand-in for Mortar 0.x (not served): describes a scope, by name, and the dagger module (or list
 * of modules) that extends its parent's object graph.
 */
public interface Blueprint {
    String getMortarScopeName();

    Object getDaggerModule();
}
