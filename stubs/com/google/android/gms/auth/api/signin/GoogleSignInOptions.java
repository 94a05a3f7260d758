package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the sign-in options; the stand-in sign-in has none to set.
 */
public class GoogleSignInOptions {

    /** The options for signing in to game services. */
    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    /** Builder of options. */
    public static class a_2 {

        private final GoogleSignInOptions options;

        public a_2(GoogleSignInOptions options) {
            this.options = options;
        }

        /** Builds the options. */
        public GoogleSignInOptions c() {
            return options;
        }
    }
}
