/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.agent.core.api;

public interface IProfile
{
  String getProfileId();

  String getInstallLocation();

  String getOfferingUserData(String key, String offeringId);

  void setOfferingUserData(String key, String value, String offeringId);
}
