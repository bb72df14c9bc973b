package melvovo.tour;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
