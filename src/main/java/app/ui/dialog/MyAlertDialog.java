/*
 * Builds and shows a bottom-anchored alert dialog from settings collected in a builder. Builder
 * setters fill one MyAlertController.AlertParams; create() copies those values into the controller
 * that the dialog made in its constructor, wiring buttons, list adapters and listeners. The
 * dialog's onCreate then has the controller install its content and pins the window to the bottom.
 * show() does nothing unless the context is a live Activity, and dismiss() wraps the real
 * dismissal in calls to the stored dismiss handler while also hiding the soft keyboard.
 */
package app.ui.dialog;

import app.log.Logger;
import app.util.FileUtils.PermissionRequest.PanelDismissHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MyAlertController;


public class MyAlertDialog extends Dialog implements  DialogInterface {
    /**
     * Created in the constructor from this dialog and its window; create() and setTitle write into
     * it, and key events are offered to it first.
     */
    public MyAlertController alertController;

    public CharSequence[] items;

    /**
     * show() uses it to check for a finishing Activity, and dismiss() uses it to reach the input
     * method service.
     */
    public Context context;
    /**
     * Set in create() from the params; dismiss() casts any non-null value to PanelDismissHandler,
     * so whatever is stored here must be one.
     */
    public DismissCallback dismissListener;


    /**
     * Setters only fill one AlertParams and return this so calls can be chained; no dialog exists
     * until create() is called.
     */
    public static class Builder {
        public final MyAlertController.AlertParams alertParams;

        public Builder(Context context) {
            alertParams = new MyAlertController.AlertParams(context);
        }


        /**
         * The resource is resolved right away through the params' context, not when the dialog is
         * built.
         */
        public Builder setTitle(int titleId) {
            alertParams.title = alertParams.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            alertParams.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertParams.message = message;
            return this;
        }

        /**
         * Also forces the positive text color to color_0097FF, read from the application context;
         * a later setPositiveButtonTextColor call with a non-zero color replaces it.
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            alertParams.positiveText = text;
            alertParams.positiveListener = listener;
            setPositiveButtonTextColor(App.getAppContext().getResources().getColor(R.color.color_0097FF));
            return this;
        }
        public Builder setPositiveButtonTextColor(int positiveButtonColor){
            String message = "MyAlertDialog setPositiveButtonTextColor color == " + positiveButtonColor;
            // The requested color is logged through Log.v under the MITIME tag, or through Logger
            // when useDebugLogger is set.
            if (!Logger.useDebugLogger) {
                Log.v("MITIME", message);
            } else {
                Logger.verbose(message);
            }
            // A color of 0 is ignored and any earlier color stays; for example, calling this with
            // 0 after setPositiveButton keeps color_0097FF.
            if(positiveButtonColor != 0)alertParams.positiveColor = positiveButtonColor;
            return this;
        }
        /**
         * Works like setPositiveButton, but first resolves the label from a string resource id.
         */
        public Builder setPositiveButtonRes(int textResId, final DialogInterface.OnClickListener listener) {
            alertParams.positiveText = alertParams.context.getText(textResId);
            alertParams.positiveListener = listener;
            setPositiveButtonTextColor(App.getAppContext().getResources().getColor(R.color.color_0097FF));
            return this;
        }


        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            alertParams.negativeText = text;
            alertParams.negativeListener = listener;
            return this;
        }




        /**
         * Each setting is applied only when present: a null text skips its button, a null message
         * shows none, and the list view is built only when items, a cursor or an adapter exist.
         * Dialogs made by repeated calls get the same listener and item objects from these params.
         */
        public MyAlertDialog create() {
            final MyAlertDialog dialog = new MyAlertDialog(alertParams.context);
            dialog.items = alertParams.items;
            final MyAlertController controller = dialog.alertController;

            // A custom title view takes precedence, so any title, icon or theme set on the params
            // is not applied.
            if (alertParams.customTitleView != null) {
                // Custom title.
                controller.customTitleView = alertParams.customTitleView;
            } else {
                // Standard alert.
                if (alertParams.title != null) {
                    controller.setTitle(alertParams.title);
                }

                if (alertParams.icon != null) {
                    controller.setIcon(alertParams.icon);
                }

                if (alertParams.theme >= 0) {
                    controller.setIcon(alertParams.theme);
                }
            }

            // This is for the dialog that has a message to display.
            if (alertParams.message != null) {
                controller.setMessage(alertParams.message);
            }


            // Set positive button.
            if (alertParams.positiveText != null) {
                // The positive text color is applied only when a positive button is created.
                controller.setButton(Dialog.BUTTON_POSITIVE, alertParams.positiveText, alertParams.positiveListener, null /* msg */);
                if(alertParams.positiveColor != 0) {
                    if (alertParams.positiveColor != 0) {
                        controller.setButtonTextColor(alertParams.positiveColor);
                    }
                }
            }

            // Set negative button.
            if (alertParams.negativeText != null) {
                controller.setButton(Dialog.BUTTON_NEGATIVE, alertParams.negativeText, alertParams.negativeListener, null /* msg */);
            }

            if (alertParams.neutralText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, alertParams.neutralText, alertParams.neutralListener, null /* msg */);
            }

