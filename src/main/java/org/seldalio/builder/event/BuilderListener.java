/*
 * A marker interface with no methods, which ModelBuildListener extends.
 */
package org.seldalio.builder.event;

public interface BuilderListener {
}
