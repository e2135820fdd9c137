/*
 * Stand-in for the carrier's purchase-code verification SDK (not served by any registry). It is
 * a billing service, so it is not rebuilt: it touches no network and refuses every code with the
 * billing failure -2.
 */
package auth.api.client;

import java.io.IOException;

import auth.api.AuthInfo;
import auth.api.AuthResult;

public class AuthClient {

    /** Billing verification failed. */
    static final int BILLING_FAILED = -2;

    private static AuthClient instance;

    public static AuthClient getInstance() {
        if (instance == null) {
            instance = new AuthClient();
        }
        return instance;
    }

    /** The stand-in contacts no server, so the address is not kept. */
    public void setUrl(String url) {
    }

    public AuthResult authenticate(AuthInfo authInfo) throws IOException {
        return new AuthResult(BILLING_FAILED);
    }
}
