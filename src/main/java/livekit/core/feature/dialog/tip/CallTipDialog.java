/*
 * Shows a tip dialog from its own layout; both buttons only dismiss it and report nothing back to
 * the caller.
 */
package livekit.core.feature.dialog.tip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dralefen.StringDecoder;
import com.evdedex.agora.R;

/**
 * The call's tip sheet shown over the gift dialogs.
 */
public class CallTipDialog extends DialogFragment {

    public static CallTipDialog newInstance() {
        // Takes no arguments, so the dialog carries no state to restore.
        return new CallTipDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because DialogFragment places the view in its dialog itself.
        View view = inflater.inflate(R.layout.agora_dialog_call_tip, container, false);
        ((TextView) view.findViewById(R.id.tv_call_tip_message)).setText(StringDecoder.decode(""));
        view.findViewById(R.id.tv_call_tip_cancel).setOnClickListener(v -> dismiss());
        // OK behaves like cancel and only dismisses.
        view.findViewById(R.id.tv_call_tip_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
