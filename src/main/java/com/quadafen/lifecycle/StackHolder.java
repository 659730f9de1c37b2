package com.quadafen.lifecycle;

import com.quadafen.async.ObservableValue;
import com.quadafen.async.Subscribable;
import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import com.quadafen.util2.Functions;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Stack based holder maintains a stack of objects, updating the stack as items are pushed (added to top) and
 * popped (popped off top). Provides access to the top object, and keeps the holder up to date. Can even track
 * non top items for removal.
 * 
 * @see ObservableValue
 */
public class StackHolder<T> implements Subscribable<T>, Supplier<T> {
    /**
     * holder always carries the same value as stack.peek(); push, pop and removal of the top
     * update both.
     */
    final ObservableValue<T> holder;
    /**
     * Membership tests use equals, and LinkedList allows null items.
     */
    final Deque<T> stack;
    final T initial;

    /**
     * Creates a new instance with an initial value. This value stays at the bottom of the stack and can be
     * neither popped nor removed.
     * 
     * @param initial
     *            initial object to be kept as first and only item in the stack.
     */
    public StackHolder(T initial) {
        this.initial = initial;
        this.stack = new LinkedList<T>();
        // initial sits at the bottom, and pop and remove refuse anything equal to it, so the stack
        // never becomes empty.
        stack.add(initial);
        this.holder = new ObservableValue<T>(initial);
    }

    /**
     * Returns the current tip of the stack.
     * 
     * @return the top object in the stack.
     */
    @Override
    public T get() {
        return holder.get();
    }

    /**
     * Registers a listener for changes to the top of the stack.
     * 
     * @param listener
     *            to be notified.
     * @return the subscription returned by the underlying holder.
     */
    @Override
    public Subscribable<T> subscribe(Consumer<T> listener) {
        return holder.listenWith(true, listener);
    }

    /**
     * Pushes an item onto the top of the stack, unless the stack already contains it.
     * 
     * @param push
     *            the new item to be pushed.
     * @return if the push/add operation succeeded.
     */
    public boolean push(T push) {
        // Duplicates are refused by equals, so an item already deeper in the stack cannot be
        // brought to the top by pushing it again; remove it first.
        if (!stack.contains(push)) {
            stack.push(push);
            // Deque.push adds at the front, which peek and pop read. The holder is updated after
            // the stack so both agree on the new top.
            holder.accept(push);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as {@link #push(Object)}.
     * 
     * @param push
     *            the item to be pushed onto the top of the stack
     * @return if the push succeeded
     */
    @Deprecated
    public boolean pushLegacy(T push) {
        return push(push);
    }

    /**
     * Pops the tip of the stack if it is the given object - fails for the initial item.
     * 
     * @param pop
     *            the object being popped
     * @return if the pop/remove operation succeeded.
     */
    public boolean pop(T pop) {
        // Only the current top can be popped; asking for a deeper item returns false and changes
        // nothing. Use remove for that.
        if (!Functions.equalsNullSafe(initial, pop)) {
            if (Functions.equalsNullSafe(stack.peek(), pop)) {
                stack.pop();
                // The peek is never from an empty stack, because initial remains below.
                holder.accept(stack.peek());
                return true;
            }
        }
        return false;
    }

    /**
     * Same as {@link #pop(Object)}.
     * 
     * @param pop
     *            object being popped off the stack
     * @return if the pop succeeded
     */
    @Deprecated
    public boolean popLegacy(T pop) {
        return pop(pop);
    }

    /**
     * Removes an object from anywhere in the stack - will fail if the object being removed is the item
     * initially added to the stack
     * 
     * @param toRemove
     *            object being removed from the stack.
     * @return if the removal succeeded.
     */
    public boolean remove(T toRemove) {
        if (Functions.equalsNullSafe(initial, toRemove)) {
            return false;
        } else {
            // Removing the top goes through pop so the holder sees the new top. A deeper item
            // leaves the top unchanged, so only the stack is edited.
            if (Functions.equalsNullSafe(stack.peek(), toRemove)) {
                return pop(toRemove);
            } else {
                return stack.remove(toRemove);
            }
        }
    }
}
