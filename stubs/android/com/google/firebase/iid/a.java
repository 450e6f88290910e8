// Stand-in for the push-token service's result: b() is the token.
package com.google.firebase.iid;

public class a {
    private final String token;

    a(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
