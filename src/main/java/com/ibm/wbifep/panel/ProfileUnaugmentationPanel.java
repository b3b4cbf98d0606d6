/*
 * Shows which profiles will be unaugmented and records whether the user agrees, as offering user
 * data "user.confirm.unaugment" on the applicable job's profile. shouldSkip asks, for each
 * applicable job, for its unaugmentable profile names through a lookup cached by profile id;
 * populateListsWithProfileNames later reuses that same cache to build one labeled list per job
 * that has names. createControl restores a stored confirmation or defaults to confirmed. A
 * checkbox listener then keeps the page-complete state, the error message and the stored user data
 * in step with the box. reset empties both caches when the panel is built.
 */
package com.ibm.wbifep.panel;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.common.logging.Logger;
import com.ibm.wbifep.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This panel is responsible for displaying a list of profiles that can be unaugmented.
 */
public class ProfileUnaugmentationPanel extends CustomPanel
{
  public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2010.";

  /**
   * Assigned in createControl before populateListsWithProfileNames runs, because that method
   * builds its labels with it.
   */
  private FormToolkit toolkit;

  /**
   * Null means shouldSkip has not computed the answer yet; once set, shouldSkip returns it without
   * querying the jobs again.
   */
  private Boolean isUnaugmentProfileListEmpty = null;
  /**
   * Filled only from stored user data in createControl; the checkbox listener writes the user data
   * but leaves this field unchanged.
   */
  private Boolean hasUserConfirmedProfileUnaugmentation = null;

  /**
   * Maps a profile id to the Vector of unaugmentable profile names for that profile, so each id is
   * looked up through Utils at most once between resets.
   */
  private Hashtable unaugmentProfileNameTableByIProfileId = new Hashtable();

  /***********************/
  /**                  * 
  /** CONSTRUCTOR       *
  /**                  *
  /***********************/
  public ProfileUnaugmentationPanel()
  {
    super(Messages.profileUnaugmentation_title);
    super.setDescription(Messages.profileUnaugmentation_description);
    // Starts with empty caches, so the first shouldSkip call queries every applicable job.
    reset();
  }

  /*****************/
  /**             * 
  /** PANEL METHODS *
  /**             *
  /*****************/
  
  /**
   * Returns the profile associated with the first applicable job.
   */
  private IProfile getApplicableProfile()
  {
    IAdaptable data = getInitializationData();
    
    // The jobs come from the installer's initialization data; the loop keeps their order, so the
    // earliest applicable job wins.
    IAgentJob[] topologicallyOrderedJobs = data.getAdapter(IAgentJob[].class);
    
    // Only the first job where the offering applies is needed.
    for(int i=0;i<topologicallyOrderedJobs.length;i++)
    {
      IAgentJob j = topologicallyOrderedJobs[i];
      if( Utils.isAgentJobApplicable(j) )
        return j.getAssociatedProfile();
    }
    
    // If we've gotten this far, that means we've gone through the entire list of jobs, and the
    // current offering (WBI.FEP) is not listed.  That means there is a problem with this current installation.
    
    // Log the failure and fall back to the first job's profile ...
    String scProfileOfferingId = "com.ibm.ws.WBIFEP";
    Logger.getGlobalLogger().error
    (    this.getClass().getName()
       + " - getApplicableProfile(): "
       + " Cannot find the profile that is associated with the offering id ["+scProfileOfferingId+"]."
    );
    
    // Needs at least one job in the array; an empty array makes this fallback throw instead of
    // returning a profile.
    return topologicallyOrderedJobs[0].getAssociatedProfile();
  }

