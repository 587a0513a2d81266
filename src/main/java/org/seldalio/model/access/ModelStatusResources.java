package org.seldalio.model.access;

/**
 * Marker class: when it is on the class path, ModelAccess checks the deploy keys
 * with ModelStatusHelper and ToolStatusHelper.
 */
public class ModelStatusResources {
}
