// Stand-in for the support library's AlertDialog and its Builder: the platform AlertDialog underneath.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * The support library's AlertDialog is a Dialog subclass; this stub only wraps a platform dialog,
 * so it is no Dialog and has only the methods delegated here.
 */
public class AlertDialog implements DialogInterface {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(itemsId, checkedItem, listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}
