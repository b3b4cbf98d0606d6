/*
 * Exercises the unaugmentation wizard page against in-memory jobs whose profile registries the
 * UtilsTest helpers write into temporary folders. Each test builds the page through panel(), which
 * hands over a StandInContext holding the jobs and a form toolkit on the test's shell, and then
 * calls show() to create the controls. The assertions cover when the page is skipped, which
 * profile names each applicable job lists, and how the check box, page completion, error message
 * and the stored "user.confirm.unaugment" value change together.
 */
package com.ibm.wbifep.panel;

import static com.ibm.wbifep.utils.UtilsTest.install;
import static com.ibm.wbifep.utils.UtilsTest.job;
import static com.ibm.wbifep.utils.UtilsTest.profile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInContext;

public class ProfileUnaugmentationPanelTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit 4 makes a new instance for each test method, so each test gets its own shell, which
   * tearDown disposes so that widgets do not carry over to the next test.
   */
  private final Shell shell = new Shell(Display.getDefault());

  @After
  public void tearDown()
  {
    shell.dispose();
  }

  private ProfileUnaugmentationPanel panel(IAgentJob... jobs)
  {
    ProfileUnaugmentationPanel panel = new ProfileUnaugmentationPanel();
    FormToolkit toolkit = new FormToolkit(shell.getDisplay());
    // The lambda serves as the IAgentUI, whose only method returns the toolkit. The data is set
    // before shouldSkip or createControl is called, which is the order CustomPanel expects.
    panel.setInitializationData(new StandInContext(jobs, () -> toolkit));
    return panel;
  }

  /** Creates the page and returns its controls, top to bottom. */
  private Control[] show(ProfileUnaugmentationPanel panel)
  {
    // A page is only built when it is not skipped, so every caller first confirms that it is
    // shown.
    assertFalse(panel.shouldSkip());
    panel.createControl(shell);
    // This assumes the page puts one composite as the shell's first child. The tests then read the
    // first child as the heading label and the last as the check box.
    return ((Composite)shell.getChildren()[0]).getChildren();
  }

  private static String userData(IAgentJob j)
  {
    // StandInProfile stores this value under "user.confirm.unaugment,com.ibm.ws.WBIFEP".
    return j.getAssociatedProfile().getOfferingUserData("user.confirm.unaugment", "com.ibm.ws.WBIFEP");
  }

  @Test
  public void skippedUnlessAnApplicableJobHasAugmentedProfiles() throws Exception
  {
    // The suffix ".other" matches this profile for the OTHER offering, but that job is not for
    // this plug-in's offering, so it must not stop the skip.
    IAgentJob other = job("com.ibm.ws.OTHER", install(folder, profile("AppSrv01", "t/default.other")));
    IAgentJob unaugmented = job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv02", "t/default.other")));
    // Only this profile's "default.wbifep" augmentor matches the ".wbifep" suffix of
    // com.ibm.ws.WBIFEP.
    IAgentJob augmented = job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv03", "t/default.wbifep")));

    assertTrue(panel(other, unaugmented).shouldSkip());
    assertFalse(panel(other, unaugmented, augmented).shouldSkip());
  }

  @Test
  public void showsTheProfilesAndConfirmsByDefault() throws Exception
  {
    // The OTHER job's profile carries a wbifep template but is not for this offering, so only
    // first and second should each give a list.
    IAgentJob first = job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv01", "t/default.wbifep") + profile("AppSrv02", "t/default.wbifep")));
    IAgentJob other = job("com.ibm.ws.OTHER", install(folder, profile("AppSrv03", "t/default.wbifep")));
    IAgentJob second = job("com.ibm.ws.WBIFEP", install(folder, profile("Dmgr01", "t/dmgr.wbifep")));
    ProfileUnaugmentationPanel panel = panel(first, other, second);

    Control[] controls = show(panel);

    // The heading is expected to carry "Feature Pack", the offering name that job() gives.
    assertTrue(((Label)controls[0]).getText().contains("Feature Pack"));
    ArrayList lists = new ArrayList();
    for (Control c : controls)
      if (c instanceof List)
        lists.add(((List)c).getItems());
    assertEquals(2, lists.size());
    // The names come in registry order: AppSrv01, then AppSrv02.
    assertArrayEquals(new String[] { "AppSrv01", "AppSrv02" }, (String[])lists.get(0));
    assertArrayEquals(new String[] { "Dmgr01" }, (String[])lists.get(1));
    assertTrue(((Button)controls[controls.length - 1]).getSelection());
    assertTrue(panel.isPageComplete());
    // Creating the page with no stored answer already stores "true".
    assertEquals("true", userData(first));
  }

  @Test
  public void storedRefusalComesBackAndTogglingStoresTheAnswer() throws Exception
  {
    IAgentJob j = job("com.ibm.ws.WBIFEP", install(folder, profile("AppSrv01", "t/default.wbifep")));
    IProfile profile = j.getAssociatedProfile();
    // A refusal is stored before the page exists, so the page should start from it instead of the
    // default.
    profile.setOfferingUserData("user.confirm.unaugment", "false", "com.ibm.ws.WBIFEP");
    ProfileUnaugmentationPanel panel = panel(j);

    Control[] controls = show(panel);
    Button checkBox = (Button)controls[controls.length - 1];

    assertFalse(checkBox.getSelection());
    assertFalse(panel.isPageComplete());
    assertNotNull(panel.getErrorMessage());
    assertEquals("false", userData(j));

    // In SWT, setSelection sends no Selection event, so the test fires one to run the page's
    // listener.
    checkBox.setSelection(true);
    checkBox.notifyListeners(SWT.Selection, new Event());
    assertTrue(panel.isPageComplete());
    assertNull(panel.getErrorMessage());
    assertEquals("true", userData(j));

    checkBox.setSelection(false);
    checkBox.notifyListeners(SWT.Selection, new Event());
    assertFalse(panel.isPageComplete());
    // After a refusal, the error must be this exact message, not just any message.
    assertEquals(Messages.profileUnaugmentation_error, panel.getErrorMessage());
    assertEquals("false", userData(j));
  }
}
