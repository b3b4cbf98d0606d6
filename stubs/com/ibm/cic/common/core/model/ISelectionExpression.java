/* Stand-in for the install agent's API: only the members this plug-in calls. */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression
{
  /**
   * What the agent evaluates an expression in; the agent's context also adapts to IAgentJob[].
   */
  interface EvaluationContext
  {
  }

  IStatus evaluate(EvaluationContext context);
}
