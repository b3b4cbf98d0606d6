/*
 * Stand-in for the install agent: a start that does the agent's part in an uninstall of
 * com.ibm.ws.WBIFEP, and no more. It runs the silent check and, unless -silent is given, the page.
 *
 * StandInAgent [-silent] <install location>... [<key>,<offeringId>=<value>...]
 */
package standin;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.wbifep.panel.ProfileUnaugmentationPanel;
import com.ibm.wbifep.silent.ProfileUnaugmentConfirmationCheck;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class StandInAgent
{
  public static void main(String[] args)
  {
    // As the agent's launcher does: the command line, one argument a line.
    System.setProperty("eclipse.commands", String.join("\n", args));

    boolean silent = false;
    Vector installLocations = new Vector();
    Vector userData = new Vector();
    for (String arg : args)
    {
      if ( arg.equals("-silent") )
        silent = true;
      else if ( arg.lastIndexOf(',', arg.indexOf('=')) > 0 )
        userData.add(arg);
      else
        installLocations.add(arg);
    }

    IAgentJob[] jobs = new IAgentJob[installLocations.size()];
    for (int i=0;i<jobs.length;i++)
    {
      String location = (String)installLocations.elementAt(i);
      StandInProfile profile = new StandInProfile(location, location);
      for (int k=0;k<userData.size();k++)
      {
        // <key>,<offeringId>=<value>
        String data = (String)userData.elementAt(k);
        int equals = data.indexOf('=');
        int comma = data.lastIndexOf(',', equals);
        profile.setOfferingUserData(data.substring(0, comma), data.substring(equals + 1), data.substring(comma + 1, equals));
      }
      jobs[i] = new StandInJob(true, new StandInOffering("com.ibm.ws.WBIFEP", "Feature Pack"), profile);
    }

    IStatus status = new ProfileUnaugmentConfirmationCheck().evaluate(new StandInContext(jobs, null));
    System.out.println("Check: " + (status.getSeverity() == IStatus.ERROR ? "ERROR" : "OK") + ": " + status.getMessage());
    if ( status.getSeverity() == IStatus.ERROR )
      System.exit(1);
    if ( silent )
      return;

    Display display = new Display();
    FormToolkit toolkit = new FormToolkit(display);
    ProfileUnaugmentationPanel panel = new ProfileUnaugmentationPanel();
    panel.setInitializationData(new StandInContext(jobs, () -> toolkit));
    if ( panel.shouldSkip() )
    {
      System.out.println("Page skipped: no profiles to unaugment.");
      return;
    }

    Shell shell = new Shell(display);
    shell.setText(panel.getTitle());
    shell.setLayout(new FillLayout());
    panel.createControl(shell);
    shell.pack();
    shell.open();
    while ( !shell.isDisposed() )
      if ( !display.readAndDispatch() )
        display.sleep();
    panel.performFinish(null);

    System.out.println("Page complete: " + panel.isPageComplete());
    System.out.println("Error message: " + panel.getErrorMessage());
    for (int i=0;i<jobs.length;i++)
      System.out.println(jobs[i].getAssociatedProfile().getProfileId() + ": user.confirm.unaugment="
          + jobs[i].getAssociatedProfile().getOfferingUserData("user.confirm.unaugment", "com.ibm.ws.WBIFEP"));
  }
}
