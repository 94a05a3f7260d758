package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog and its builder a_2, handing on to the
 * framework AlertDialog.
 */
public class b extends AlertDialog {

    b(Context context) {
        super(context);
    }

    public static class a_2 {

        private final b dialog;

        public a_2(Context context) {
            dialog = new b(context);
        }

        /** Title. */
        public a_2 a(int title) {
            dialog.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(int message) {
            return b(dialog.getContext().getText(message));
        }

        public a_2 b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Icon. */
        public a_2 c(int icon) {
            dialog.setIcon(icon);
            return this;
        }

        /** Positive button. */
        public a_2 a(int text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_POSITIVE, text, listener);
        }

        /** Negative button. */
        public a_2 b(int text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEGATIVE, text, listener);
        }

        /** Neutral button. */
        public a_2 c(int text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEUTRAL, text, listener);
        }

        private a_2 button(int which, int text, DialogInterface.OnClickListener listener) {
            dialog.setButton(which, dialog.getContext().getText(text), listener);
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Creates the dialog. */
        public b b() {
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public b c() {
            dialog.show();
            return dialog;
        }
    }
}
