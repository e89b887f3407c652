package os.sdk.usersource.usersourcesdk.params;

/**
 * Common base of the parameter holders; it declares nothing.
 */
public class BaseParams {
}
