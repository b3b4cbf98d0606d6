/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.agent.core.api;

public interface IOffering
{
  String getId();

  String getName();
}
