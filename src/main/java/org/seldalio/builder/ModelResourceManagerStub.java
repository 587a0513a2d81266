/*
 * A public class with no fields, methods or behaviour.
 */
package org.seldalio.builder;

public class ModelResourceManagerStub {
}
