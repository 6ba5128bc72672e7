package me.yokeyword.swipebackfragment;

import android.support.v7.app.AppCompatActivity;

/**
 * An activity that hosts SwipeBackFragments and may give them a background.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * The background resource a SwipeBackFragment's content gets when it has none; 0, the default,
     * leaves the theme's window background. Override to give another.
     */
    public int getFragmentBackground() {
        return 0;
    }
}
