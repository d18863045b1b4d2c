/*
 * Overlay fragment that lets the user pick a reading mode for the reader SDK. newInstance stores
 * the menu type, book language and book id in static fields. The caller then sets the callback,
 * the reader control and the dismiss listener, and show adds the fragment over the activity
 * content. init chooses the visible menu from the stored type and language, pre-checks the radio
 * button that matches the reader's current mode, and wires the options to chooseMode. chooseMode
 * reports the mode number through the callback, removes the fragment and notifies the dismiss
 * listener.
 */
package group.qinxin.reading.view.ella;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanozo.saassdk.IEllaReaderControl;

import group.qinxin.reading.R;
import group.qinxin.reading.view.detail.BookIntroduceActivity;

public class ReaderModeChooseFragment extends Fragment {

    /**
     * Static, so the values from the latest newInstance call apply to every instance of this
     * fragment.
     */
    private static int chooseModeType;
    private static String bookLanguageType;
    private static String bookId;
    @BindView(R.id.rb_play_mode_hand)
    RadioButton rbPlayModeHand;
    @BindView(R.id.rb_play_mode_auto)
    RadioButton rbPlayModeAuto;
    @BindView(R.id.rb_play_mode_class)
    RadioButton rbPlayModeClass;
    @BindView(R.id.rg_play_mode)
    RadioGroup rgPlayMode;
    @BindView(R.id.ll_todetail)
    LinearLayout llTodetail;
    @BindView(R.id.ll_menu_mode)
    LinearLayout llMenuMode;
    @BindView(R.id.ll_model_carefully)
    LinearLayout llModelCarefully;
    @BindView(R.id.ll_model_quick)
    LinearLayout llModelQuick;
    @BindView(R.id.ll_model_fight)
    LinearLayout llModelFight;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.ll_first_menu)
    LinearLayout llFirstMenu;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.line)
    View line;
    Unbinder unbinder;


    public static ReaderModeChooseFragment newInstance(int chooseModeTypet, String bookLanguageTypet, String bookIdt) {
        ReaderModeChooseFragment newFragment = new ReaderModeChooseFragment();
        chooseModeType = chooseModeTypet;
        bookLanguageType = bookLanguageTypet;
        bookId = bookIdt;
        return newFragment;
    }

    private Callback<Integer> callback;

    public void setCallback(Callback<Integer> callback) {
        this.callback = callback;
    }

    private IEllaReaderControl control;

    public void setEllaReaderControl(IEllaReaderControl _control) {
        control = _control;
    }

    private OnDismissListener dismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * The control must be set before the fragment is created, or the reader is not paused while
     * the chooser is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (control != null) {
            control.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ella_dialog_read_mode, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }


    private void init(View view) {
        // The empty listener makes the root clickable, so taps on blank areas of the overlay are
        // consumed instead of reaching the views below.
        view.setOnClickListener((v) -> {

        });

        // Type 2 shows the radio-group menu instead of the first menu; for English books it swaps
        // the auto option for the class option and hides the detail link.
        if (2 == chooseModeType) {
            llMenuMode.setVisibility(View.VISIBLE);
            llFirstMenu.setVisibility(View.GONE);

            if (TextUtils.equals(bookLanguageType, EllaReaderUseImpl.ENGLISH_LANGUAGE)) {
                rbPlayModeAuto.setVisibility(View.GONE);
                rbPlayModeClass.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                llTodetail.setVisibility(View.GONE);
            }

        } else if (3 == chooseModeType) {
            // Type 3 never shows a choice and reports mode 4 straight away.
            chooseMode(getActivity(), 4);
            dismiss();
        }else {
            // Any other type keeps the first menu; for English books the fight entry replaces the
            // quick entry.
            if (TextUtils.equals(bookLanguageType, EllaReaderUseImpl.ENGLISH_LANGUAGE)) {
                llModelQuick.setVisibility(View.GONE);
                llModelFight.setVisibility(View.VISIBLE);
            }
        }

        // Deferred until the view is attached. The current mode is checked before the change
        // listener is registered, so restoring the selection does not fire chooseMode. A read mode
        // other than 0, 1 or 5 leaves no button checked.
        view.post(() -> {
            if (control != null) {
                int readMode = control.getReadMode();
                switch (readMode) {
                    case 0:
                        RadioButton rbPlayModeHand = (view.findViewById(R.id.rb_play_mode_hand));
                        rbPlayModeHand.setChecked(true);
                        break;
                    case 1:
                        RadioButton rbPlayModeAuto = (view.findViewById(R.id.rb_play_mode_auto));
                        rbPlayModeAuto.setChecked(true);
                        break;
                    case 5:
                        RadioButton rbPlayModeClass = (view.findViewById(R.id.rb_play_mode_class));
                        rbPlayModeClass.setChecked(true);
                        break;
                }
            }
            RadioGroup rg = (view.findViewById(R.id.rg_play_mode));
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_play_mode_hand) {
                        chooseMode(group.getContext(), 0);
                    } else if (checkedId == R.id.rb_play_mode_auto) {
                        chooseMode(group.getContext(), 1);
                    } else if (checkedId == R.id.rb_play_mode_class) {
                        chooseMode(group.getContext(), 5);
                    }
                }
            });
        });

       // Tapping the background closes the chooser; for English books it first reports mode 5.
       view.findViewById(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (TextUtils.equals(bookLanguageType, EllaReaderUseImpl.ENGLISH_LANGUAGE)) {
                   chooseMode(getActivity(), 5);
               }
               dismiss();
           }
       });

        llModelCarefully.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode(getActivity(), 0);
            }
        });

        llModelQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode(getActivity(), 1);
            }
        });

        llModelFight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode(getActivity(), 5);
            }
        });

        llTodetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    BookIntroduceActivity.start(getActivity(), bookId);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * context is not used. The callback gets the raw mode number (tapping the quick entry sends
     * 1), and the fragment closes whether or not a callback is set.
     */
    final void chooseMode(Context context, int playModeRead) {
        if (callback != null) {
            callback.callback(playModeRead);
        }
        dismiss();
    }

    /**
     * Commits the removal through the fragment's own manager, so the fragment must still be
     * attached; the listener is told once the commit has been queued.
     */
    private void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commit();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void show(FragmentManager fragmentManager) {
        // The reader_mode tag check stops a second chooser from being stacked when show is called
        // again while one is present.
        if (fragmentManager.findFragmentByTag("reader_mode") == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, this, "reader_mode").commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the binding throws if it is unbound twice, so
        // this relies on one bind per created view.
        unbinder.unbind();
    }
}
