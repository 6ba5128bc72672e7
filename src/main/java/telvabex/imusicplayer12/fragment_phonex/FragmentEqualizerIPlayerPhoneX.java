/*
 * Shows and drives the audio effects held as static fields of ServiceMediaIPlayerPhoneX. Five
 * vertical seek bars set the equalizer's first five bands, two dials set bass-boost strength and
 * reverb preset, a spinner applies built-in equalizer presets, and an image acts as the switch
 * between bar mode and preset mode. onViewCreated finds and colours the views, attaches the dial
 * and switch listeners, and restores saved state from shared preferences. Only after that does it
 * fill the spinner, which reads the equalizerData that the restore step may have set.
 * equalizerData is the shared record of mode, preset and band levels; listeners update it and
 * onDestroy writes it back together with the dial values.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.layout.AnalogControllerPhoneX;
import telvabex.imusicplayer12.customview_phonex.layout.VerticalSeekBarIPlayerPhoneX;
import telvabex.imusicplayer12.item_phonex.EqualizerDataIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

import java.util.ArrayList;

public class FragmentEqualizerIPlayerPhoneX extends Fragment {
    /**
     * Saved mode, preset and band levels. It stays null until loadEqualizerState finds non-empty
     * JSON in preferences, and saveState persists nothing while it is null.
     */
    private EqualizerDataIPlayerPhoneX equalizerData;
    /**
     * Used only while equalizerData is null: each switch click flips it, and true means the next
     * click shows the switch as on and frees the bars.
     */
    private boolean pendingEnable;
    /**
     * Bass-boost strength as passed to BassBoost.setStrength. It is derived from the bass dial in
     * its listener, loaded from SharePreSongManagerIPlayerPhoneX and persisted by saveState.
     */
    private int strength;
    /**
     * Reverb preset index passed to PresetReverb.setPreset. It is derived from the 3D dial, loaded
     * at start and persisted by saveState.
     */
    private int preset;
    /**
     * Theme colour hex string, read once in initViews and compared with the blue colour string to
     * choose between the blue and red drawables.
     */
    private String themeColorName;
    AnalogControllerPhoneX bassController;
    AnalogControllerPhoneX controller3D;
    private VerticalSeekBarIPlayerPhoneX seekBar60Hz, seekBar230Hz, seekBar910Hz, seekBar3600Hz, seekBar14000Hz;
    private Spinner presetSpinner;
    private ImageView switchImage;
    /**
     * Seek bars in band order, so index i drives equalizer band i in the loops of
     * loadEqualizerState.
     */
    private ArrayList<VerticalSeekBarIPlayerPhoneX> seekBars;
    /**
     * Bound by ButterKnife in onCreateView and coloured in updateColors.
     */
    @Bind(R.id.txt_15db_add)
    TextIOSMediumIPlayerPhoneX label15dbAdd;
    @Bind(R.id.txt_15db_sub)
    TextIOSMediumIPlayerPhoneX label15dbSub;
    @Bind(R.id.tv_pos)
    TextIOSBoldIPlayerPhoneX positionLabel;
    @Bind(R.id.txt_hz_1)
    TextIOSLightIPlayerPhoneX label1Hz;
    @Bind(R.id.txt_hz_2)
    TextIOSLightIPlayerPhoneX label2Hz;
    @Bind(R.id.txt_hz_3)
    TextIOSLightIPlayerPhoneX label3Hz;
    @Bind(R.id.txt_hz_4)
    TextIOSLightIPlayerPhoneX label4Hz;
    @Bind(R.id.txt_hz_5)
    TextIOSLightIPlayerPhoneX label5Hz;

    /**
     * Last 3D dial position, set by the dial listener and by syncControllers from the stored or
     * live reverb preset.
     */
    int controller3DProgress = 0;


    public static FragmentEqualizerIPlayerPhoneX newInstance() {
        return new FragmentEqualizerIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_equlizer_iplayer_phonex, container, false);
        // Binds the annotated labels here, before updateColors (reached from onViewCreated) sets
        // their colours.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initViews must fill the view fields before listeners attach to them, and
        // loadEqualizerState must run before setupPresetSpinner, which returns early or picks its
        // selection from equalizerData.
        initViews(view);
        setupListeners();
        loadEqualizerState();
        setupPresetSpinner();

    }

    /**
     * Applies the theme's line colour to the text and dial labels. It then picks progress, thumb
     * and dial colours: the blue set when the theme hex equals the blue colour string, and the red
     * set for any other value.
     */
    private void updateColors() {
        positionLabel.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label1Hz.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label2Hz.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label3Hz.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label4Hz.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label5Hz.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        bassController.setColorLabel(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        controller3D.setColorLabel(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        label15dbAdd.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        label15dbSub.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        if (themeColorName.equals(getResources().getString(R.string.color_music_blue))) {
            seekBar60Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            seekBar230Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            seekBar910Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            seekBar3600Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            seekBar14000Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            // On API level 23 exactly, a different thumb drawable is used than on every other
            // version.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                seekBar60Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_blue_iplayer_phonex));
                seekBar230Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_blue_iplayer_phonex));
                seekBar910Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_blue_iplayer_phonex));
                seekBar3600Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_blue_iplayer_phonex));
                seekBar14000Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_blue_iplayer_phonex));


            } else {
                seekBar60Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_blue_iplayer_phonex));
                seekBar230Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_blue_iplayer_phonex));
                seekBar910Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_blue_iplayer_phonex));
                seekBar3600Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_blue_iplayer_phonex));
                seekBar14000Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_blue_iplayer_phonex));
            }

            bassController.setProgressColor(Color.parseColor(getResources().getString(R.string.color_music_blue)));
            controller3D.setProgressColor(Color.parseColor(getResources().getString(R.string.color_music_blue)));
        } else {
            seekBar60Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            seekBar230Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            seekBar910Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            seekBar3600Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            seekBar14000Hz.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                seekBar60Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_iplayer_phonex));
                seekBar230Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_iplayer_phonex));
                seekBar910Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_iplayer_phonex));
                seekBar3600Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_iplayer_phonex));
                seekBar14000Hz.setThumb(getResources().getDrawable(R.drawable.thumb_six_iplayer_phonex));

            } else {
                seekBar60Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_iplayer_phonex));
                seekBar230Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_iplayer_phonex));
                seekBar910Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_iplayer_phonex));
                seekBar3600Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_iplayer_phonex));
                seekBar14000Hz.setThumb(getResources().getDrawable(R.drawable.thumb_seek_bar_iplayer_phonex));
            }

            bassController.setProgressColor(Color.parseColor(getResources().getString(R.string.color_music_red)));
            controller3D.setProgressColor(Color.parseColor(getResources().getString(R.string.color_music_red)));
        }

    }

    /**
     * Finds the views, labels the dials, builds the seek bar list in band order and colours
     * everything. The theme colour is read first because updateColors compares it.
     */
    private void initViews(View view) {
        themeColorName = ThemeControllerIPlayerPhoneX.getInstance().getMusicColorHex();
        bassController = (AnalogControllerPhoneX) view.findViewById(R.id.controllerBass);
        controller3D = (AnalogControllerPhoneX) view.findViewById(R.id.controller3D);
        bassController.setLabel("BASS");
        controller3D.setLabel("3D");
        switchImage = (ImageView) view.findViewById(R.id.tvSwipeEnableOrNot);
        presetSpinner = (Spinner) view.findViewById(R.id.spinnerPreset);
        seekBar60Hz = (VerticalSeekBarIPlayerPhoneX) view.findViewById(R.id.sb_60hz);
        seekBar230Hz = (VerticalSeekBarIPlayerPhoneX) view.findViewById(R.id.sb_230hz);
        seekBar910Hz = (VerticalSeekBarIPlayerPhoneX) view.findViewById(R.id.sb_910hz);
        seekBar3600Hz = (VerticalSeekBarIPlayerPhoneX) view.findViewById(R.id.sb_3600hz);
        seekBar14000Hz = (VerticalSeekBarIPlayerPhoneX) view.findViewById(R.id.sb_14000hz);
        // List order from 60 Hz to 14000 Hz maps to band indices 0 to 4.
        seekBars = new ArrayList<>();
        seekBars.add(seekBar60Hz);
        seekBars.add(seekBar230Hz);
        seekBars.add(seekBar910Hz);
        seekBars.add(seekBar3600Hz);
        seekBars.add(seekBar14000Hz);

        updateColors();
    }

    /**
     * Attaches the switch and dial listeners. The switch handler reads equalizerData, so its
     * behaviour depends on whether loadEqualizerState found saved JSON.
     */
    public void setupListeners() {
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // With saved data the switch flips isEnabled. Turning it off dims the bars,
                    // frees the spinner and reapplies the stored preset to the equalizer and the
                    // bars. Turning it on frees the bars and locks the spinner on item 0.
                    if (equalizerData != null) {
                        if (equalizerData.isEnabled()) {
                            equalizerData.setEnabled(false);
                            switchImage.setImageResource(R.drawable.switch_off_iplayer_phonex);
                            disableEqualizerControls();
                            // isEnabled is already false here, so if the selection changes,
                            // onItemSelected applies the stored preset.
                            presetSpinner.setSelection(equalizerData.getPreset());
                            // The spinner reports no selection when it already shows the stored
                            // preset, so the preset is put back here.
                            ServiceMediaIPlayerPhoneX.equalizer.usePreset((short) equalizerData.getPreset());
                            // Moving the bars to the preset's levels fires their listeners
                            // wherever the progress changes, which also copies those levels into
                            // equalizerData through applyBandLevel.
                            syncSeekBarsFromEqualizer();
                        } else {
                            equalizerData.setEnabled(true);
                            switchImage.setImageResource(R.drawable.switch_on_iplayer_phonex);
                            enableEqualizerControls();
                            // isEnabled is now true, so onItemSelected skips the preset when this
                            // selection fires and the current band levels stay.
                            presetSpinner.setSelection(0);
                        }
                        //neu tat equalizer truoc khi lan dau vao
                    } else {
                        // Without saved data only the look of the switch and controls changes; no
                        // effect and no record is touched.
                        if (pendingEnable) {
                            switchImage.setImageResource(R.drawable.switch_on_iplayer_phonex);
                            enableEqualizerControls();
                            presetSpinner.setSelection(0);
                            pendingEnable = false;
                        } else {
                            switchImage.setImageResource(R.drawable.switch_off_iplayer_phonex);
                            disableEqualizerControls();
                            pendingEnable = true;
                        }

                    }

                } catch (Exception ex) {
                    // Any exception in the handler is printed and the click has no further effect.
                    ex.printStackTrace();
                }
            }
        });

        bassController.setOnProgressChangedListener(new AnalogControllerPhoneX.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Maps dial progress to bass-boost strength at 1000/19 per step. Progress 19 gives
                // 999.99, cast to 999, and progress 10 gives 526.
                strength = (short) (newProgress * 52.63158f);
                // When the service has no bass-boost effect, only the field changes, and saveState
                // stores it later.
                if (ServiceMediaIPlayerPhoneX.bassBoost != null) {
                    ServiceMediaIPlayerPhoneX.bassBoost.setStrength((short) strength);
                }
            }
        });
        controller3D.setOnProgressChangedListener(new AnalogControllerPhoneX.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Integer maths maps dial progress to a reverb preset index: progress 19 gives 6,
                // progress 10 gives 60/19 = 3, and progress 3 gives 0.
                preset = (short) (newProgress * 6 / 19);
                try {
                    if (ServiceMediaIPlayerPhoneX.presetReverb != null) {
                        ServiceMediaIPlayerPhoneX.presetReverb.setPreset((short) preset);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                controller3DProgress = newProgress;
            }
        });
    }

    /**
     * Restores state only when the service's equalizer exists. It turns the effect on, sets the
     * dials from the stored bass and reverb values and, if saved JSON exists, rebuilds
     * equalizerData and wires each seek bar to its band. With no JSON, equalizerData stays null
     * and the bars get no listener.
     */
    private void loadEqualizerState() {
        if (ServiceMediaIPlayerPhoneX.equalizer != null) {
            // The effect is switched on whatever the saved mode; the saved flag only decides which
            // controls are live.
            ServiceMediaIPlayerPhoneX.equalizer.setEnabled(true);

            // Same preferences file and key that saveState writes; the empty default marks that
            // nothing has been saved yet.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("name_share_equalizer", Context.MODE_PRIVATE);
            String equalizerJson = sharedPreferences.getString("key_equalizer", "");
            strength = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getBass(getContext());
            preset = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getReverb(getContext());
            syncControllers(strength, preset);

            if (!equalizerJson.equals("")) {
                // Gson rebuilds the record from the JSON that saveState wrote.
                equalizerData = new Gson().fromJson(equalizerJson, new TypeToken<EqualizerDataIPlayerPhoneX>() {
                }.getType());

                // Enabled mode: the stored preset is applied first, and the saved band levels then
                // override it.
                if (equalizerData.isEnabled()) {
                    switchImage.setImageResource(R.drawable.switch_on_iplayer_phonex);
                    ServiceMediaIPlayerPhoneX.equalizer.usePreset((short) equalizerData.getPreset());
                    // Index 0 of the range is the lowest band level and index 1 the highest.
                    final short minEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[0];
                    final short maxEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[1];
                    // Only the first five bands are wired, one per bar.
                    for (int i = 0; i < 5; i++) {
                        final short bandIndex = (short) i;
                        // Progress runs from 0 to max - min, so level = minEQ + progress. A range
                        // of -1500 to 1500 gives max 3000, and progress 1500 is level 0. setMax
                        // comes before any setProgress so that a progress is not clamped to an
                        // older max.
                        seekBars.get(i).setMax(maxEQ - minEQ);
                        seekBars.get(i).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Writes the level to the live equalizer and, through
                                // applyBandLevel, to equalizerData, so saveState persists it.
                                ServiceMediaIPlayerPhoneX.equalizer.setBandLevel(bandIndex, (short) (minEQ + progress));
                                applyBandLevel(bandIndex, (short) (minEQ + progress));
                            }


                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                    }
                    // Runs after the listeners are attached, so each bar whose progress changes
                    // also pushes its saved level to the equalizer, restoring the custom curve on
                    // top of the preset.
                    syncSeekBarsFromData();

                    // Bar mode: the bars are live and the spinner is locked.
                    enableEqualizerControls();

                } else {
                    //TH luc truoc khong bat equalizer
                    switchImage.setImageResource(R.drawable.switch_off_iplayer_phonex);
                    // Disabled mode: the stored preset alone decides the band levels.
                    ServiceMediaIPlayerPhoneX.equalizer.usePreset((short) equalizerData.getPreset());
                    final short minEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[0];
                    final short maxEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[1];
                    for (int i = 0; i < 5; i++) {
                        final short bandIndex = (short) i;
                        seekBars.get(i).setMax(maxEQ - minEQ);
                        // Progress is set before the listener is attached, so showing the preset's
                        // levels writes nothing back to the equalizer or to equalizerData.
                        seekBars.get(i).setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel(bandIndex) - minEQ);
                        seekBars.get(i).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                ServiceMediaIPlayerPhoneX.equalizer.setBandLevel(bandIndex, (short) (minEQ + progress));
                                applyBandLevel(bandIndex, (short) (minEQ + progress));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                    }

                    // Preset mode: the bars are locked and only the spinner can change levels.
                    disableEqualizerControls();

                }

            }
        }

    }

    @Override
    public void onDestroy() {
        // Saves before the fragment goes away, so the next onViewCreated restores the same mode,
        // levels and dials.
        saveState();
        super.onDestroy();
    }

    /**
     * Writes equalizerData as JSON plus the bass strength and reverb preset. It does nothing while
     * equalizerData is null, so the dial values are not stored in that case either.
     */
    public void saveState() {
        if (equalizerData != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("name_share_equalizer", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("key_equalizer", new Gson().toJson(equalizerData)).apply();
            SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setBass(getContext(), strength);
            SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setReverb(getContext(), preset);
        }
    }

    /**
     * Turns a stored bass strength and reverb preset back into dial positions, the inverse of the
     * maps in the dial listeners.
     */
    public void syncControllers(int savedStrength, int savedPreset) {
        // When both stored values are -1, the positions come from the live effects instead. Each
        // read is guarded, so a missing or failing effect leaves 0.
        if (savedStrength == -1 && savedPreset == -1) {
            int strength = 0;
            if (ServiceMediaIPlayerPhoneX.bassBoost != null) {
                try {
                    strength = ServiceMediaIPlayerPhoneX.bassBoost.getRoundedStrength();
                    // Strength 1000 gives 19, and strength 526 gives 9994/1000 = 9.
                    strength = strength * 19 / 1000;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (ServiceMediaIPlayerPhoneX.presetReverb != null) {
                try {
                    int reverbPreset = ServiceMediaIPlayerPhoneX.presetReverb.getPreset();
                    // Preset 6 gives 19, and preset 3 gives 57/6 = 9.
                    controller3DProgress = reverbPreset * 19 / 6;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // A computed 0 puts the dial at 1, not at 0.
            if (strength == 0) {
                bassController.setProgress(1);
            } else {
                bassController.setProgress(strength);
            }
            if (controller3DProgress == 0) {
                controller3D.setProgress(1);
            } else {
                controller3D.setProgress(controller3DProgress);
            }
            return;
        }
        // Stored values use the same integer formulas. Strength 999 gives 18981/1000 = 18, and
        // preset 2 gives 38/6 = 6.
        int strength = savedStrength * 19 / 1000;
        controller3DProgress = savedPreset * 19 / 6;
        if (strength == 0) {
            bassController.setProgress(1);
        } else {
            bassController.setProgress(strength);
        }
        if (controller3DProgress == 0) {
            controller3D.setProgress(1);
        } else {
            controller3D.setProgress(controller3DProgress);
        }
    }

    /**
     * Band index 0 goes to level1, 1 to level2 and so on; saveBandLevelsFromEqualizer and
     * syncSeekBarsFromData use the same order.
     */
    private void applyBandLevel(short bandIndex, short value) {
        // Indices outside 0 to 4 match no case and change nothing.
        switch (bandIndex) {
            case 0:
                equalizerData.setBandLevel1(value);
                break;
            case 1:
                equalizerData.setBandLevel2(value);
                break;
            case 2:
                equalizerData.setBandLevel3(value);
                break;
            case 3:
                equalizerData.setBandLevel4(value);
                break;
            case 4:
                equalizerData.setBandLevel5(value);
                break;
        }
    }

    /**
     * Controls for isEnabled false: the bars are dimmed to half opacity and locked, and the
     * spinner is at full opacity and usable, so presets are chosen only in this state.
     */
    public void disableEqualizerControls() {
        seekBar60Hz.setAlpha(0.5f);
        seekBar60Hz.setEnabled(false);
        seekBar230Hz.setAlpha(0.5f);
        seekBar230Hz.setEnabled(false);
        seekBar910Hz.setAlpha(0.5f);
        seekBar910Hz.setEnabled(false);
        seekBar3600Hz.setAlpha(0.5f);
        seekBar3600Hz.setEnabled(false);
        seekBar14000Hz.setAlpha(0.5f);
        seekBar14000Hz.setEnabled(false);
        presetSpinner.setAlpha(1.0f);
        presetSpinner.setEnabled(true);
    }

    /**
     * Controls for isEnabled true, the reverse of disableEqualizerControls: the bars are live and
     * the spinner is dimmed and locked.
     */
    public void enableEqualizerControls() {
        seekBar60Hz.setAlpha(1.0f);
        seekBar60Hz.setEnabled(true);
        seekBar230Hz.setAlpha(1.0f);
        seekBar230Hz.setEnabled(true);
        seekBar910Hz.setAlpha(1.0f);
        seekBar910Hz.setEnabled(true);
        seekBar3600Hz.setAlpha(1.0f);
        seekBar3600Hz.setEnabled(true);
        seekBar14000Hz.setAlpha(1.0f);
        seekBar14000Hz.setEnabled(true);
        presetSpinner.setAlpha(0.5f);
        presetSpinner.setEnabled(false);
    }

    /**
     * Fills the spinner with the equalizer's built-in preset names in index order, so a spinner
     * position equals a preset number. It does nothing when the equalizer is null, and any
     * exception is only printed.
     */
    @SuppressLint("ResourceType")
    public void setupPresetSpinner() {
        try {
            final ArrayList<String> equalizerPresetNames = new ArrayList<String>();
            if (ServiceMediaIPlayerPhoneX.equalizer != null) {
                for (short i = 0; i < ServiceMediaIPlayerPhoneX.equalizer.getNumberOfPresets(); i++) {
                    equalizerPresetNames.add(ServiceMediaIPlayerPhoneX.equalizer.getPresetName(i));
                }

                ArrayAdapter<String> presetAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_item, equalizerPresetNames);
                presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                presetSpinner.setAdapter(presetAdapter);
                presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The selected item's text is white for the blue theme and black for
                            // any other.
                            if (themeColorName.equals(getResources().getString(R.string.color_music_blue))) {

                                ((TextView) presetSpinner.getSelectedView()).setTextColor(Color.WHITE);
                            } else {
                                ((TextView) presetSpinner.getSelectedView()).setTextColor(Color.BLACK);

                            }
                            // Presets apply only in disabled mode. The equalizer switches to the
                            // chosen preset, the index is stored, the bars follow, and the band
                            // levels are copied into equalizerData.
                            if (!equalizerData.isEnabled()) {
                                ServiceMediaIPlayerPhoneX.equalizer.usePreset((short) position);
                                equalizerData.setPreset(position);
                                syncSeekBarsFromEqualizer();
                                saveBandLevelsFromEqualizer();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Without saved data, no selection is set here.
                if(equalizerData==null){
                    return;
                }
                // Enabled mode shows item 0. Disabled mode shows the stored preset, and that
                // selection's callback applies it.
                if (equalizerData.isEnabled()) {
                    presetSpinner.setSelection(0);
                } else {
                    presetSpinner.setSelection(equalizerData.getPreset());
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves each bar to the live equalizer's level minus the range minimum, the offset that the
     * bar listeners add back; band i goes to the i-th bar.
     */
    public void syncSeekBarsFromEqualizer() {
        final short minEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[0];
        seekBar60Hz.setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 0) - minEQ);
        seekBar230Hz.setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 1) - minEQ);
        seekBar910Hz.setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 2) - minEQ);
        seekBar3600Hz.setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 3) - minEQ);
        seekBar14000Hz.setProgress(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 4) - minEQ);

    }

    /**
     * Copies the live levels of bands 0 to 4 into equalizerData, in the order applyBandLevel uses.
     */
    public void saveBandLevelsFromEqualizer() {
        equalizerData.setBandLevel1(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 0));
        equalizerData.setBandLevel2(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 1));
        equalizerData.setBandLevel3(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 2));
        equalizerData.setBandLevel4(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 3));
        equalizerData.setBandLevel5(ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 4));


    }

    /**
     * Moves the bars to the levels held in equalizerData and needs both the equalizer and
     * equalizerData to be non-null. Where bar listeners are attached, each bar that changes also
     * writes its level to the equalizer.
     */
    public void syncSeekBarsFromData() {
        final short minEQ = ServiceMediaIPlayerPhoneX.equalizer.getBandLevelRange()[0];
        seekBar60Hz.setProgress(equalizerData.getBandLevel1() - minEQ);
        seekBar230Hz.setProgress(equalizerData.getBandLevel2() - minEQ);
        seekBar910Hz.setProgress(equalizerData.getBandLevel3() - minEQ);
        seekBar3600Hz.setProgress(equalizerData.getBandLevel4() - minEQ);
        seekBar14000Hz.setProgress(equalizerData.getBandLevel5() - minEQ);


    }
}
