/* Stand-in for the install agent's side: a plain in-memory install or uninstall job of one offering on one profile. */
package standin;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IOffering;
import com.ibm.cic.agent.core.api.IProfile;

public class StandInJob implements IAgentJob
{
  private final boolean uninstall;
  private final IOffering offering;
  private final IProfile associatedProfile;

  public StandInJob(boolean uninstall, IOffering offering, IProfile associatedProfile)
  {
    this.uninstall = uninstall;
    this.offering = offering;
    this.associatedProfile = associatedProfile;
  }

  public boolean isUninstall()
  {
    return uninstall;
  }

  public IOffering getOffering()
  {
    return offering;
  }

  public IProfile getAssociatedProfile()
  {
    return associatedProfile;
  }
}
