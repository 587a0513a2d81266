/*
 * Lets a component hand back its evolved BeanInterface counterpart through one accessor.
 */
package org.seldalio.transition;

import org.seldalio.beans.support.BeanInterface;

public interface EvolvedBeanInterface {
	public BeanInterface getEvolvedBean();
}
