/*
 * Builds its whole view in code: a vertical panel with a name label and a slider for each
 * BeautyOption, then a reset button at the bottom. Each slider starts at the level BeautyManager
 * has stored and maps progress to a level as progress / STEPS. A drag by the user only posts an
 * update event through postLevel and stores nothing here. Reset writes each default through
 * BeautyManager, moves every slider and then posts a single reset event. Sliders carry their
 * option as a tag so reset can find them again.
 */
package beauty.ui.widget.dialog.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldetec.agora.bean.BeautyOptionsItem;
import com.weldetec.agora.event.ResetBeautyOptionsEvent;
import com.weldetec.agora.event.UpdateBeautyOptionsEvent;

import org.greenrobot.eventbus.EventBus;

import livekit.core.feature.manager.BeautyManager;
import livekit.core.feature.option.BeautyOption;

/**
 * Panel with one slider per beauty option; each move is posted as an {@link UpdateBeautyOptionsEvent},
 * the reset button puts every level back to its default and posts a {@link ResetBeautyOptionsEvent}.
 */
public class BeautyOptionsDialog extends DialogFragment {
    /**
     * Slider resolution: a level of 0.5 shows as progress 50, and progress 37 is posted as 0.37.
     */
    private static final int STEPS = 100;

    public static BeautyOptionsDialog newInstance() {
        return new BeautyOptionsDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (final BeautyOption option : BeautyOption.values()) {
            TextView label = new TextView(requireContext());
            label.setText(option.name());
            panel.addView(label);
            SeekBar bar = new SeekBar(requireContext());
            bar.setMax(STEPS);
            // The option tag is what reset later uses with findViewWithTag to reach this slider.
            bar.setTag(option);
            // The stored level is scaled and rounded, so 0.456 gives 46.
            bar.setProgress(Math.round(BeautyManager.getBeautyLevel(requireContext(), option) * STEPS));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress calls made in code, such as the ones in reset, also land here,
                    // and this check keeps them from posting updates.
                    if (fromUser) {
                        postLevel(option, progress / (float) STEPS);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            panel.addView(bar);
        }
        Button reset = new Button(requireContext());
        reset.setText("Reset");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button was added directly to the panel, so its parent is the group that
                // holds every slider.
                reset((ViewGroup) v.getParent());
            }
        });
        panel.addView(reset);
        return panel;
    }

    /**
     * Static, so it uses no dialog state. It builds an update typed TYPE_BEAUTY_OPTIONS and posts
     * it on the default EventBus.
     */
    static void postLevel(BeautyOption option, float level) {
        UpdateBeautyOptionsEvent event = new UpdateBeautyOptionsEvent();
        event.setType(UpdateBeautyOptionsEvent.TYPE_BEAUTY_OPTIONS);
        event.setBeautyOptionsItem(new BeautyOptionsItem(option, level));
        EventBus.getDefault().post(event);
    }

    /**
     * Each default is stored before its slider moves. Those moves are not from the user, so they
     * post no updates, and one reset event follows the loop. The lookup result is used without a
     * null check, so the panel must hold a slider for every option, as onCreateView builds it.
     */
    private void reset(ViewGroup panel) {
        for (BeautyOption option : BeautyOption.values()) {
            BeautyManager.setBeautyLevel(requireContext(), option, option.getDefaultLevel());
            SeekBar bar = panel.findViewWithTag(option);
            bar.setProgress(Math.round(option.getDefaultLevel() * STEPS));
        }
        EventBus.getDefault().post(new ResetBeautyOptionsEvent());
    }
}
