/*
 * Defines a constant string naming the Baidu location service permission.
 */
package melvovo.tour;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
