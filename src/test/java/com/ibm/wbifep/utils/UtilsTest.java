/*
 * Tests how Utils picks augmented profile names out of registries written into temporary folders.
 * Its static helpers install, profile and job also build the fixtures for the panel and
 * silent-check tests.
 */
package com.ibm.wbifep.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInJob;
import standin.StandInOffering;
import standin.StandInProfile;

public class UtilsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** An install location whose profile registry holds the given profile elements. */
  public static String install(TemporaryFolder folder, String profiles) throws Exception
  {
    // Each call gets a fresh folder, so one test can hold several installs side by side.
    File location = folder.newFolder();
    File registry = new File(location, "properties/profileRegistry.xml");
    // This creates the "properties" directory at the path that Utils reads from.
    registry.getParentFile().mkdirs();
    Files.writeString(registry.toPath(), "<?xml version=\"1.0\"?><profiles>" + profiles + "</profiles>");
    // job() uses this path both as the profile id and as the install location.
    return location.getPath();
  }

  /** A profile element with one augmentor per template. */
  public static String profile(String name, String... templates)
  {
    String augmentors = "";
    for (String template : templates)
      augmentors += "<augmentor template=\"" + template + "\"/>";
    // The profile's own template attribute is never looked at. Only augmentor children count, so a
    // profile made with no templates has no augmentor.
    return "<profile name=\"" + name + "\" path=\"/p/" + name + "\" template=\"t/default\">" + augmentors + "</profile>";
  }

  public static StandInJob job(String offeringId, String installLocation)
  {
    // Every job is an uninstall, and its offering is named "Feature Pack".
    return new StandInJob(true, new StandInOffering(offeringId, "Feature Pack"), new StandInProfile(installLocation, installLocation));
  }

  @Test
  public void namesTheProfilesAugmentedByTheOffering() throws Exception
  {
    String location = install(folder,
        profile("AppSrv01", "/opt/profileTemplates/default.wbifep")
      + profile("AppSrv02", "/opt/profileTemplates/default.other")
      + profile("AppSrv03")
      + profile("Dmgr01", "/opt/profileTemplates/dmgr.other", "/opt/profileTemplates/Dmgr.WBIFEP"));

    // For com.ibm.ws.WBIFEP the suffix is ".wbifep". It matches AppSrv01 and, after lower-casing,
    // "Dmgr.WBIFEP". AppSrv03 has no augmentor and is left out.
    assertEquals(Arrays.asList("AppSrv01", "Dmgr01"),
        Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(job("com.ibm.ws.WBIFEP", location)));
    // For com.ibm.ws.OTHER the suffix is ".other". Dmgr01 appears once, because the loop stops at
    // its first matching augmentor.
    assertEquals(Arrays.asList("AppSrv02", "Dmgr01"),
        Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(job("com.ibm.ws.OTHER", location)));
  }

  @Test
  public void missingOrBrokenRegistryGivesNoNames() throws Exception
  {
    // The fresh folder has no registry file, so the isFile check gives an empty result.
    assertTrue(Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(job("com.ibm.ws.WBIFEP", folder.newFolder().getPath())).isEmpty());
    // The elements are never closed, so parsing fails and the caught exception gives an empty
    // Vector.
    String broken = install(folder, "<profile name=\"AppSrv01\"><augmentor template=\"default.wbifep\"/>");
    assertTrue(Utils.getUnaugmentProfileNamesByOfferingIdAndInstallLocation(job("com.ibm.ws.WBIFEP", broken)).isEmpty());
  }
}
