/*
 * Loading this class installs a ByteValue2 configuration as CameraUtils3.sharedLogger if none is
 * set, while holding the CameraUtils3 class monitor; an existing value is left as it is.
 */
package unnamed;

public abstract class SignatureVerificationSetup {

  public static final int UNSET_VALUE;
  
  static {

    UNSET_VALUE = 0;
    Class<CameraUtils3> verificationConfigClass = CameraUtils3.class;
    Class<CameraUtils3> lockClass = verificationConfigClass;

    synchronized (verificationConfigClass)
    {
      Object sharedLogger = CameraUtils3.sharedLogger;
      if (sharedLogger == null)
      {
        ByteValue2 configuration = new ByteValue2((byte) 27);
        // Re-enters the same monitor; if a value is found already set, it throws
        // IllegalStateException.
        synchronized (lockClass)
        {
          if (CameraUtils3.sharedLogger != null) {
            throw new IllegalStateException(
                    "Redundantly setting SignatureVerificationConfiguration");
          }
          else {
            CameraUtils3.sharedLogger = configuration;
          }

        }

      }

    }

  }

}
