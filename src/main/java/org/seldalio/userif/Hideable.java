package org.seldalio.userif;

/**
 * This interface handles the visibility of interface 
 * components that implement it.
 */
 
public interface Hideable
{
   void setIsVisible( boolean b );
   boolean getIsVisible();
}
