// Stand-in for Realm Java's RealmObjectSchema: one class's fields, primary key and required flags.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    static final class FieldInfo {
        final Object type;
        boolean required;
        boolean indexed;

        FieldInfo(Object type) {
            this.type = type;
        }
    }

    private final InMemoryStore store;
    private final String className;
    final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(InMemoryStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    private FieldInfo addFieldInfo(String fieldName, Object type) {
        // Only null and empty names are refused here, while Realm also rejects names containing a
        // dot.
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        FieldInfo info = new FieldInfo(type);
        fields.put(fieldName, info);
        return info;
    }

    private FieldInfo fieldInfo(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return info;
    }

    /**
     * Any class is taken as a field type here, where Realm throws IllegalArgumentException for a
     * type it cannot store.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        FieldInfo info = addFieldInfo(fieldName, fieldType);
        info.required = fieldType.isPrimitive();
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                addPrimaryKey(fieldName);
            } else if (attribute == FieldAttribute.REQUIRED) {
                info.required = true;
            } else if (attribute == FieldAttribute.INDEXED) {
                info.indexed = true;
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        addFieldInfo(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        addFieldInfo(fieldName, objectSchema);
        return this;
    }

    /** Fails when a primary key is already set or stored objects repeat a value of the field. */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        // Any field type can become the key here, while Realm allows only string and integral
        // fields.
        fieldInfo(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        Set<Object> seen = new HashSet<>();
        for (Object object : store.snapshotOf(className)) {
            if (!seen.add(InMemoryStore.get(object, fieldName))) {
                throw new IllegalArgumentException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values");
            }
        }
        primaryKey = fieldName;
        fields.get(fieldName).indexed = true;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fieldInfo(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        fields.remove(fieldName);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        fieldInfo(fieldName).required = required;
        return this;
    }

    public boolean isRequired(String fieldName) {
        return fieldInfo(fieldName).required;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return new java.util.LinkedHashSet<>(fields.keySet());
    }
}
