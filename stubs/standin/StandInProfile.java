/* Stand-in for the install agent's side: a plain in-memory agent profile, with offering user data kept per key and offering id. */
package standin;

import com.ibm.cic.agent.core.api.IProfile;

import java.util.Hashtable;

public class StandInProfile implements IProfile
{
  private final String profileId;
  private final String installLocation;
  private final Hashtable offeringUserData = new Hashtable();

  public StandInProfile(String profileId, String installLocation)
  {
    this.profileId = profileId;
    this.installLocation = installLocation;
  }

  public String getProfileId()
  {
    return profileId;
  }

  public String getInstallLocation()
  {
    return installLocation;
  }

  public String getOfferingUserData(String key, String offeringId)
  {
    return (String)offeringUserData.get(key + "," + offeringId);
  }

  public void setOfferingUserData(String key, String value, String offeringId)
  {
    offeringUserData.put(key + "," + offeringId, value);
  }
}
