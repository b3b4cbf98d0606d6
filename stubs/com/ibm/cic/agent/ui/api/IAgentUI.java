/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.agent.ui.api;

import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IAgentUI
{
  FormToolkit getFormToolkit();
}
