/*
 * Creates one SharedSingleton at class initialization; getInstance always returns that same
 * object.
 */
package com;

public final class InstanceHolder {
    public static final SharedSingleton instance = new SharedSingleton();

    public static SharedSingleton getInstance() {
        return instance;
    }
}
