/* Stand-in for the install agent's side: a plain in-memory context: the panel's initialization data and the
 * check's evaluation context, adapting to the jobs (IAgentJob[]) and to the agent's UI. */
package standin;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;

public class StandInContext implements IAdaptable, ISelectionExpression.EvaluationContext
{
  private final IAgentJob[] jobs;
  private final IAgentUI ui;

  public StandInContext(IAgentJob[] jobs, IAgentUI ui)
  {
    this.jobs = jobs;
    this.ui = ui;
  }

  public <T> T getAdapter(Class<T> adapter)
  {
    if ( adapter == IAgentJob[].class )
      return adapter.cast(jobs);
    if ( adapter == IAgentUI.class )
      return adapter.cast(ui);
    return null;
  }
}
