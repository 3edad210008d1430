package com.google.protobuf.kotlin6;

import java.util.Iterator;

// Read-only view of an iterator, handed out by UnmodifiableCollection.iterator(); remove() throws.
public class UnmodifiableIterator<E> implements Iterator<E> {
    private final Iterator<? extends E> delegate;

    public UnmodifiableIterator(Iterator<? extends E> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public E next() {
        return this.delegate.next();
    }
}
