/*
 * Converts a List of strings to one JSON array string for a database column and back, using a
 * single shared ObjectMapper. Null maps to null in both directions, and a JSON error becomes an
 * IllegalArgumentException.
 */
package org.gardavan.footstone.auth.config;

import java.util.Arrays;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Keeps a list of strings in one column as a JSON array.
 */
@Converter
public class JpaConverter implements AttributeConverter<List<String>, String> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(List<String> list) {
        try {
            // Null stays null, so the column is left empty rather than storing a JSON null. For
            // example, the list [a, b] is written as ["a","b"].
            return list == null ? null : MAPPER.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            // Wraps the checked Jackson exception, which the AttributeConverter methods cannot
            // declare.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public List<String> convertToEntityAttribute(String column) {
        try {
            // Arrays.asList returns a fixed-size list, so calling add or remove on the loaded
            // attribute throws UnsupportedOperationException; setting an element by index still
            // works.
            return column == null ? null : Arrays.asList(MAPPER.readValue(column, String[].class));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
