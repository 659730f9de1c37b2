/*
 * Routes click events by model class: subclasses register a Binder per exact class, and the shared
 * dispatcher looks up the model's runtime class and calls the matching binder's onClick. A null
 * model or an unregistered class is ignored. The dispatcher exists as soon as the constructor
 * returns.
 */
package com.quadafen.android.me.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class TypedBindingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Map<Class<?>, Binder> binders = new HashMap<>();
    protected Dispatcher dispatcher;

    public TypedBindingAdapter() {
        initDispatcher();
    }

    private void initDispatcher() {
        dispatcher = new Dispatcher() {
            @Override
            public void dispatch(Object model, View view) {
                if (model != null) {
                    Class modelType = model.getClass();
                    // The lookup uses getClass() exactly, so a subclass of a registered type finds
                    // no binder.
                    if (binders.containsKey(modelType)) {
                        Binder binder = binders.get(modelType);
                        binder.onClick(model, view);
                    }
                }
            }
        };
    }

    public <MT> void registerBinder(Class<MT> modelType, Binder<MT> binder) {
        // Registering the same class again replaces the earlier binder.
        binders.put(modelType, binder);
    }

    public interface Binder<MT> {
        void onClick(MT model, View view);
    }

    public interface Dispatcher {
        void dispatch(Object model, View view);
    }
}
