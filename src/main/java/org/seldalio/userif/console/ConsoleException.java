package org.seldalio.userif.console;

/**
 * Thrown when calling the Console class if a second instance is tried to be created
 * you have to explicitly close any pre-existing console.
 */
public class ConsoleException
 extends Exception

{
  public ConsoleException()
  {
    super("Trying to duplicate console: only one instance of the Console class can exist");
  }
  
  public ConsoleException(String message)
  {
    super(message);
  }
  
}
