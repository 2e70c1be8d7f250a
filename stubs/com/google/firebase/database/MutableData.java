// Stand-in for Firebase Database's MutableData: the editable data a transaction handler gets.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MutableData {

    private final MutableData parent;
    private final String key;
    private Object value;

    MutableData(String key, Object value) {
        this(null, key, value);
    }

    private MutableData(MutableData parent, String key, Object value) {
        this.parent = parent;
        this.key = key;
        this.value = value;
    }

    Object rawValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public MutableData child(String path) {
        MutableData node = this;
        for (String k : FirebaseDatabase.parse(path)) {
            Object childValue = node.value instanceof Map ? ((Map<?, ?>) node.value).get(k) : null;
            node = new MutableData(node, k, childValue);
        }
        return node;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new MutableData(this, (String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** Sets this location and writes it through to the parents, so the root holds the edit. */
    public void setValue(Object newValue) {
        value = Values.toStored(newValue);
        propagate();
    }

    @SuppressWarnings("unchecked")
    private void propagate() {
        if (parent == null) {
            return;
        }
        TreeMap<String, Object> node;
        if (parent.value instanceof TreeMap) {
            node = (TreeMap<String, Object>) parent.value;
        } else {
            node = Values.newNode();
        }
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
        parent.value = node.isEmpty() ? null : node;
        parent.propagate();
    }

    public Object getValue() {
        return Values.plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.fromStored(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> t) {
        return (T) Values.fromStored(value, t.type());
    }
}
