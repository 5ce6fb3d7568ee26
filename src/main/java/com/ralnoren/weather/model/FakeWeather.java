/*
 * All six nested classes are static and empty, so they can be created without a FakeWeather and
 * carry no state.
 */
package com.ralnoren.weather.model;

/**
 * The section types that IFakeWeather names; no member of them is used.
 */
public class FakeWeather {
    public static class FakeBasic {
    }

    public static class FakeNow {
    }

    public static class FakeForecastDaily {
    }

    public static class FakeForecastHourly {
    }

    public static class FakeSuggestion {
    }

    public static class FakeAqi {
    }
}
