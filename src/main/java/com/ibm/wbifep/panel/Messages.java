package com.ibm.wbifep.panel;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the translatable constants for the WBI.FEP installation.
 */
public class Messages extends NLS
{
  public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2010.";

  /**
   * NLS resolves this base name to the messages properties files in this package, with locale
   * variants taking precedence.
   */
  private static final String BUNDLE_NAME = "com.ibm.wbifep.panel.messages"; //$NON-NLS-1$

  public static String profileUnaugmentation_title;
  public static String profileUnaugmentation_description;
  public static String profileUnaugmentation_label_warning;
  public static String profileUnaugmentation_error;
  public static String profileUnaugmentation_error_resolve_silent_mode;
  public static String profileUnaugmentation_label_profileList;
  public static String profileUnaugmentation_button_unaugmentProfiles;

  // Static block to populate the class variables with the translated values from the messages bundle...
  static
  {
    // Fills each public static String field above with the bundle value whose key matches the
    // field name, so field names must match the keys exactly.
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }
  
}
