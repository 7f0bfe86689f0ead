// Stand-in for iielse SwitchButton's SwitchView (com.github.iielse:switchbutton, not served): an on/off toggle.
package com.github.iielse.switchbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean opened;
    private final GradientDrawable track = new GradientDrawable();
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            toggleSwitch(false);
        }
    };

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        track.setCornerRadius(1000f);
        setBackground(track);
        setOpened(false);
    }

    // A tap only asks the listener; the listener decides the new state through toggleSwitch/setOpened.
    @Override
    public boolean performClick() {
        super.performClick();
        if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean isOpened) {
        opened = isOpened;
        setActivated(isOpened);
        track.setColor(isOpened ? 0xFF7668FF : 0xFFCCCCCC);   // on: the app's main colour; off: grey
        invalidate();
    }

    /**
     * The state changes at once here, with no animation, while the library's switch animates the
     * knob moving to the new side.
     */
    public void toggleSwitch(boolean isOpened) {
        setOpened(isOpened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.listener = listener;
    }
}
