package com.solmerel.ui.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.R;

/** Test helper: acts on the main screen's tab bar and pages as a user sees them. */
final class MainTabs {
    private MainTabs() {
    }

    /** Taps tab i of the bottom bar. */
    static void select(MainActivity main, int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(i)).getChildAt(0).performClick();
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The view with this id in row pos of a list. */
    static View row(RecyclerView list, int pos, int id) {
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under a view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
