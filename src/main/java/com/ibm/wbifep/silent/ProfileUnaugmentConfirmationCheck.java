package com.ibm.wbifep.silent;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.logging.Logger;
import com.ibm.wbifep.panel.Messages;
import com.ibm.wbifep.utils.Utils;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Silently confirm ability to unaugment profiles.
 */
public class ProfileUnaugmentConfirmationCheck implements ISelectionExpression {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2010.";

    private String m_sEclipseCmd = null;
    /**
     * Null until the system property is first read; the result is then kept for later calls.
     */
    private Boolean m_skipChecking = null;
    /**
     * Set by confirmUnaugmentProfileCheck to the offering name of the last applicable uninstall
     * job it examined, for use in the error text.
     */
    private String offeringName = null;
    
    /***************/
    /**           *
    /** ISelectionExpression *
    /**           *
    /***************/
    public IStatus evaluate(EvaluationContext context) {
        Logger.getGlobalLogger().debug(this.getClass().getName() +" - "+"evaluate()");

        // GUI mode confirmation is handled by the panel.
        // As such, this method will simply return.
        if ( !isSilent() )
        {
          Logger.getGlobalLogger().debug("Running in GUI mode.");
          return Status.OK_STATUS;
        }
        
        // Allow a secret opt-out.
        if ( skipChecking() )
        {
          return Status.OK_STATUS;
        }
        
        // confirm ability to unaugment...

        if ( confirmUnaugmentProfileCheck(context) == false )
        {
          // Profiles need to be unaugmented, but the user has not confirmed it.
          
          String s = ""
                   + Messages.bind
                     ( Messages.profileUnaugmentation_label_warning
                     , offeringName
                     )
                   + "\n"
                   + Messages.bind
                     ( Messages.profileUnaugmentation_error_resolve_silent_mode
                     , new Object[]
                       { "user.confirm.unaugment"   + "," + "com.ibm.ws.WBIFEP"
                       , Boolean.TRUE.toString()
                       }
                     );
          return new Status
                       ( IStatus.ERROR
                       , "com.ibm.wbifep.panel"
                       , -1
                       , s
                       , null
                       );
        }
        
        return Status.OK_STATUS;
    }

    /******************/
    /**              *
    /** PRIVATE API   *
    /**              *
    /******************/
    /**
     * Confirm that the property has been set, -only if- the first applicable uninstall job
     * has at least one unaugmentable profile. Otherwise, return true.

     * @param context
     */
    private boolean confirmUnaugmentProfileCheck(EvaluationContext context)
    {
      // * the method needs to confirm that the property has been set,
      //   -only if- there is a profile needing to be unaugmented.
	  
	  IAgentJob[] agentJobList =  ((IAdaptable)context).getAdapter(IAgentJob[].class);
	  
	  // Stays true when no applicable uninstall job has profiles to unaugment, so there is nothing
	  // to confirm.
	  boolean unaugmentConfirmedFlag = true;
	  
	    for(int i=0;i<agentJobList.length;i++)
	    {
	      IAgentJob j = agentJobList[i];
		  
		  // Only uninstall jobs need the confirmation.
		  if ( j.isUninstall() == false ) continue;
		  if ( Utils.isAgentJobApplicable(j) == false ) continue;
		  
		  offeringName = j.getOffering().getName();

		  Vector unaugmentProfileNames = Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(j);
		  
		  if( unaugmentProfileNames.isEmpty() == false )
		  {
	        IProfile associatedProfile = j.getAssociatedProfile();
	        String unaugUserData = associatedProfile.getOfferingUserData
                               ( "user.confirm.unaugment"
                               , "com.ibm.ws.WBIFEP"
                               );
	        
	        // Only "true", in any case, confirms; a missing value or any other text fails.
	        if ( unaugUserData != null && unaugUserData.equalsIgnoreCase(Boolean.TRUE.toString()) )
	        {
	          unaugmentConfirmedFlag = true;
	        }
	        else
	        {
	          unaugmentConfirmedFlag = false;
	        }
	        // Only the first job with profiles to unaugment decides the result.
	        break;
		  }
	    }
	  
	  return unaugmentConfirmedFlag;
    }
    private boolean isSilent()
    {
      if ( m_sEclipseCmd == null )
      {
        m_sEclipseCmd = System.getProperties().getProperty("eclipse.commands");
      }
      
      // A plain substring match, so any command text containing "-silent" counts as silent mode.
      if ( m_sEclipseCmd.indexOf("-silent") >= 0 )
        return true;
      else
        return false;
    }

    /**
     * Checking is skipped when the system property is set to true. The result is cached.
     */
    private boolean skipChecking()
    {
      Logger.getGlobalLogger().debug(this.getClass().getName() +" - "+"skipChecking()");

      if ( m_skipChecking == null )
      {
        String skipFlag = "disableProfileUnaugmentConfirmationChecking";
        String isSkip = System.getProperty(skipFlag);
        // A missing property gives false, so checking is skipped only when the value is "true", in
        // any case.
        boolean isSkipValue = Boolean.valueOf(isSkip).booleanValue();
        
        Logger.getGlobalLogger().debug("System.getProperty(\""+skipFlag+"\"): "+isSkip);
        Logger.getGlobalLogger().debug("Boolean.valueOf(property).booleanValue(): "+isSkipValue);

        m_skipChecking = new Boolean(isSkipValue);
      }
      return m_skipChecking.booleanValue();
    }
}
