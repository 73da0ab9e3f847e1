package de.telderel.commons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps only the last <code>size</code> entries put into it.
 */
public class CacheMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int size;

	public CacheMap(int size) {
		this.size = size;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > size;
	}

}
