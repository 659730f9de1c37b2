/*
 * Factory and implementations for observable sets and lists, each built on a private copy of the
 * given collection. The mutating methods perform the change on that copy and then emit a list of
 * ADD and REMOVE Operations through the shared changes Signal. These include add, positional add
 * and set, remove, iterator edits and subList edits. A replacement is expressed as a REMOVE of the
 * old element followed by an ADD of the new one. Listeners register through listenWith and may
 * first receive a snapshot that lists the current contents as ADD operations.
 */
package com.quadafen.async;

import com.quadafen.async.ObservableCollection.Operation;
import com.quadafen.async.ObservableCollection.OperationType;
import com.quadafen.function.Consumer;
import com.quadafen.util2.Functions;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ObservableCollections {
    private ObservableCollections() {

    }

    /**
     * Copies into a HashSet, so duplicates collapse and order is lost: [a, a, b] becomes {a, b}.
     * The set constructor then copies once more.
     */
    public static <T> ObservableCollection<T> observableCollection(Collection<T> delegate) {
        return observableSet(new HashSet<>(delegate));
    }

    public static <T> ObservableSet<T> observableSet(Set<T> delegate) {
        return new ObservableSet<>(delegate);
    }

    public static <T> ObservableList<T> observableList(List<T> delegate) {
        return new ObservableList<T>(delegate);
    }

    /**
     * Relies on the HashSet copy for uniqueness: adding an element already present returns false
     * and emits nothing.
     */
    public static class ObservableSet<T> extends ObservableCollectionBase<T> implements Set<T> {
        ObservableSet(Collection<T> delegate) {
            super(new HashSet<>(delegate));
        }
    }

    /**
     * List variant whose positional operations work on an ArrayList copy. equals and hashCode
     * follow the List contract, comparing by contents against any List.
     */
    public static class ObservableList<T> extends ObservableCollectionBase<T> implements List<T> {
        private List<T> list() {
            return (List<T>) delegate;
        }

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof List && list().equals(o));
        }

        @Override
        public int hashCode() {
            return list().hashCode();
        }
        private ObservableList(List<T> delegate) {
            super(new ArrayList<>(delegate));
        }

        /**
         * These helpers change the list and return the matching Operation, leaving emission to the
         * caller so that several changes can be batched into one list.
         */
        private Operation<T> insert(int index, T item) {
            list().add(index, item);
            return new Operation<T>(OperationType.ADD, item);
        }

        private Operation<T> removeAt(int index) {
            return new Operation<T>(OperationType.REMOVE, list().remove(index));
        }

        @Override
        public boolean addAll(int index, Collection<? extends T> c) {
            // Inserts in iteration order at consecutive positions and emits all the ADDs as one
            // batch. With index 2 and [x, y], x lands at 2 and y at 3. An empty c still emits an
            // empty list and returns false.
            List<Operation<T>> ops = new ArrayList<>(c.size());
            for (T item : c) {
                ops.add(insert(index++, item));
            }
            changes.emit(ops);
            return !c.isEmpty();
        }

        @Override
        public T get(int index) {
            return list().get(index);
        }

        @Override
        public T set(int index, T element) {
            // Reads the old element first, so a bad index throws before anything changes. The
            // notification is REMOVE old then ADD new, even when both are the same element.
            T ret = list().get(index);
            list().set(index, element);
            changes.emit(Functions.listOf(Operation.of(OperationType.REMOVE, ret), Operation.of(OperationType.ADD, element)));
            return ret;
        }

        @Override
        public void add(int index, T element) {
            changes.emit(Collections.singletonList(insert(index, element)));
        }

        @Override
        public T remove(int index) {
            T t = list().get(index);
            changes.emit(Collections.singletonList(removeAt(index)));
            return t;
        }

        @Override
        public int indexOf(Object o) {
            return list().indexOf(o);
        }

        @Override
        public int lastIndexOf(Object o) {
            return list().lastIndexOf(o);
        }

        @Override
        public ListIterator<T> listIterator() {
            return new ObservableListIterator(list().listIterator());
        }

        @Override
        public ListIterator<T> listIterator(int index) {
            return new ObservableListIterator(list().listIterator(index));
        }

        /**
         * Wraps the list's iterator to report edits made through it. last holds the element most
         * recently returned by next or previous, which is the one remove and set act on. It is
         * cleared when the wrapped iterator runs out.
         */
        private class ObservableListIterator implements ListIterator<T> {

            private final ListIterator<T> iterator;
            private T last;

            ObservableListIterator(ListIterator<T> iterator) {
                this.iterator = iterator;
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                try {
                    last = iterator.next();
                    return last;
                }
                catch (NoSuchElementException err) {
                    last = null;
                    throw err;
                }
            }

            @Override
            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }

            @Override
            public T previous() {
                try {
                    last = iterator.previous();
                    return last;
                }
                catch (NoSuchElementException err) {
                    last = null;
                    throw err;
                }
            }

            @Override
            public int nextIndex() {
                return iterator.nextIndex();
            }

            @Override
            public int previousIndex() {
                return iterator.previousIndex();
            }

            @Override
            public void remove() {
                // The wrapped iterator changes first, so an IllegalStateException from it stops
                // the call before anything is emitted.
                iterator.remove();
                changes.emit(Collections.singletonList(new Operation<T>(OperationType.REMOVE, last)));
            }

            @Override
            public void set(T t) {
                iterator.set(t);
                // Reported as a REMOVE of the element last returned followed by an ADD of the
                // replacement.
                changes.emit(Functions
                        .listOf(Operation.of(OperationType.REMOVE, last), Operation.of(OperationType.ADD, t)));
            }

            @Override
            public void add(T t) {
                iterator.add(t);
                changes.emit(Collections.singletonList(new Operation<T>(OperationType.ADD, t)));
            }
        }

        @Override
        public List<T> subList(int fromIndex, int toIndex) {
            // Checks only that fromIndex is not negative and toIndex is not past size.
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException(Integer.toString(toIndex));
            }
            else {
                // The view reads through to the list at offset fromIndex, and routes set, add and
                // remove through the outer list so they are reported. count tracks the view's own
                // size: subList(1, 4) has count 3, and an add at view index 0 inserts at list
                // index 1 and raises count to 4.
                return new AbstractList<T>() {
                    private int count = toIndex - fromIndex;

                    @Override
                    public T get(int i) {
                        if (i < 0 || i >= count) {
                            throw new IndexOutOfBoundsException(Integer.toString(i));
                        }
                        return list().get(fromIndex + i);
                    }

                    @Override
                    public int size() {
                        return count;
                    }

                    @Override
                    public T set(int index, T element) {
                        return ObservableList.this.set(fromIndex + index, element);
                    }

                    @Override
                    public void add(int index, T element) {
                        ObservableList.this.add(fromIndex + index, element);
                        count++;
                    }

                    @Override
                    public T remove(int index) {
                        T removed = ObservableList.this.remove(fromIndex + index);
                        count--;
                        return removed;
                    }
                };
            }
        }
    }

    /**
     * Shared core: holds the backing collection and the changes Signal, reports add and iterator
     * removal as operations, and exposes the contents as ADD operations through get and snapshot.
     */
    public static abstract class ObservableCollectionBase<T> extends AbstractCollection<T> implements ObservableCollection<T> {
        @Override
        public Subscribable subscribe(Consumer consumer) {
            return listenWithoutReplay(consumer);
        }

        @Override
        public List<Operation<T>> get() {
            return snapshot();
        }

        /**
         * Every listener of this collection is bound to this one Signal. Each emit carries the
         * batch of operations for a single change.
         */
        protected final Signal<List<Operation<T>>> changes = new Signal<>();
        protected final Collection<T> delegate;

        ObservableCollectionBase(Collection<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Iterator<T> iterator() {
            // AbstractCollection implements remove(Object), clear and the bulk removals through
            // this iterator's remove, so those calls are reported as REMOVE operations too.
            final Iterator<T> underlying = delegate.iterator();
            return new Iterator<T>() {
                private T last;

                @Override
                public boolean hasNext() {
                    return underlying.hasNext();
                }

                @Override
                public T next() {
                    try {
                        return (last = underlying.next());
                    }
                    catch (NoSuchElementException err) {
                        last = null;
                        throw err;
                    }
                }

                @Override
                public void remove() {
                    underlying.remove();
                    changes.emit(Collections.singletonList(new Operation<T>(OperationType.REMOVE, last)));
                }
            };
        }

        @Override
        public boolean add(T item) {
            // Only a change the backing collection accepts is reported; adding an element a set
            // already holds emits nothing.
            boolean ret = delegate.add(item);
            if (ret) {
                changes.emit(Collections.singletonList(new Operation<T>(OperationType.ADD, item)));
            }
            return ret;
        }

        @Override
        public int size() {
            return delegate.size();
        }

        /**
         * Lists the current contents as ADD operations in iteration order, so a listener can
         * rebuild the collection from it.
         */
        public List<Operation<T>> snapshot() {
            List<Operation<T>> ret = new ArrayList<>(delegate.size());
            for (T val : delegate) {
                ret.add(new Operation<T>(OperationType.ADD, val));
            }
            return ret;
        }

        @Override
        public Observable listenWithoutReplay(Consumer<List<Operation<T>>> consumer) {
            return listenWith(false, consumer);
        }

        @Override
        public Observable listenWith(boolean replay, Consumer consumer) {
            // With replay, the consumer receives the snapshot first and is subscribed to changes
            // only afterwards.
            if (replay)
                consumer.accept(snapshot());
            changes.subscribe(consumer);
            return this;
        }

        @Override
        public void unlisten(Consumer c) {
            changes.removeBinding(c);
        }
    }
}
