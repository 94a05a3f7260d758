package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the sign-in options; the stand-in sign-in has none to set.
 */
public class GoogleSignInOptions {

    /** The options for signing in to game services. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        public GoogleSignInOptions build() {
            // This stub's build returns the very options object it was given, while the real
            // builder builds a new one.
            return options;
        }
    }
}