            if (alertParams.isSingleChoice) {
                // Set the forceInverseBackground flag to change a part of the background color.
                controller.setForceInverseBackground(true);
            }
            // The controller's selectLayout is inflated and cast, so its root must be a
            // RecycleListView or a ClassCastException is thrown.
            if (alertParams.items != null || alertParams.cursor != null || alertParams.adapter != null) {
                final MyAlertController.RecycleListView listView = (MyAlertController.RecycleListView)
                        alertParams.inflater.inflate(controller.selectLayout, null);

                int layout = controller.listItemLayout;
                ListAdapter adapter;
                // A cursor wins over both the adapter and items. Without a cursor, an explicit
                // adapter wins over the items array, which is otherwise wrapped in a
                // ChoiceArrayAdapter bound to R.id.text1.
                if (alertParams.cursor == null) {
                    // If there is no cursor, then all that is left is a list adapter...
                    // use the passed in adapter.
                    adapter = (alertParams.adapter != null) ? alertParams.adapter : new ChoiceArrayAdapter(alertParams, alertParams.
                            context, layout, R.id.text1, alertParams.items);
                } else {
                    // Cursor based lists.
                    adapter = new CursorChoiceAdapter(alertParams, alertParams.context, layout, alertParams.cursor,
                            new String[]{alertParams.labelColumn}, new int[]{R.id.text1});
                }

                controller.adapter = adapter;
                // Set the checked item so it can be pre-selected.
                controller.checkedIndexHint = alertParams.checkedItem;

                // Single-click and multi-choice handling are exclusive: when both listeners are
                // set, only itemClickListener is wired.
                if (alertParams.itemClickListener != null) {
                    listView.setOnItemClickListener(new AlertItemClickListener(alertParams, controller));
                } else if (alertParams.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new AlertCheckListener(alertParams, listView, controller));
                }

                if (alertParams.itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(alertParams.itemSelectedListener);
                }

                listView.recycleOnMeasure = alertParams.cancelable;
                controller.listView = listView;
            }

            // Set the view stuff may need to be set to the controller.
            if (alertParams.view != null) {
                // With recycleOnMeasure set, the view is installed together with the params' list
                // layout, item layout, selected item and icon attribute; otherwise the view is
                // installed alone.
                if (alertParams.recycleOnMeasure) {
                    controller.setView(alertParams.view, alertParams.listLayout, alertParams.listItemLayout,
                            alertParams.selectedItem, alertParams.iconAttrId);
                } else {
                    controller.setView(alertParams.view);
                }
            }

            controller.buttonsEnabled = alertParams.forceInverse;
            controller.hasCustomTitle = alertParams.showTitle;

            // Cancelability comes from checkable. When checkable is false, outside touches are
            // blocked too; when it is true, hasCustomView decides whether an outside touch
            // cancels.
            dialog.setCancelable(alertParams.checkable);

            if (alertParams.checkable == false) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCanceledOnTouchOutside(alertParams.hasCustomView);
            }
            // A null cancelListener is passed through as well, which leaves the dialog with no
            // cancel listener.
            dialog.setOnCancelListener(alertParams.cancelListener);
            if (alertParams.keyListener != null) {
                dialog.setOnKeyListener(alertParams.keyListener);
            }

            // dismiss() calls this handler before and after it closes the window.
            dialog.dismissListener = alertParams.listOptions;

            return dialog;

        }

        /**
         * The window is widened to full width with wrapped height and given the bottom animation
         * after show(). If show() returned early because the context is not a live Activity, these
         * attributes are still written to the unshown window.
         */
        public MyAlertDialog createAndShow() {
            final MyAlertDialog dialog = create();
            dialog.show();
            //show时加下面这几句代码
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            return dialog;
        }
    }

    /**
     * The controller is built right after the styled super constructor, so the Builder can rely on
     * alertController being non-null.
     */
    public MyAlertDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        alertController = new MyAlertController(context, this, getWindow());
        this.context = context;

    }

    /**
     * The order matters: beforeDismiss runs while the window is still attached, the keyboard is
     * hidden with the content view's window token before the window goes away, and onDismiss runs
     * after super.dismiss().
     */
    @Override
    public void dismiss() {
        if (dismissListener != null) {
            ((PanelDismissHandler) dismissListener).beforeDismiss();
        }

        View view = alertController.getView();
        // Without a controller view there is no window token, so hiding the keyboard is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(alertController.getView().getWindowToken(), 0);
        }
        super.dismiss();

        if (dismissListener != null) {
            ((PanelDismissHandler) dismissListener).onDismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called; the controller installs the content first, then the window
        // is moved to the bottom and given its animation style.
        alertController.installContent();
        // Show the dialog at the bottom of the screen.
        WindowManager.LayoutParams attributes = alertController.window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        alertController.window.setAttributes(attributes);
        alertController.window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first chance at each key, and the default Dialog handling runs
        // only when it returns false.
        if (alertController.onKeyMyAlertDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyMyAlertUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the controller's stored title in step, and updates its title view once that view
        // exists.
        alertController.title = title;
        if (alertController.titleView != null) {
            alertController.titleView.setText(title);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when the context is not an Activity or the Activity is finishing, so
        // no window is added to an Activity that is going away.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        super.show();

        // Width and height are set after super.show() so they replace the style's default window
        // size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    /**
     * Has no methods; dismiss() expects any value stored in dismissListener to also be a
     * PanelDismissHandler.
     */
    public interface DismissCallback {

    }
}
