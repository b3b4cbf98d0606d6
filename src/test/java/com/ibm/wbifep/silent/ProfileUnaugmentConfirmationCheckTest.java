/*
 * Exercises the silent confirmation check by evaluating it on a StandInContext with one job and no
 * UI. The check's outcome depends on two JVM-wide system properties: "eclipse.commands", which
 * holds the command line with one argument per line, and
 * "disableProfileUnaugmentConfirmationChecking". setUp sets a silent command line and tearDown
 * clears both properties, so that no other test sees them.
 */
package com.ibm.wbifep.silent;

import static com.ibm.wbifep.utils.UtilsTest.install;
import static com.ibm.wbifep.utils.UtilsTest.job;
import static com.ibm.wbifep.utils.UtilsTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.agent.core.api.IAgentJob;

import org.eclipse.core.runtime.IStatus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInContext;

public class ProfileUnaugmentConfirmationCheckTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private IAgentJob augmented;

  @Before
  public void setUp() throws Exception
  {
    // This is the same newline-joined form that StandInAgent writes from its arguments.
    System.setProperty("eclipse.commands", "-silent\n-input\nresponse.xml");
    augmented = job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv01", "t/default.wbifep")));
  }

  @After
  public void tearDown()
  {
    System.clearProperty("eclipse.commands");
    System.clearProperty("disableProfileUnaugmentConfirmationChecking");
  }

  private IStatus evaluate(IAgentJob j)
  {
    // The UI is null, so the tests expect the check to work from the jobs alone.
    return new ProfileUnaugmentConfirmationCheck().evaluate(new StandInContext(new IAgentJob[] { j }, null));
  }

  @Test
  public void silentUninstallWithoutConfirmationIsAnError()
  {
    IStatus status = evaluate(augmented);

    assertEquals(IStatus.ERROR, status.getSeverity());
    assertTrue(status.getMessage(), status.getMessage().contains("Feature Pack"));
    // The message must name the offering and the exact key and offering id pair the user has to
    // supply.
    assertTrue(status.getMessage(), status.getMessage().contains("user.confirm.unaugment,com.ibm.ws.WBIFEP"));
  }

  @Test
  public void passesWhenConfirmedOrNothingToConfirm() throws Exception
  {
    // No profile carries a ".wbifep" augmentor, so there is nothing to confirm.
    assertTrue(evaluate(job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv01", "t/default.other")))).isOK());

    // Upper-case "TRUE" is expected to count as a confirmation.
    augmented.getAssociatedProfile().setOfferingUserData("user.confirm.unaugment", "TRUE", "com.ibm.ws.WBIFEP");
    assertTrue(evaluate(augmented).isOK());

    augmented.getAssociatedProfile().setOfferingUserData("user.confirm.unaugment", "false", "com.ibm.ws.WBIFEP");
    // The property turns the check off even when the stored answer is a refusal.
    System.setProperty("disableProfileUnaugmentConfirmationChecking", "true");
    assertTrue(evaluate(augmented).isOK());

    System.clearProperty("disableProfileUnaugmentConfirmationChecking");
    // Without "-silent" on the command line, a stored refusal passes the check.
    System.setProperty("eclipse.commands", "-input\nresponse.xml");
    assertTrue(evaluate(augmented).isOK());
  }
}
