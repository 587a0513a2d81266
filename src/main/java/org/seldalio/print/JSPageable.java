package org.seldalio.print;

import java.awt.print.Pageable;

/**
 * A printable interface split into pages.
 */
public interface JSPageable extends Pageable {
}
