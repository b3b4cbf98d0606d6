/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.agent.ui.extensions;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page of the agent's wizard. The agent hands in the initialization data before it asks
 * shouldSkip or createControl, and reads the page's state back afterwards.
 */
public abstract class CustomPanel
{
  private final String title;
  private String description;
  private IAdaptable initializationData;
  private boolean pageComplete = true;
  private String errorMessage;
  private Control control;

  public CustomPanel(String title)
  {
    this.title = title;
  }

  public abstract void createControl(Composite parent);

  public abstract IStatus performFinish(IProgressMonitor monitor);

  public abstract boolean shouldSkip();

  public String getTitle()
  {
    return title;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setInitializationData(IAdaptable initializationData)
  {
    this.initializationData = initializationData;
  }

  public IAdaptable getInitializationData()
  {
    return initializationData;
  }

  public void setPageComplete(boolean pageComplete)
  {
    this.pageComplete = pageComplete;
  }

  public boolean isPageComplete()
  {
    return pageComplete;
  }

  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }

  public void setControl(Control control)
  {
    this.control = control;
  }
}
