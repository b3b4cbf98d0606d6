package com.ibm.wbifep.utils;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.logging.Logger;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers shared by the unaugmentation panel and the silent confirmation check.
 */
public class Utils
{
  /**
   * The offering this plug-in belongs to.
   */
  private static final String OFFERING_ID = "com.ibm.ws.WBIFEP";

  /**
   * True when the job is for the offering this plug-in belongs to.
   */
  public static boolean isAgentJobApplicable(IAgentJob j)
  {
    return OFFERING_ID.equals(j.getOffering().getId());
  }

  /**
   * Returns the names, in registry order, of the server profiles at the job's install location
   * that the job's offering has augmented: those with an augmentor template ending, case ignored,
   * in "." and the last segment of the offering id. Never null.
   */
  public static Vector getUnaugmentProfileNamesByOfferingIdAndInstallLocation(IAgentJob j)
  {
    Vector unaugmentProfileNames = new Vector();

    String offeringId = j.getOffering().getId();
    String templateSuffix = ("." + offeringId.substring(offeringId.lastIndexOf('.') + 1)).toLowerCase();

    File profileRegistry = new File(j.getAssociatedProfile().getInstallLocation(), "properties/profileRegistry.xml");
    if ( !profileRegistry.isFile() )
      return unaugmentProfileNames;

    try
    {
      Element profiles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(profileRegistry).getDocumentElement();
      NodeList profileList = profiles.getElementsByTagName("profile");
      for(int i=0;i<profileList.getLength();i++)
      {
        Element profile = (Element)profileList.item(i);
        NodeList children = profile.getChildNodes();
        for(int k=0;k<children.getLength();k++)
        {
          Node child = children.item(k);
          if ( child.getNodeType() == Node.ELEMENT_NODE
               && child.getNodeName().equals("augmentor")
               && ((Element)child).getAttribute("template").toLowerCase().endsWith(templateSuffix) )
          {
            unaugmentProfileNames.add(profile.getAttribute("name"));
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.getGlobalLogger().error
      (    Utils.class.getName()
         + " - getUnaugmentProfileNamesByOfferingIdAndInstallLocation(): "
         + " Cannot read the profile registry ["+profileRegistry+"]: "+e
      );
      return new Vector();
    }

    return unaugmentProfileNames;
  }
}
