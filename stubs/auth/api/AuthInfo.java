/*
 * Stand-in for the carrier's purchase-code verification SDK (not served by any registry): what
 * the client sends to be verified.
 */
package auth.api;

public interface AuthInfo {

    String getAction();

    String getProductId();

    String getUserName();

    String getCode();
}