  /**
   * Create the control for the panel.
   * 
   * @param parent - Composite that will contain the control.
   */
  public void createControl(Composite parent)
  {
    IAdaptable data = getInitializationData();
    IAgentUI ui = data.getAdapter(IAgentUI.class);
    
    IAgentJob[] topologicallyOrderedJobs = data.getAdapter(IAgentJob[].class);
    
    // Stays null when no job is applicable, and is then passed as is to the warning label's bind.
    String wbiFepOfferingName = null;
    for(int i=0;i<topologicallyOrderedJobs.length;i++)
    {
      IAgentJob j = topologicallyOrderedJobs[i];
      if( Utils.isAgentJobApplicable(j) )
      {
        wbiFepOfferingName = j.getOffering().getName();

        // Pick up a previously stored confirmation, if there is one.
        if ( hasUserConfirmedProfileUnaugmentation == null )
        {
          IProfile associatedProfile = j.getAssociatedProfile();
          String unaugUserData = associatedProfile.getOfferingUserData
                           ( "user.confirm.unaugment"
                           , "com.ibm.ws.WBIFEP"
                           );
          
          // An empty string counts as no stored value; otherwise new Boolean(String) yields true
          // only for "true" in any case, so any other text restores as unconfirmed.
          if ( unaugUserData != null && !unaugUserData.equals("") )
          {
            hasUserConfirmedProfileUnaugmentation = new Boolean(unaugUserData);
          }
        }
        
        break;
      }
    }
    
    // Must come before populateListsWithProfileNames at the call below, which uses the toolkit.
    toolkit = ui.getFormToolkit();
    
    Button unaugmentProfilesCheckBox;

    // Top level component for this panel
    Composite topComposite = new Composite(parent, SWT.NONE);
    GridLayout topLayout= new GridLayout();
    topLayout.verticalSpacing = 5;
    topLayout.horizontalSpacing = 5;
    topLayout.numColumns = 1;
    topComposite.setLayout(topLayout);

    // Top label gridData
    GridData topLabelGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    // The width hint gives the SWT.WRAP label a width to wrap at rather than growing to the full
    // text length.
    topLabelGridData.widthHint = 250;
    
    // Top label
    String topLabelText = NLS.bind(Messages.profileUnaugmentation_label_warning,wbiFepOfferingName);
    Label topLabelControl = toolkit.createLabel(topComposite, topLabelText, SWT.WRAP | SWT.LEFT);
    topLabelControl.setLayoutData(topLabelGridData);

    // Called here so the profile lists sit between the warning label and the checkbox in the
    // one-column layout.
    populateListsWithProfileNames(topComposite, topologicallyOrderedJobs);
    
    // Button columns gridData
    GridData unaugmentCheckboxGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    unaugmentCheckboxGridData.widthHint = 250;

    // Checkbox to have the profiles unaugmented
    unaugmentProfilesCheckBox = new Button(topComposite, SWT.CHECK);
    unaugmentProfilesCheckBox.setText(Messages.profileUnaugmentation_button_unaugmentProfiles);
    // Restore a previously stored confirmation and store it again for the applicable profile.
    if ( hasUserConfirmedProfileUnaugmentation != null )
    {
      unaugmentProfilesCheckBox.setSelection(hasUserConfirmedProfileUnaugmentation.booleanValue());
      // The page can be completed only when the restored confirmation is true, so a stored "false"
      // blocks Next until the box is checked.
      super.setPageComplete(hasUserConfirmedProfileUnaugmentation.booleanValue());
      
      IProfile associatedProfile = getApplicableProfile();
      // Writes the restored value back so the stored data matches what the checkbox shows.
      associatedProfile.setOfferingUserData
                        ( "user.confirm.unaugment"
                        , hasUserConfirmedProfileUnaugmentation.toString()
                        , "com.ibm.ws.WBIFEP"
                        );
    }
    else
    {
      // Default to confirmed.
      unaugmentProfilesCheckBox.setSelection(true);
      // With nothing stored, the panel assumes consent and stores "true" right away, so the stored
      // state matches the checked box even if it is never touched.
      super.setPageComplete(true);
      
      IProfile associatedProfile = getApplicableProfile();
      associatedProfile.setOfferingUserData
                        ( "user.confirm.unaugment"
                        , Boolean.TRUE.toString()
                        , "com.ibm.ws.WBIFEP"
                        );
    }
    unaugmentProfilesCheckBox.setLayoutData(unaugmentCheckboxGridData);
    
    // Only a restored false value reaches this branch, since the default case always checks the
    // box.
    if ( unaugmentProfilesCheckBox.getSelection() == false )
      setErrorMessage(Messages.profileUnaugmentation_error);
    
    unaugmentProfilesCheckBox.addSelectionListener
                              ( new SelectionAdapter()
                                {
                                  public void widgetSelected(SelectionEvent e)
                                  {
                                    // Each toggle updates three things together: page completion,
                                    // the stored confirmation and the error text, so they cannot
                                    // drift apart.
                                    if ( unaugmentProfilesCheckBox.getSelection() )
                                    {
                                      setPageComplete(true);
                                      
                                      IProfile associatedProfile = getApplicableProfile();
                                      associatedProfile.setOfferingUserData
                                                        ( "user.confirm.unaugment"
                                                        , Boolean.TRUE.toString()
                                                        , "com.ibm.ws.WBIFEP"
                                                        );
                                      
                                      setErrorMessage(null);
                                    }
                                    else
                                    {
                                      // Unchecking blocks the page and stores "false", which the
                                      // silent-mode check also reads as not confirmed.
                                      setPageComplete(false);
                                      
                                      IProfile associatedProfile = getApplicableProfile();
                                      associatedProfile.setOfferingUserData
                                                        ( "user.confirm.unaugment"
                                                        , Boolean.FALSE.toString()
                                                        , "com.ibm.ws.WBIFEP"
                                                        );
                                      
                                      setErrorMessage(Messages.profileUnaugmentation_error);
                                    }
                                  }
                                }
                              );

    setControl(topComposite);    
  }
  

  /**
   * Nothing needs to be done when the install button is pressed.
   */
  public IStatus performFinish(IProgressMonitor monitor)
  {
    // No install-time work happens here; the panel's effect is only the user data written while
    // the box changes.
    return null;
  }



