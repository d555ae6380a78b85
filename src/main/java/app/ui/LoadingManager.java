/*
 * Keeps one loading dialog per process behind a singleton and shows or dismisses it through a
 * FragmentManager. show and dismiss are synchronized and check the showing flag, so repeated calls
 * do nothing while the dialog is already in that state.
 */
package app.ui;

import android.app.FragmentManager;

import com.telbenex.diagnostictool.view.AndroidLoadingDialog;

public class LoadingManager {
    public LoadingManager() {
        ensureDialog();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static LoadingManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created on first use of SingletonHolder; the constructor builds the dialog then.
         */
        public static LoadingManager instance = new LoadingManager();

        public static LoadingManager getInstance() {
            return instance;
        }
    }

    /**
     * 显示对话框
     */
    public synchronized void show(FragmentManager manager) {
        if (manager == null || dialog == null) {
            return;
        }

        if (!showing) {
            dialog.showDialog(manager, "loadingDialog");
            showing = true;

        }
    }

    /**
     * 销毁对话框
     */
    public synchronized void dismiss() {
        if (dialog == null || !showing) {
            return;
        }
        // Allowing state loss lets the dismissal go ahead even after the host's state has been
        // saved.
        dialog.dismissAllowingStateLoss();
        showing = false;
    }


    public boolean showing;
    public AndroidLoadingDialog dialog;

    public void ensureDialog() {
        if (dialog == null) {
            dialog = new AndroidLoadingDialog();
        }
    }

    public AndroidLoadingDialog getDialog() {
        return dialog;
    }


    public void setDialog(AndroidLoadingDialog mLoadingDialog) {
        this.dialog = mLoadingDialog;
    }
}
