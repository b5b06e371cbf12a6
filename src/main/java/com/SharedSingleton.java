package com;

/**
 * The single instance that InstanceHolder builds.
 */
public final class SharedSingleton {
}
