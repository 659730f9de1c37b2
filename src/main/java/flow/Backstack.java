/*
 * Holds a non-empty stack of navigation entries, each pairing a long id with any key object,
 * together with the last id handed out. The nested builder a_2 pushes keys with ids counting up
 * from that last id, and its d() produces a Backstack. e() opens a new builder from an existing
 * stack, so ids keep counting. Iteration uses a wrapper that refuses remove. For saving, a(Parcer)
 * wraps the stack in an in-memory Parcelable that writes the last id and each key converted by the
 * Parcer, and the static a(Parcelable, Parcer) turns either saved form back into a Backstack.
 */
package flow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Backstack implements Iterable<Backstack.b_2> {
    /**
     * The head of the deque is the top of the stack, because the builder adds with push.
     */
    private final Deque<b_2> b;
    /**
     * The highest id handed out so far, or -1 when the builder started empty.
     */
    private final long a;

    private Backstack(long lastId, Deque<b_2> entries) {
        this.a = lastId;
        this.b = entries;
    }

    @Override // java.lang.Iterable
    public Iterator<b_2> iterator() {
        // Walks from the top entry down to the bottom. The wrapper blocks remove, so callers
        // cannot change the deque through it.
        return new c_2<>(this.b.iterator());
    }

    public Iterator<b_2> b() {
        // Walks from the bottom entry up to the top.
        return new c_2<>(this.b.descendingIterator());
    }

    public static Backstack a(Parcelable persistedBackstack, Parcer<Object> parcer) {
        // Handles both forms made here: a Memory form returns the stack it holds, and a Parcelled
        // form rebuilds its entries with the given Parcer. Any other Parcelable fails the cast.
        return ((ParcelableBackstack) persistedBackstack).a(parcer);
    }

    public Parcelable a(Parcer<Object> parcer) {
        return new ParcelableBackstack.Memory(this, parcer);
    }

    public int c() {
        return this.b.size();
    }

    public b_2 d() {
        // The top entry. It is never null, because the only constructor call is in a_2.d(), which
        // rejects an empty builder.
        return this.b.peek();
    }

    public a_2 e() {
        // The builder copies the entries into its own ArrayDeque, so changes to it do not reach
        // this stack, and new ids start after this stack's last id.
        return new a_2(this.a, this.b);
    }

    public String toString() {
        return this.b.toString();
    }

    public static a_2 a() {
        // Starting at -1 makes the first pushed entry get id 0.
        return new a_2(-1, Collections.emptyList());
    }

    public static Backstack a(Object firstEntry) {
        // Example: a(x) gives a single entry {0, x} with last id 0.
        return a().a(firstEntry).d();
    }

    public static Backstack b(Object start) {
        LinkedList<Object> linked = new LinkedList<>();
        Object currIt = start;
        // Each step puts the current object at the front of the list and follows its a() link. The
        // start object therefore ends up last in the list and, after the pushes below, on top of
        // the stack.
        while (currIt instanceof flow.a_2) {
            linked.addFirst(currIt);
            currIt = ((flow.a_2) currIt).a();
        }
        // The first object reached that is not a flow.a_2 becomes the bottom entry. If start S
        // links to P, the list is [P, S], P gets id 0 and S gets id 1 on top.
        linked.addFirst(currIt);
        a_2 builder = a();
        builder.a(linked);
        return builder.d();
    }

    private static class c_2<T> implements Iterator<T> {
        private final Iterator<T> a;

        public c_2(Iterator<T> delegate) {
            this.a = delegate;
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return this.a.hasNext();
        }

        @Override // java.util.Iterator
        public T next() {
            return this.a.next();
        }

        @Override // java.util.Iterator
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    private static class ParcelableEntry implements Parcelable {
        public static final Parcelable.Creator<ParcelableEntry> CREATOR = new Parcelable.Creator<ParcelableEntry>() {
            public ParcelableEntry createFromParcel(Parcel in) {
                long id = in.readLong();
                Parcelable value = in.readParcelable(getClass().getClassLoader());
                return new ParcelableEntry(id, value);
            }

            public ParcelableEntry[] newArray(int size) {
                return new ParcelableEntry[size];
            }
        };
        private final long a;
        private final Parcelable b;

        public b_2 a(Parcer<Object> parcer) {
            // Rebuilds the entry with its saved id and the key that the Parcer makes from the
            // stored Parcelable.
            return new b_2(this.a, parcer.a(this.b));
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.a);
            dest.writeParcelable(this.b, flags);
        }

        ParcelableEntry(long id, Parcelable value) {
            this.a = id;
            this.b = value;
        }
    }

    private interface ParcelableBackstack extends Parcelable {
        public static final Parcelable.Creator<ParcelableBackstack> CREATOR = new Parcelable.Creator<ParcelableBackstack>() {
            public ParcelableBackstack createFromParcel(Parcel in) {
                List<ParcelableEntry> pickledEntries = new ArrayList<>();
                // Reads in the order both writeToParcel methods write: the last id first, then the
                // entry list.
                long lastId = in.readLong();
                in.readTypedList(pickledEntries, ParcelableEntry.CREATOR);
                return new Parcelled(lastId, pickledEntries);
            }

            public ParcelableBackstack[] newArray(int size) {
                return new Parcelled[size];
            }
        };

        Backstack a(Parcer<Object> parcer);

        public static class Memory implements ParcelableBackstack {
            private final Backstack a;
            private final Parcer<Object> b;

            public Memory(Backstack backstack, Parcer<Object> parcer) {
                this.a = backstack;
                this.b = parcer;
            }

            @Override // flow.Backstack.ParcelableBackstack
            public Backstack a(Parcer<Object> parcer) {
                // Returns the wrapped stack as is, without using the given Parcer, because nothing
                // was converted while the stack stayed in memory.
                return this.a;
            }

            @Override // android.os.Parcelable
            public int describeContents() {
                return 0;
            }

            @Override // android.os.Parcelable
            public void writeToParcel(Parcel dest, int flags) {
                List<ParcelableEntry> parcelables = new ArrayList<>();
                Iterator<b_2> it = this.a.iterator();
                while (it.hasNext()) {
                    b_2 entry = it.next();
                    // Entries are written top first, each key turned into a Parcelable by the
                    // Parcer given to a(Parcer).
                    parcelables.add(new ParcelableEntry(entry.a, this.b.a(entry.b())));
                }
                dest.writeLong(this.a.a);
                dest.writeTypedList(parcelables);
            }
        }

        public static class Parcelled implements ParcelableBackstack {
            private final long a;
            private final List<ParcelableEntry> b;

            public Parcelled(long id, List<ParcelableEntry> parcelled) {
                this.a = id;
                this.b = parcelled;
            }

            @Override // flow.Backstack.ParcelableBackstack
            public Backstack a(Parcer<Object> parcer) {
                List<b_2> entryList = new ArrayList<>();
                for (ParcelableEntry entry : this.b) {
                    entryList.add(entry.a(parcer));
                }
                // The ArrayDeque keeps the list order, so the first saved entry, the old top, is
                // at the head again. The saved last id carries over so new ids do not repeat old
                // ones, and d() throws if the list is empty.
                return new a_2(this.a, entryList).d();
            }

            @Override // android.os.Parcelable
            public int describeContents() {
                return 0;
            }

            @Override // android.os.Parcelable
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.a);
                dest.writeTypedList(this.b);
            }
        }
    }

    public static final class a_2 {
        private final Deque<b_2> b;
        private long a;

        private a_2(long lastId, Collection<b_2> initialEntries) {
            this.a = lastId;
            // Copies the entries in order, so the first one becomes the head, which is the top.
            this.b = new ArrayDeque<>(initialEntries);
        }

        public a_2 a(Object key) {
            // push adds at the head, so the newest key becomes the top. Ids rise by one per key,
            // so from last id 4 the key gets id 5.
            this.b.push(new b_2(this.a + 1, key));
            this.a++;
            return this;
        }

        public a_2 a(Collection<Object> entries) {
            Iterator<Object> it = entries.iterator();
            while (it.hasNext()) {
                Object e = it.next();
                // Each element goes on top of the previous one, so the collection's last element
                // ends up as the top.
                this.b.push(new b_2(this.a + 1, e));
                this.a++;
            }
            return this;
        }

        public b_2 a() {
            // Returns null when the builder is empty.
            return this.b.peek();
        }

        public b_2 b() {
            // ArrayDeque.pop throws NoSuchElementException when the builder is empty.
            return this.b.pop();
        }

        public a_2 c() {
            this.b.clear();
            return this;
        }

        public Backstack d() {
            // Refusing an empty stack guarantees that every Backstack has a top entry.
            if (this.b.isEmpty()) {
                throw new IllegalStateException("Backstack may not be empty");
            }
            // The Backstack takes this builder's deque without copying it, so later pushes or pops
            // on the same builder show up in the built stack.
            return new Backstack(this.a, this.b);
        }
    }

    public static final class b_2 {
        private final long a;
        private final Object b;

        private b_2(long id, Object value) {
            this.a = id;
            this.b = value;
        }

        public long a() {
            return this.a;
        }

        public Object b() {
            return this.b;
        }

        public String toString() {
            return "{" + this.a + ", " + this.b + "}";
        }
    }
}
