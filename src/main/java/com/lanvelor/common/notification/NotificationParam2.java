/*
 * Key-value parameter bag that keeps text values and arbitrary objects in two insertion-ordered
 * maps, and also exposes a subclass's public instance fields as values. getString resolves a key
 * in this order: exact text match, exact object match, case-insensitive text match,
 * case-insensitive object match, and finally a public non-static, non-final field. get converts
 * that text to the type of the given default. toString lists fields and both maps in one bracketed
 * line.
 */
package com.lanvelor.common.notification;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NotificationParam2 {
    /**
     * Text values come from put; object values can only be added through the live map that
     * getObjectValues returns.
     */
    private final Map<String, String> stringValues = new LinkedHashMap<String, String>();
    private final Map<String, Object> objectValues = new LinkedHashMap<String, Object>();
    // 当前类声明的字段，供 toString 输出
    private final Field[] declaredFields = declaredFieldsOf(this.getClass());

    private static Field[] declaredFieldsOf(Class<?> cls) {
        return null!=cls ? cls.getDeclaredFields() : new Field[]{};
    }

    /**
     * 根据键获取值，并且根据 defaultValue 自动返回正确的类型
     * @param key 映射的键
     * @param defaultValue 默认值不能为null，因为null无法识别类型，导致返回值也返回null
     */
    public <T> T get(String key, T defaultValue) {
        // A null default is only logged; the method continues, and since no branch below can match
        // a null, it returns null.
        if (null == defaultValue)
            Log.e("fnsdk", "NotificationParam 的 get 默认值不能为null，因为null无法识别类型，导致返回值也返回null" +
                    " -> NotificationParam.get(" + key+", "+defaultValue+ ")");
        String valueString = getString(key);
        // Blank or missing text returns the default. For example, stored " 42 " makes
        // Integer.valueOf throw on the spaces, so the default comes back, while stored 42 returns
        // 42.
        if (null != valueString && valueString.trim().length()>0) {
            try {
                if (defaultValue instanceof Integer)
                    return (T) Integer.valueOf(valueString);
                if (defaultValue instanceof Boolean)
                    return (T) Boolean.valueOf("true".equalsIgnoreCase(valueString) || "1".equalsIgnoreCase(valueString));
                if (defaultValue instanceof Long)
                    return (T) Long.valueOf(valueString);
                if (defaultValue instanceof Float)
                    return (T) Float.valueOf(valueString);
                if (defaultValue instanceof Double)
                    return (T) Double.valueOf(valueString);
                if (defaultValue instanceof Short)
                    return (T) Short.valueOf(valueString);
                if (defaultValue instanceof Byte)
                    return (T) Byte.valueOf(valueString);
                if (defaultValue instanceof String)
                    return (T) valueString;
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 获取 String 值，不关注大小写
     */
    public String getString(String key) {
        if (null == key) return null;

        // 优先查找已按严格 key 匹配保存的 map（精确匹配）
        String result = stringValues.get(key);

        // 精确匹配不到时，再查对象值，然后不区分大小写查找
        if (null == result) {
            // An exact key that holds null in the text map also reaches this point and then the
            // case-insensitive scans, so a null entry does not hide a differently-cased one.
            Object obj = objectValues.get(key);
            if (null != obj)
                result = obj.toString();
            else {
                Set<Map.Entry<String, String>> entrySet = stringValues.entrySet();
                if (null != entrySet) {
                    // The scan is linear and takes the first match in insertion order. With keys
                    // Title and TITLE, the one added earlier wins.
                    for (Map.Entry<String, String> entry : entrySet) {
                        // 查找 key 时 不区分大小写的
                        if (key.equalsIgnoreCase(entry.getKey())) {
                            result = entry.getValue();
                            break;
                        }
                    }
                }
                // 再不区分大小写查找对象值
                if (null == result) {
                    Set<Map.Entry<String, Object>> oentrySet = objectValues.entrySet();
                    if (null != oentrySet) {
                        for (Map.Entry<String, Object> entry : oentrySet) {
                            if (key.equalsIgnoreCase(entry.getKey()) && null != entry.getValue()) {
                                result = entry.getValue().toString();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 两个映射中都没有该 key 时，通过反射查找公开字段
        if (null == result && !stringValues.containsKey(key) && !objectValues.containsKey(key)) {
            // 先尝试按字段名精确获取
            Field field = null;
            // Reflection runs only when the key is in neither map. getField searches public
            // fields, including inherited ones, and throws when none matches exactly.
            try {
                field = this.getClass().getField(key);
            } catch (Exception e) {
                // 忽略异常，继续不区分大小写的遍历
            }

            try {
                if(null != field) {
                    int mod = field.getModifiers();
                    // Static, final and private fields are skipped, so constants are never
                    // returned; a null field value leaves result null.
                    if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !Modifier.isPrivate(mod)) {
                        Object tag = field.get(this);
                        if (null != tag)
                            result = "" + tag;
                    }
                } else {
                    // 如果未直接找到字段，遍历一次以做忽略大小写匹配
                    Field[] fields = this.getClass().getFields();
                    // Case-insensitive fallback over public fields. The first name match ends the
                    // loop even when its value is null.
                    if (null != fields && fields.length > 0) {
                        for (Field f : fields) {
                            int mod = f.getModifiers();
                            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isPrivate(mod))
                                continue;
                            if (key.equalsIgnoreCase(f.getName())) {
                                Object tag = f.get(this);
                                if (null != tag)
                                    result = "" + tag;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // 忽略异常，result 将保持为 null 或其他已获得的值
            }
        }
        return result;
    }

    public Map<String, String> getStringValues() {
        return stringValues;
    }

    /**
     * 添加值，如果手动添加了 key="tag", 该params可以 params.getString("tag"); 获取到其值
     */
    public void put(String key, String value) {
        // Null keys are dropped silently. A repeated key replaces the value but keeps its original
        // position in the order.
        if (null == key) return;
        stringValues.put(key, value);
    }

    /**
     * 获取保存任意对象值的映射
     */
    public Map<String, Object> getObjectValues() {
        return objectValues;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(1024);
        result.append("[");
        // 如果 declaredFields 为空，回退到 getFields
        Field[] fields = this.declaredFields;
        // With no declared fields, as for a subclass that adds none, the public fields of the
        // whole hierarchy are listed instead.
        if (null == fields || fields.length == 0) {
            fields = this.getClass().getFields();
        }

        if (null != fields) {
            for (Field field : fields) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isPrivate(mod))
                    // 过滤非普通属性字段
                    continue;
                String value;
                try {
                    value = "" + field.get(this);
                    result.append(field.getName()).append("=").append(value).append(", ");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Set<Map.Entry<String, String>> stringValuesEntrySet = getStringValues().entrySet();
        if (null != stringValuesEntrySet) {
            for (Map.Entry<String, String> entry : stringValuesEntrySet) {
                result.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
        }
        Set<Map.Entry<String, Object>> objectValuesEntrySet = getObjectValues().entrySet();
        if (null != stringValuesEntrySet) {
            for (Map.Entry<String, Object> entry : objectValuesEntrySet) {
                result.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
        }
        // Removes the trailing comma and space, so "[a=1, b=2, " becomes "[a=1, b=2" before the
        // closing bracket is added.
        if (result.length()>2 && result.charAt(result.length()-2) == ',') {
            result.delete(result.length()-2, result.length());
        }

        result.append("]");

        return result.toString();
    }
}
