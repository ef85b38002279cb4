/*
 * Walks a caller's array from index 0 without copying it and refuses removal; calling next past
 * the end throws ArrayIndexOutOfBoundsException.
 */
package bridano;

import java.util.Iterator;

public class ArrayIterator<T> implements Iterator<T> {
	T[] array;
	int position = 0;

	public ArrayIterator(T[] array) {
		this.array = array;
	}

	public boolean hasNext() {
		if (position >= array.length)
			return false;
		else
			return true;
	}

	public T next() {
		return array[position++];
	}

	public void remove() {
		throw new java.lang.UnsupportedOperationException(
				"read only array iterator");
	}

}
