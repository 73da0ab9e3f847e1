package de.telderel.commons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps only the last <code>maxSize</code> entries put into it.
 */
public class CacheMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public CacheMap(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxSize;
	}

}
