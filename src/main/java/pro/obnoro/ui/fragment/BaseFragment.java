package pro.obnoro.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * The positive button calls listener.okClick with the command and the negative button only
     * dismisses; an empty text hides its button. The caller must show the returned builder.
     */
    protected AlertDialog.Builder showAlertDialog(String message, String negText, String posText, final int command, final alertListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.okClick(command);
                    }
                })
                .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder;
    }

    public interface alertListener {
        void okClick(int command);
    }
}
