/*
 * Encoder strategy that skips static, transient and compiler-generated fields, leaving only an
 * object's own instance state.
 */
package com.calvevia.sdk.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 只编码对象自身的实例字段
 */
public class InstanceFieldStrategy implements JsonEncoder.Strategy {

  @Override
  public boolean skip(Field field) {
    int modifiers = field.getModifiers();
    return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
  }
}
