/*
 * Holds two shared RetryPolicy constants, each built from a PolicyFactory with its own byte code.
 */
package unnamed;

public abstract class RetryPolicies {

    public static final RetryPolicy primaryPolicy = new RetryPolicy(
            new PolicyFactory((byte) 23)
    );

    public static final RetryPolicy secondaryPolicy = new RetryPolicy(
            new PolicyFactory((byte) 24)
    );
}
