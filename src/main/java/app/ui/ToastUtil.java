/*
 * Shows a short toast, cancelling the previous one first so rapid calls replace rather than queue.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast;

    public static void showToast(Context mContext, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
