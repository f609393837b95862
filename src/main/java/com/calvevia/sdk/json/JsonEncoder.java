/*
 * Reflective encoder. Standard walks an object's declared fields, lets an optional Strategy drop
 * some, and nests each non-primitive value as another Element.
 */
package com.calvevia.sdk.json;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按字段把对象编码为 JSON
 */
public class JsonEncoder {

  public interface Strategy {

    boolean skip(Field field);
  }

  public static class Element extends JSONObject {
  }

  public static class Standard {

    public Strategy strategy;

    public Element encode(Object object) throws SerializeException {
      Element element = new Element();
      try {
        // getDeclaredFields excludes inherited fields, so superclass state is never encoded.
        for (Field field : object.getClass().getDeclaredFields()) {
          if (strategy != null && strategy.skip(field)) {
            continue;
          }
          field.setAccessible(true);
          Object value = field.get(object);
          // Only null, strings, numbers and booleans are stored directly; anything else, lists and
          // maps included, is encoded field by field through recursion.
          boolean plain = value == null || value instanceof String || value instanceof Number
              || value instanceof Boolean;
          element.put(field.getName(), plain ? value : encode(value));
        }
      } catch (IllegalAccessException | JSONException e) {
        throw new SerializeException(e);
      }
      return element;
    }
  }
}
