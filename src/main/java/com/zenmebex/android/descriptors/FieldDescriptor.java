/*
 * Declares a public class that has no fields, constructors or methods of its own.
 */
package com.zenmebex.android.descriptors;

public class FieldDescriptor {
}
