/*
 * An empty final class with no fields, methods or state.
 */
package com.welvevik.money;

public final class Placeholder {}
