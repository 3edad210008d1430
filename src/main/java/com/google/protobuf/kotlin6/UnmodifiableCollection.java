package com.google.protobuf.kotlin6;

import com.common.decrypt_string;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.Predicate;

import kotlin.Metadata;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

@Metadata(d1 = {"\u0000$\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u001e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010(\n\u0000\b\u0010\u0018\u0000*\u0004\b\u0000\u0010\u00012\b\u0012\u0004\u0012\u0002H\u00010\u0002B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002¢\u0006\u0002\u0010\u0004J\u0016\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00028\u0000H\u0096\u0003¢\u0006\u0002\u0010\fJ\u0017\u0010\r\u001a\u00020\n2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002H\u0096\u0001J\t\u0010\u000f\u001a\u00020\nH\u0096\u0001J\u000f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00028\u00000\u0011H\u0096\u0002R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002X\u0082\u0004¢\u0006\u0002\n\u0000R\u0012\u0010\u0005\u001a\u00020\u0006X\u0096\u0005¢\u0006\u0006\u001a\u0004\b\u0007\u0010\b¨\u0006\u0012"}, d2 = {"Lcom/google/protobuf/kotlin6/UnmodifiableCollection;", "E", "", "delegate", "(Ljava/util/Collection;)V", "size", "", "getSize", "()I", "contains", "", "element", "(Ljava/lang/Object;)Z", "containsAll", "elements", "isEmpty", "iterator", "", "protobuf-kotlin-lite"}, k = 1, mv = {1, 6, 0}, xi = 48)
public class UnmodifiableCollection<E> implements Collection<E>, KMappedMarker {
    private final Collection<E> delegate;

    public UnmodifiableCollection(Collection<? extends E> delegate) {
        Intrinsics.checkNotNullParameter(delegate, decrypt_string.decrypt(new int[]{39346, 214, 215, 222, 215, 213, 211, 198, 215}));
        this.delegate = (Collection<E>) delegate;
    }

    @Override
    public final int size() {
        return getSize();
    }

    public int getSize() {
        return this.delegate.size();
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{33262, 161, 158, 139, 156, 143, 154, 135, 129, 128, 206, 135, 157, 206, 128, 129, 154, 206, 157, 155, 158, 158, 129, 156, 154, 139, 138, 206, 136, 129, 156, 206, 156, 139, 143, 138, 195, 129, 128, 130, 151, 206, 141, 129, 130, 130, 139, 141, 154, 135, 129, 128}));
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{51322, 53, 10, 31, 8, 27, 14, 19, 21, 20, 90, 19, 9, 90, 20, 21, 14, 90, 9, 15, 10, 10, 21, 8, 14, 31, 30, 90, 28, 21, 8, 90, 8, 31, 27, 30, 87, 21, 20, 22, 3, 90, 25, 21, 22, 22, 31, 25, 14, 19, 21, 20}));
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{19001, 118, 73, 92, 75, 88, 77, 80, 86, 87, 25, 80, 74, 25, 87, 86, 77, 25, 74, 76, 73, 73, 86, 75, 77, 92, 93, 25, 95, 86, 75, 25, 75, 92, 88, 93, 20, 86, 87, 85, 64, 25, 90, 86, 85, 85, 92, 90, 77, 80, 86, 87}));
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{58873, 182, 137, 156, 139, 152, 141, 144, 150, 151, 217, 144, 138, 217, 151, 150, 141, 217, 138, 140, 137, 137, 150, 139, 141, 156, 157, 217, 159, 150, 139, 217, 139, 156, 152, 157, 212, 150, 151, 149, 128, 217, 154, 150, 149, 149, 156, 154, 141, 144, 150, 151}));
    }

    @Override
    public boolean removeAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{6143, 176, 143, 154, 141, 158, 139, 150, 144, 145, 223, 150, 140, 223, 145, 144, 139, 223, 140, 138, 143, 143, 144, 141, 139, 154, 155, 223, 153, 144, 141, 223, 141, 154, 158, 155, 210, 144, 145, 147, 134, 223, 156, 144, 147, 147, 154, 156, 139, 150, 144, 145}));
    }

    @Override
    public boolean removeIf(Predicate<? super E> predicate) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{36409, 118, 73, 92, 75, 88, 77, 80, 86, 87, 25, 80, 74, 25, 87, 86, 77, 25, 74, 76, 73, 73, 86, 75, 77, 92, 93, 25, 95, 86, 75, 25, 75, 92, 88, 93, 20, 86, 87, 85, 64, 25, 90, 86, 85, 85, 92, 90, 77, 80, 86, 87}));
    }

    @Override
    public boolean retainAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{7328, 239, 208, 197, 210, 193, 212, 201, 207, 206, 128, 201, 211, 128, 206, 207, 212, 128, 211, 213, 208, 208, 207, 210, 212, 197, 196, 128, 198, 207, 210, 128, 210, 197, 193, 196, 141, 207, 206, 204, 217, 128, 195, 207, 204, 204, 197, 195, 212, 201, 207, 206}));
    }

    @Override
    public boolean contains(Object element) {
        return this.delegate.contains(element);
    }

    @Override
    public boolean containsAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, decrypt_string.decrypt(new int[]{55957, 240, 249, 240, 248, 240, 251, 225, 230}));
        return this.delegate.containsAll(elements);
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return new UnmodifiableIterator<>(this.delegate.iterator());
    }

    @Override
    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        Intrinsics.checkNotNullParameter(array, decrypt_string.decrypt(new int[]{10151, 198, 213, 213, 198, 222}));
        return (T[]) CollectionToArray.toArray(this, array);
    }
}
