package mortar;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Mortar 0.x (not served): a presenter that outlives its views. It enters the scope
 * of the first view it takes, loads each view it takes, and leaves when that scope is destroyed.
 */
public abstract class ViewPresenter<V> {
    private V view;
    private MortarScope scope;

    public void takeView(V view) {
        if (view == null) {
            throw new NullPointerException("view");
        }
        if (this.view == view) {
            return;
        }
        this.view = view;
        if (scope == null) {
            Mortar.getScope(((View) view).getContext()).register(this);
        }
        onLoad(null);
    }

    public void dropView(V view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    protected V getView() {
        return view;
    }

    protected void onEnterScope(MortarScope scope) {
        this.scope = scope;
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onExitScope() {
        scope = null;
    }
}
