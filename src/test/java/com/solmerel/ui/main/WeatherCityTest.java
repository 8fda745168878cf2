/*
 * Checks that the home weather starts on one city, that picking another city in the list returns
 * to the home screen, and that the returned choice updates the city name and weather text.
 */
package com.solmerel.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmerel.AppTestBase;
import com.solmerel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WeatherCityTest extends AppTestBase {

    /**
     * Returns an empty string when the view is not there yet, so polling can call equals without a
     * null check.
     */
    private static String text(Activity activity, int id) {
        TextView view = (TextView) view(activity, id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void chosenCityReturnsToTheHomeWeather() throws Exception {
        MainActivity main = startToMain();
        assertTrue(host.runUntil(5000, () -> text(main, R.id.tvWeatherAddress).equals("深圳市")));
        assertEquals("多云 26℃", text(main, R.id.tvWeatherText));
        assertTrue(host.tap("tvWeatherAddress"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WeatherAddressActivity));
        Activity cities = host.current();
        Intent request = cities.getIntent();
        RecyclerView list = (RecyclerView) view(cities, R.id.recyclerView);
        // Child 1 is the second laid-out row, not adapter position 1; the two match only while the
        // list sits at its top.
        assertEquals("北京市", ((TextView) list.getChildAt(1).findViewById(R.id.tvItemWeatherView)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() == main));
        // The city screen's result is handed back by hand, using the intent it was started with as
        // the request.
        QrScanTest.returnResult(main, request, cities);
        assertTrue(host.runUntil(5000, () -> text(main, R.id.tvWeatherAddress).equals("北京市")));
        assertEquals("晴 18℃", text(main, R.id.tvWeatherText));
    }
}
