/*
 * Both fragments are driven through a real FragmentManager under Robolectric, and each records its
 * lifecycle hooks as strings in its own list. The two are added to the same activity container in
 * one transaction, with one of them hidden. Each list is compared right after commitNow, so all
 * expected hooks have already run when it is checked.
 */
package com.dradafen.radar.fragment;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page is built in the order initView, initVariables, initListener, and onFragmentResume runs each time the page
 * becomes visible: not while hidden, again when shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActionFragmentTest {

    /**
     * Each override only appends its name to calls. initView also stores the FrameLayout it
     * returns in root, a field that TestPage inherits rather than declares.
     */
    public static class TestPage extends BaseActionFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container) {
            calls.add("initView");
            root = new FrameLayout(inflater.getContext());
            return root;
        }

        @Override
        protected void initVariables() {
            calls.add("initVariables");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        public void onFragmentResume() {
            // The super call comes first, so the base class's own resume work runs before the
            // entry is recorded.
            super.onFragmentResume();
            calls.add("resume");
        }
    }

    @Test
    public void pageResumesOnlyWhenVisible() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestPage shown = new TestPage();
        TestPage hidden = new TestPage();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shown).add(android.R.id.content, hidden).hide(hidden).commitNow();
        assertEquals(List.of("initView", "initVariables", "initListener", "resume"), shown.calls);
        assertEquals(List.of("initView", "initVariables", "initListener"), hidden.calls);

        // After visibility is swapped, hidden gains its first resume entry. Shown, now hidden,
        // keeps exactly its four entries, so hiding a page adds no call.
        activity.getSupportFragmentManager().beginTransaction().hide(shown).show(hidden).commitNow();
        assertEquals(List.of("initView", "initVariables", "initListener", "resume"), hidden.calls);
        assertEquals(4, shown.calls.size());
    }
}