  /**
   * The panel is skipped when no applicable job has any profiles to be unaugmented,
   * since there is then nothing for the user to confirm. The result is cached.
   */
  public boolean shouldSkip()
  {
    // Here, we've already done this processing and are returning (saving cycles.)
    if ( isUnaugmentProfileListEmpty != null )
      return isUnaugmentProfileListEmpty.booleanValue();

    // Runs before createControl when the installer decides whether to show the panel.
    IAdaptable data = getInitializationData();
    IAgentJob[] agentJobList = data.getAdapter(IAgentJob[].class);

    boolean unaugmentProfileListEmpty = true;
    // The loop does not stop at the first non-empty job, so every applicable job's names get
    // cached for populateListsWithProfileNames.
    for(int i=0;i<agentJobList.length;i++)
    {
      IAgentJob j = agentJobList[i];
      if ( Utils.isAgentJobApplicable(j) )
        if ( getUnaugmentProfileNamesByOfferingIdAndInstallLocation(j).isEmpty() == false )
          unaugmentProfileListEmpty = false;
    }
    
    // Cached so later calls return at once; reset clears it.
    isUnaugmentProfileListEmpty = new Boolean(unaugmentProfileListEmpty);

    Logger.getGlobalLogger().debug(this.getClass().getName() +" - " +"shouldSkip() returns: "+unaugmentProfileListEmpty);    
    return unaugmentProfileListEmpty;
  }

  /**
   * Wraps the Utils lookup with the per-profile-id cache; for example, two applicable jobs sharing
   * profile id "p1" cause one Utils call, and the second gets the same Vector.
   */
  private Vector getUnaugmentProfileNamesByOfferingIdAndInstallLocation(IAgentJob j)
  {
    // The profile names are cached by profile id.
    IProfile profile = j.getAssociatedProfile();
    String profileId = profile.getProfileId();

    if ( unaugmentProfileNameTableByIProfileId.containsKey(profileId)) 
      return (Vector)unaugmentProfileNameTableByIProfileId.get(profileId);
    else
    {
      Vector unaugmentableProfileNames = Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(j);
      unaugmentProfileNameTableByIProfileId.put(profileId,unaugmentableProfileNames);
      return unaugmentableProfileNames;
    }
  }
  
  /**
   * Adds a spacer, a heading bound to the profile's install location and a list, for each
   * applicable job with at least one name; jobs with no names add no widgets.
   */
  private void populateListsWithProfileNames(Composite topComposite, IAgentJob[] topologicallyOrderedJobs)
  {
    for(int i=0;i<topologicallyOrderedJobs.length;i++)
    {
      IAgentJob j = topologicallyOrderedJobs[i];
      if ( Utils.isAgentJobApplicable(j) == false ) continue;
      
      IProfile profile = j.getAssociatedProfile();
      String installLocation = profile.getInstallLocation();

      Vector unaugmentProfileNames = getUnaugmentProfileNamesByOfferingIdAndInstallLocation(j);

      if ( unaugmentProfileNames.isEmpty() == false )
      {
        // -- PlaceHolder --------------
        
        // Empty label gridData
        GridData placeHolderGridData = new GridData(SWT.FILL,SWT.CENTER, true, false);
        // The empty label with a 20-pixel height hint acts only as vertical space between groups.
        placeHolderGridData.heightHint = 20;
        
        // Empty label (to be used as a place holder.)
        Label placeHolderLabel = toolkit.createLabel(topComposite, "", SWT.WRAP | SWT.LEFT);
        placeHolderLabel.setLayoutData(placeHolderGridData);
        
        // -- Table Label --------------
        
        // List displayLabel gridData
        GridData listDisplayLabelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        
        // List displayLabel
        String listDisplayLabelText = NLS.bind(Messages.profileUnaugmentation_label_profileList,installLocation);
        Label listDisplayLabel = toolkit.createLabel(topComposite,listDisplayLabelText, SWT.WRAP | SWT.LEFT);
        listDisplayLabel.setLayoutData(listDisplayLabelData);

        // -- Existing Profiles  --------------

        GridData listGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        // A 55-pixel height hint with V_SCROLL keeps long lists compact and scrollable.
        listGridData.heightHint = 55;
        List list = new List(topComposite, SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER);
        for(int j2=0;j2<unaugmentProfileNames.size();j2++)
        {
          // The cast expects every Vector element to be a String; names appear in Vector order.
          String unaugProfName = (String)unaugmentProfileNames.elementAt(j2);
          list.add(unaugProfName);
        }
        list.setLayoutData(listGridData);
      }
    }
  }
  /**
   * Clears the skip answer and the name cache, so the next shouldSkip call queries the jobs again.
   */
  private void reset()
  {
    isUnaugmentProfileListEmpty = null;
  
    unaugmentProfileNameTableByIProfileId.clear();
  }


}
