// Stand-in for the Firebase Realtime Database SDK: the value of a location inside a transaction,
// changed with setValue and written back when the handler returns Transaction.success.
package com.google.firebase.database;

public class MutableData {
    private Object value;

    MutableData(Object treeValue) {
        this.value = treeValue;
    }

    /**
     * The current value converted to the given class, or null when the location is empty.
     */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.fromTree(value, valueType);
    }

    /**
     * Replaces the value; null empties the location.
     */
    public void setValue(Object value) {
        // A List throws here, where the SDK stores it as a node.
        this.value = ValueMapper.toTree(value);
    }

    Object getTreeValue() {
        return value;
    }
}
