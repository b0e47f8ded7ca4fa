package com.fenronor.spotter.util;

import java.util.NoSuchElementException;

/**
 * Iterates over all k-permutations of {0..n-1} (the SEPA P(n,k) algorithm),
 * each one returned as an int[k].
 */
public class SepaPnkIterator extends ReadOnlyIterator<int[]> {

	private final int n;
	private final int k;
	private final int[] a;
	private int[] next;

	public SepaPnkIterator(int n, int k) {
		this.n = n;
		this.k = k;
		this.a = new int[n];
		for (int i = 0; i < n; i++) {
			a[i] = i;
		}
		next = (k > 0 && k <= n) ? current() : null;
	}

	private int[] current() {
		int[] res = new int[k];
		System.arraycopy(a, 0, res, 0, k);
		return res;
	}

	private void swap(int i, int j) {
		int t = a[i];
		a[i] = a[j];
		a[j] = t;
	}

	private void reverse(int from, int to) {
		while (from < to) {
			swap(from++, to--);
		}
	}

	private boolean advance() {
		int edge = k - 1;
		int j = k;
		while (j < n && a[edge] >= a[j]) {
			j++;
		}
		if (j < n) {
			swap(edge, j);
			return true;
		}
		reverse(k, n - 1);
		int i = edge - 1;
		while (i >= 0 && a[i] >= a[i + 1]) {
			i--;
		}
		if (i < 0) {
			return false;
		}
		j = n - 1;
		while (j > i && a[i] >= a[j]) {
			j--;
		}
		swap(i, j);
		reverse(i + 1, n - 1);
		return true;
	}

	@Override
	public boolean hasNext() {
		return next != null;
	}

	@Override
	public int[] next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		int[] res = next;
		next = advance() ? current() : null;
		return res;
	}
}
