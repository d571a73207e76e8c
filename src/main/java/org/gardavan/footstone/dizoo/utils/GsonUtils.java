/*
 * Converts between JSON text and Java objects through one shared Gson that uses a custom adapter
 * for Date fields; fromJson and toJson return null for null input and rethrow Gson failures as
 * IllegalArgumentException.
 */
package org.gardavan.footstone.dizoo.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GsonUtils {
	
	private static Gson gson = new GsonBuilder().registerTypeAdapter( Date.class, new ImprovedDateTypeAdapter() ).create(); 
	
	public static <T> T fromJson(Class<T> clazz, String src){
		if(src == null){
			return null;
		}
		try {
			return gson.fromJson(src, clazz);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static String toJson(Object object){
		if(object == null){
			return null;
		}
		try {
			return gson.toJson(object);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
    public static <T> List<T> toList(Class<T[]> clazz, String src){
    	if(src == null){
    		return new ArrayList<T>();
    	}
		// Unlike the methods above, Gson exceptions here propagate unwrapped.
		T[] arr = gson.fromJson(src, clazz);
		// The result is fixed-size and backed by the array, so add or remove throw, unlike the
		// growable empty list returned for null.
		return Arrays.asList(arr);
    }
	
}
