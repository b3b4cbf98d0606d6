/* Stand-in for the install agent's side: a plain in-memory offering, as the agent hands it to the plug-in. */
package standin;

import com.ibm.cic.agent.core.api.IOffering;

public class StandInOffering implements IOffering
{
  private final String id;
  private final String name;

  public StandInOffering(String id, String name)
  {
    this.id = id;
    this.name = name;
  }

  public String getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }
}
