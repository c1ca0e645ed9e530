/*
 * Declares one permission name string as a constant for use in code.
 */
package com.pellalin.braingames;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pellalin.braintraining.permission.C2D_MESSAGE";
  }
}
