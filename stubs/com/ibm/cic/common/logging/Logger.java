/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.common.logging;

public class Logger
{
  private static final Logger globalLogger = new Logger();

  public static Logger getGlobalLogger()
  {
    return globalLogger;
  }

  public void debug(String message)
  {
    System.err.println("DEBUG " + message);
  }

  public void error(String message)
  {
    System.err.println("ERROR " + message);
  }
}
