/*
 * An ArrayList whose get, set, add, remove, clear, addAll and removeAll overrides each run inside
 * a lock on the ClockArrayList class object, so every instance in the process shares one lock. Its
 * iterator takes the same lock in hasNext, next and remove, copies the list with toArray on each
 * next call, and stops at the size seen when it was created. Structural changes made outside the
 * iterator raise modCount, and the following next or remove then throws
 * ConcurrentModificationException.
 */
package com.samsung.android.gearoplugin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;

public class ClockArrayList<E> extends ArrayList<E> {

    public ClockArrayList() {
        super();
    }

    public ClockArrayList(ArrayList<E> items) {
        super(items);
    }

    @Override
    public boolean add(E item) {
        // The lock is the class object, not this instance, so a thread writing to one
        // ClockArrayList also blocks threads using any other.
        synchronized (ClockArrayList.class) {
            return super.add(item);
        }
    }

    @Override
    public E get(int i) {
        synchronized (ClockArrayList.class) {
            return super.get(i);
        }
    }

    @Override
    public E set(int index, E element) {
        synchronized (ClockArrayList.class) {
            return super.set(index, element);
        }
    }

    @Override
    public void add(int index, E element) {
        synchronized (ClockArrayList.class) {
            super.add(index, element);
        }
    }

    @Override
    public E remove(int i) {
        synchronized (ClockArrayList.class) {
            return super.remove(i);
        }
    }

    @Override
    public boolean remove(Object o) {
        synchronized (ClockArrayList.class) {
            return super.remove(o);
        }
    }

    @Override
    public void clear() {
        synchronized (ClockArrayList.class) {
            super.clear();
        }

    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        synchronized (ClockArrayList.class) {
            return super.addAll(collection);
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        synchronized (ClockArrayList.class) {
            return super.removeAll(collection);
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new Itr();
    }

    private class Itr implements Iterator<E> {
        /**
         * Index of element to be returned by subsequent call to next.
         */
        int cursor;
        /**
         * hasNext compares the cursor with this snapshot instead of the live size; a later add
         * elsewhere raises modCount, so the following next throws rather than visiting the new
         * element.
         */
        protected int limit = ClockArrayList.this.size();

        /**
         * Index of element returned by most recent call to next.
         * Reset to -1 if this element is deleted by a call to remove.
         */
        int lastRet = -1;

        /**
         * The modCount value that the iterator believes that the backing
         * List should have.  If this expectation is violated, the iterator
         * has detected concurrent modification.
         */
        int expectedModCount = ClockArrayList.this.modCount;

        public boolean hasNext() {
            synchronized (ClockArrayList.class) {
                return cursor < limit;
            }
        }

        public E next() {
            synchronized (ClockArrayList.class) {
                // Checked first so that any add or remove made outside this iterator since it was
                // built, or since its last remove, is reported at once.
                if (modCount != expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                int i = cursor;
                if (i >= limit) {
                    throw new NoSuchElementException();
                }
                // toArray returns a new copy of the whole list on each call, so one next costs
                // time proportional to the list size; the element is read from this copy while the
                // lock is held.
                Object[] elementData = ClockArrayList.this.toArray();
                // A copy shorter than the cursor means the list shrank under the iterator, which
                // is reported the same way.
                if (i >= elementData.length) {
                    throw new ConcurrentModificationException();
                }
                cursor = i + 1;
                return (E) elementData[lastRet = i];
            }
        }

        public void remove() {
            synchronized (ClockArrayList.class) {
                // remove is allowed once per next: lastRet is -1 before the first next and right
                // after each remove.
                if (lastRet < 0) {
                    throw new IllegalStateException();
                }
                if (modCount != expectedModCount) {
                    throw new ConcurrentModificationException();
                }

                try {
                    // Calls the overridden remove(int), which takes the same class lock again;
                    // Java monitors are reentrant, so this does not block.
                    ClockArrayList.this.remove(lastRet);
                    // Stepping back and shrinking limit keeps the walk aligned. Example: for [a,
                    // b, c] after next returned b, cursor is 2 and lastRet 1; removing b leaves
                    // [a, c], cursor 1 and limit 2, so the next call returns c. expectedModCount
                    // then adopts the new modCount so this change is not mistaken for an outside
                    // one.
                    cursor = lastRet;
                    lastRet = -1;
                    expectedModCount = modCount;
                    limit--;
                } catch (IndexOutOfBoundsException ex) {
                    throw new ConcurrentModificationException();
                }
            }
        }

        @Override
        public void forEachRemaining(Consumer<? super E> consumer) {
            Objects.requireNonNull(consumer);
            // Unlike hasNext, this uses the live size rather than limit, and walks one toArray
            // copy taken here.
            final int size = ClockArrayList.this.size();
            int i = cursor;
            if (i >= size) {
                return;
            }
            Object[] elementData = ClockArrayList.this.toArray();
            if (i >= elementData.length) {
                throw new ConcurrentModificationException();
            }
            // Stops as soon as modCount moves, for example when the consumer changes the list; the
            // check after the loop then throws.
            while (i != size && modCount == expectedModCount) {
                consumer.accept((E) elementData[i++]);
            }
            cursor = i;
            // Pointing lastRet at the last element handed to the consumer lets a following
            // remove() delete it.
            lastRet = i - 1;
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
