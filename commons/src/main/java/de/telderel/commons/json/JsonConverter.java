package de.telderel.commons.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * JSON conversions with Jackson.
 */
public class JsonConverter {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toJson(Object o) throws IOException {
		return MAPPER.writeValueAsString(o);
	}

	/** Reads a JSON array as a set of the given type, in array order. */
	public static <T> Set<T> fromJsonToSet(String json, Class<T> type) throws IOException {
		return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(LinkedHashSet.class, type));
	}

}
