/*
 * Stand-in for the carrier's purchase-code verification SDK (not served by any registry): the
 * verification answer. 0 is success; RegisterScreen shows the failure codes -1, -2 and -3.
 */
package auth.api;

public class AuthResult {

    private final int resultCode;

    public AuthResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
